/*
 * Contract that an avatar-row holder calls into. During a refresh, the bind methods let the
 * implementer fill each view. The three click methods receive taps that the holder routes to it by
 * view id.
 */
package d.j.a.m.avatar.callback;

import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public interface AvatarCallback {

    // 设置头像
    void bindTitleAvatar(RoundedImageView imageView);

    // 设置文本1
    void bindFirst(TextView tv);

    // 设置文本2
    void bindSecond(TextView tv);

    // 设置文本3
    void bindThird(TextView tv);

    // 设置右侧文本和图片
    void bindRightTextAndImage(TextView tv, ImageView imageView);

    // 设置图标
    void bindIcon(ImageView imageView);

    // 设置项目点击事件
    void onItemClick();

    // 设置文本1的点击事件
    void onFirstTextClick();

    // 设置头像的点击事件
    void onAvatarClick();

}
