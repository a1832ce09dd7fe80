/*
 * Callbacks that ArrowItemHolder uses to let the caller fill each row view and to report clicks on
 * the whole row and on the avatar area.
 */
package app.ui.arrow.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public interface ArrowItemListener
{

    /**
     * 头像区域被点击了
     */
    void onAvatarAreaClick();

    /**
     * 点击了整个item
     */
    void onItemClick();

    /**
     * 绑定头像
     */
    void bindAvatar(CircleImageView avatar);

    /**
     * 绑定小箭头
     */
    void bindArrow(ImageView arrow);

    /**
     * 绑定主标题
     */
    void bindTitle(TextView title);

    /**
     * 绑定副标题
     */
    void bindSubtitle(TextView subtitle);

    /**
     * 绑定第一个右边文字
     */
    void bindRight1(TextView right1);

    /**
     * 绑定item最下面的分割线的视图
     */
    void bindDivider(View divider);

    /**
     * refresh calls this after the title, subtitle, right text, arrow and divider are bound, and
     * just before bindAvatar.
     */
    void onBindComplete();

    /** 显示未读数 */
    void showBadge(int badge);

    /** 隐藏未读数 */
    void hideBadge();

}
