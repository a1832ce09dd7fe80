/*
 * Shows a single message pinned at the top of a square chat. The constructor looks up the avatar,
 * name, level-badge and message views and hides the root view. bindMessage reveals the root view
 * and fills it with the sender's avatar, the nickname, level badges from BadgeViews, and rich text
 * parsed from a JSON array held in the message's text content. Taps on a rich-text span are passed
 * to activity.handleJump with that element's jump data.
 */
package app.live.usercard2;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.live.util.StringUtils;
import app.richtext.builder.RichTextParser;
import app.richtext.model.RichTextElement;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import chat.util.BadgeViews;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;

public class SquareChatTopView {

    public BaseSquareChatActivity activity;

    public View rootView;
    public CircleImageView avatarView;

    public TextView nameView;

    public LinearLayout levelParent;

    // 消息文本
    public AEExpressionSpanTextView msgView;

    public SquareChatTopView(BaseSquareChatActivity _context, View _root) {
        activity = _context;
        rootView = _root;
        avatarView = rootView.findViewById(R.id.im_chat_square_top_iv_avatar);
        nameView = rootView.findViewById(R.id.im_chat_square_top_tv_name);
        levelParent = rootView.findViewById(R.id.im_chat_square_top_level_parent);
        msgView = rootView.findViewById(R.id.im_chat_square_top_tv_msg);
        // The view stays hidden until bindMessage accepts a message.
        rootView.setVisibility(View.GONE);
    }

    public void bindMessage(HWEntityMessage message) {

        // With a null message, activity or root view nothing changes, so a hidden view stays
        // hidden and a shown one keeps its previous content.
        if (null == message
                || null == activity
                || null == rootView) {
            return;
        }

        // This check comes before the Glide load, because Glide rejects loads started for a
        // destroyed activity.
        if (activity.isDestroyed()) {
            return;
        }

        rootView.setVisibility(View.VISIBLE);
        Glide.with(activity)
                .load(message.getSenderAvatar())
                .placeholder(R.drawable.hw_cr_default_cover)
                .error(R.drawable.hw_cr_default_cover)
                .into(avatarView);
        // A blank nickname is shown as an empty string; any other nickname goes through
        // StringUtils.truncate with a limit of 16.
        nameView.setText(
                CommonUtils.isBlank(message.getSenderNickname()) ? "" :
                        StringUtils.truncate(message.getSenderNickname(), 16));

        // 填等级数据
        BadgeViews.addBadges(activity, levelParent, true, message);

        try {

            // 装载文字
            msgView.setText("");
            // getTxtCont must hold JSON array text. A parse failure jumps to the outer catch and
            // is only printed, after the avatar, name and badges have already been set.
            JSONArray contArray = new JSONArray(message.getTxtCont());

            if (contArray.length() > 0) {

                try {

                    msgView.setSpanSizeDP(20);
                    msgView.setRichText(contArray, new RichTextParser.SpanClickListener() {
                        @Override
                        public void onSpanClick(View widget, RichTextElement element) {
                            if (null != activity) {
                                activity.handleJump(element.getJump());
                            }
                        }
                    });
                    // LinkMovementMethod is what lets the clickable spans receive taps.
                    msgView.setMovementMethod(new LinkMovementMethod());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
