/*
 * Holds the views of one avatar row and leaves all content and click handling to an
 * AvatarCallback. bindViews must run first: it looks up the views inside the given item view and
 * makes this holder the click listener of the container, first text and avatar. refreshViews then
 * passes each view to its matching bind method, and onClick maps the clicked view's id to one of
 * three callback methods. Calling refreshViews before bindViews hands null views to the callback.
 */
package d.j.a.m.avatar.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import com.syvelio.ui.R;

import d.j.a.m.avatar.callback.AvatarCallback;

public class AvatarHolder implements View.OnClickListener {

    // 头像
    public RoundedImageView avatar;

    // 文本1
    public TextView firstText;

    // 文本2
    public TextView secondText;

    // 文本3
    public TextView thirdText;

    // 文本right
    public TextView rightText;

    // 图标
    public ImageView icon;

    // 向右图片
    public ImageView rightImage;

    // 最大容器
    public View container;

    // 交互
    public AvatarCallback callback;

    /**
     * The callback is stored as given. refreshViews and onClick call it without a null check, so
     * it must be non-null before either runs.
     */
    public AvatarHolder(AvatarCallback callback) {
        this.callback = callback;
    }

    /**
     * 绑定控件
     */
    public void bindViews(View itemView) {
        avatar = itemView.findViewById(R.id.holder_avatar);
        firstText = itemView.findViewById(R.id.holder_first_tv);
        secondText = itemView.findViewById(R.id.holder_sencond_tv);
        thirdText = itemView.findViewById(R.id.holder_third_tv);
        rightText = itemView.findViewById(R.id.holder_right_text);
        icon = itemView.findViewById(R.id.holder_icon);
        rightImage = itemView.findViewById(R.id.holder_right_image);
        container = itemView.findViewById(R.id.item_container);
        // 设置点击
        container.setOnClickListener(this);
        // Only these three views get this listener. Taps on the second and third texts, the right
        // text, the icon or the right image therefore reach no callback here.
        firstText.setOnClickListener(this);
        avatar.setOnClickListener(this);
    }

    /**
     * 刷新控件
     */
    public void refreshViews() {
        callback.bindTitleAvatar(avatar);
        callback.bindFirst(firstText);
        callback.bindSecond(secondText);
        callback.bindThird(thirdText);
        callback.bindRightTextAndImage(rightText, rightImage);
        callback.bindIcon(icon);
    }

    /**
     * 【交互】点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_container) {
            callback.onItemClick();
        } else if (v.getId() == R.id.holder_avatar) {
            callback.onAvatarClick();
        } else if (v.getId() == R.id.holder_first_tv) {
            callback.onFirstTextClick();
        }
    }

}
