/*
 * Contract for a checkable row holder. During a refresh, the bind methods receive the divider,
 * checkbox, avatar, mask, avatar area, main container and texts. The click methods receive taps on
 * the main container and the avatar area.
 */
package d.j.a.m.check.callback;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Despite its parameter name, bindDivider receives the divider view that the holder found, not the
 * whole item view.
 */
public interface CheckCallback {

    // 设置分割线
    void  bindDivider(View itemView);

    // 设置Checkbox
    void bindCheckBox(CheckBox cb);

    // 设置头像
    void bindAvatar(CircleImageView civ);

    // 绑定蒙版
    void bindMask(CircleImageView civ);

    // 设置头像区域
    void bindAvatarArea(FrameLayout flAvatarArea);

    // 设置主体区域
    void bindMainContainer(LinearLayout llMainContainer);

    // 设置标题
    void bindTitle(TextView tv);

    // 设置内容
    void bindContent(TextView tv);

    // 设置右方文字1
    void bindRight1(TextView tv);

    // 设置右方文字2
    void bindRight2(TextView tvRight2);

    // 显示消息角标
    void showBadge(int badgeNumber);

    // 隐藏消息角标
    void hideBadge();

    // 设置项目总容器的点击事件
    void onItemClick();

    // 设置头像区域的点击事件
    void onAvatarAreaClick();

    // 其他交互回调
    void onExtraAction();

}
