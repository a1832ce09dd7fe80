/*
 * Holds the views of a checkable row and leaves their content and clicks to a CheckCallback, but
 * draws the message badge itself. bindViews looks up ten views and listens for clicks on the main
 * container and the avatar area. refreshViews passes those ten views to their bind methods, and
 * onClick routes the two click targets. showBadge creates the badge on its first call, using the
 * given Context, attaches it to the avatar and reuses it afterwards. clearBadge sets it to zero
 * only once it exists.
 */
package d.j.a.m.check.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.syvelio.ui.R;

import d.j.a.m.check.callback.CheckCallback;
import q.rorbin.badgeview.QBadgeView;

public class CheckHolder implements View.OnClickListener {

    // checkbox
    public CheckBox checkBox;

    // 头像
    public CircleImageView avatar;

    // 蒙板
    public CircleImageView mask;

    // 标题
    public TextView title;

    // 内容
    public TextView content;

    // 右方文字1
    public TextView right1;

    // 右方文字2
    public TextView right2;

    // 消息角标
    public QBadgeView badge;

    //　分割线
    public View divider;

    // 主体区域容器
    public LinearLayout mainContainer;

    // 头像布局区域
    public FrameLayout avatarArea;

    // 交互
    public CheckCallback callback;

    public CheckHolder(CheckCallback callback) {
        this.callback = callback;
    }

    /**
     * 绑定控件
     */
    public void bindViews(View itemView) {
        avatar = itemView.findViewById(R.id.holder_avatar);
        mask = itemView.findViewById(R.id.holder_mask);
        title = itemView.findViewById(R.id.holder_title);
        content = itemView.findViewById(R.id.holder_content);
        right1 = itemView.findViewById(R.id.holder_right1);
        right2 = itemView.findViewById(R.id.holder_right2);
        checkBox = itemView.findViewById(R.id.holder_checkbox);
        divider = itemView.findViewById(R.id.holder_divider);
        mainContainer = itemView.findViewById(R.id.item_main_container);
        avatarArea = itemView.findViewById(R.id.holder_avatar_area);
        // Only the main container and avatar area get this listener, so onClick never sees a tap
        // on the checkbox or the texts.
        mainContainer.setOnClickListener(this);
        avatarArea.setOnClickListener(this);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public CircleImageView getAvatar() {
        return avatar;
    }

    public LinearLayout getMainContainer() {
        return mainContainer;
    }

    public TextView getContent() {
        return content;
    }

    public TextView getRight1() {
        return right1;
    }

    public TextView getRight2() {
        return right2;
    }

    public TextView getTitle() {
        return title;
    }

    public View getDivider() {
        return divider;
    }

    /**
     * Before showBadge has run there is no badge, so this does nothing. After that, it hands the
     * number zero to the existing badge view.
     */
    public void clearBadge() {
        if (badge != null) {
            badge.setBadgeNumber(0);
        }
    }

    /**
     * 刷新控件
     */
    public void refreshViews() {
        callback.bindTitle(title);
        callback.bindContent(content);
        callback.bindRight1(right1);
        callback.bindRight2(right2);
        callback.bindDivider(divider);
        callback.bindAvatar(avatar);
        callback.bindMask(mask);
        callback.bindCheckBox(checkBox);
        callback.bindAvatarArea(avatarArea);
        callback.bindMainContainer(mainContainer);
    }

    /**
     * 【交互】点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_main_container) {
            callback.onItemClick();
        } else if (v.getId() == R.id.holder_avatar_area) {
            callback.onAvatarAreaClick();
        }
    }

    /**
     * 绘制消息角标
     */
    public void showBadge(Context context, int number) {
        // The first call builds the badge once and binds it to the avatar at its top end corner,
        // with red background and white text. The avatar field must already be set by bindViews.
        if (badge == null) {
            badge = new QBadgeView(context);
            badge.bindTarget(avatar)
                    .setBadgeGravity(Gravity.TOP | Gravity.END)
                    .setShowShadow(false)
                    .setBadgeTextSize(8.0F, true)
                    .setGravityOffset(5.0F, 5.0F, true)
                    .setBadgeBackgroundColor(Color.RED)
                    .setBadgeTextColor(Color.WHITE)
                    .hide(false);
        }

        // The offset is set on every call. A reused holder that goes from a negative number to,
        // say, 3 therefore moves back from 12 to 5 instead of keeping the larger offset.
        if (number < 0) {
            badge.setGravityOffset(12.0F, 12.0F, true);
        } else {
            badge.setGravityOffset(5.0F, 5.0F, true);
        }

        badge.setBadgeNumber(number);
    }

    public FrameLayout getAvatarArea() {
        return avatarArea;
    }

}
