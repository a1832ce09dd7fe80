/*
 * Binds the square-chat title bar of a BaseSquareChatActivity. The constructor looks up the title,
 * the naming-avatar container and two buttons, then wires three click handlers. The back button
 * exits the chat, the more button opens a web page through CommandJump, and the naming container
 * opens a GroupChatNamingPanel for the activity's room. The constructor ends with refreshTitle,
 * which sets the title text from the SquareChatAdapter singleton and then chains into
 * refreshAvatar, so one call refreshes both.
 */
package app.live.usercard2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.net.listener.BaseHttpHandler;
import app.batch.factory.CommandJump;

import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.panel.GroupChatNamingPanel;

import com.bumptech.glide.Glide;

import message.chat.SquareChatAdapter;

public class SquareChatBannerView {

    public BaseSquareChatActivity activity;

    public TextView titleView;

    public RelativeLayout containerLayout;

    public CircleImageView avatarView;

    public SquareChatBannerView(BaseSquareChatActivity activity, View rootView) {

        // The activity is kept so that refreshTitle and refreshAvatar can read the room title and
        // the naming avatar from it later.
        this.activity = activity;

        // 标题
        titleView = (TextView) rootView.findViewById(R.id.square_chat_banner_title);

        // 取名头像布局
        containerLayout = (RelativeLayout) rootView.findViewById(R.id.naming_avatar_container);
        avatarView = (CircleImageView) rootView.findViewById(R.id.square_chat_iv_naming_avatar);

        // 返回按钮
        View backBtn = rootView.findViewById(R.id.square_chat_banner_title_left_arrow);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three handlers hides all panels before it leaves the chat or opens
                // another screen or panel.
                activity.hideAllPanels();
                activity.exitChat();
            }
        });

        // 更多按钮
        View moreBtn = rootView.findViewById(R.id.square_chat_banner_iv_more);

        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.hideAllPanels();
                // Opens the in-app browser command on a fixed intro page, passing isUseAgent as
                // false.
                CommandJump.forCommand("LSDK_WebBrowser")
                        .putExtra("url", "https://square-chat.example/hwuser/introduce/chatSquare.html")
                        .putExtra("isUseAgent", false)
                        .start(activity);
            }
        });

        // 取名按钮
        containerLayout.setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                // A BaseHttpHandler is accepted here as the click listener and delivers the tap
                // through onViewClick; the panel is built for the activity's current room uid.
                activity.hideAllPanels();
                new GroupChatNamingPanel(
                        activity,
                        activity.getRoomUid()).show();
            }
        });

        // 刷新标题
        refreshTitle();

    }

    public void refreshTitle() {

        // When the title view is missing, the avatar refresh is skipped as well, because it is
        // only reached from inside this check.
        if (null != titleView) {
            titleView.setText(SquareChatAdapter.getInstance().buildTitle(activity));
            refreshAvatar();
        }

    }

    public void refreshAvatar() {

        if (null != activity) {

            // A blank naming uid shows the guest-of-honor default image; otherwise the naming
            // avatar is loaded, and the default cover is used both while loading and if the load
            // fails.
            if (!CommonUtils.isBlank(activity.getGroupNamingUid())) {

                Glide.with(activity)
                        .load(activity.getGroupNamingAvatar())
                        .placeholder(R.drawable.hw_cr_default_cover)
                        .error(R.drawable.hw_cr_default_cover)
                        .into(avatarView);

            } else {

                avatarView.setImageResource(
                        R.drawable.hw_live_guest_of_honor_default_image);

            }

        }

    }
}
