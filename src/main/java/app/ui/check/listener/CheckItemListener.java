/*
 * Callbacks through which CheckItemHolder hands each row view to the caller and reports clicks.
 * refresh calls the bind methods in the order title, subtitle, right1, right2, divider, avatar,
 * check box, avatar area, center image, main container. onItemClick fires for the main container
 * and onAvatarAreaClick for the avatar area.
 */
package app.ui.check.listener;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public interface CheckItemListener
{

    /**
     * 头像区域被点击了
     */
    void onAvatarAreaClick();

    /**
     * 点击了item
     */
    void onItemClick();

    /**
     * 头像区域的布局
     */
    void bindAvatarArea(FrameLayout avatarArea);

    /**
     * 头像的布局
     */
    void bindAvatar(CircleImageView avatar);

    /**
     * 整个itemView的布局
     */
    void bindMainContainer(LinearLayout mainContainer);

    /**
     * 绑定多选框
     */
    void bindCheckBox(CheckBox checkBox);

    /**
     * 绑定头像区域中间的图片
     */
    void bindCenterImage(ImageView centerImage);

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
     * 绑定第二个右边文字
     */
    void bindRight2(TextView right2);

    /**
     * 绑定item最下面的分割线的视图
     */
    void bindDivider(View divider);

    /** 显示未读数 */
    void showBadge(int badge);

    /** 隐藏未读数 */
    void hideBadge();

    void onReset();

}
