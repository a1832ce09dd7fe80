/*
 * Contract for the holder of a row with an avatar, three texts and a right-hand text. Bind methods
 * fill each view on refresh, and three click methods receive routed taps.
 */
package d.j.a.m.avatarright.callback;

import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public interface AvatarRightCallback {

    // 设置头像
    void bindAvatar(RoundedImageView imageView);

    // 设置文本1
    void bindFirst(TextView tv);

    // 设置文本2
    void bindSecond(TextView tv);

    // 设置文本3
    void bindThird(TextView tv);

    // 设置右侧文本
    void bindRightText(TextView tv);

    // 设置项目点击事件
    void onItemClick();

    // 设置右侧文本的点击事件
    void onRightTextClick();

    // 设置头像的点击事件
    void onAvatarClick();

}
