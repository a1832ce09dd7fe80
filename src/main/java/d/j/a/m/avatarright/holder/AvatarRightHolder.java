/*
 * Holds the views of a row with an avatar, three center texts and a right-hand text, and leaves
 * content and clicks to an AvatarRightCallback. bindViews looks up six views and makes this holder
 * the click listener of the container, avatar and right text. refreshViews then hands each of the
 * other five views to its bind method, and onClick dispatches by view id.
 */
package d.j.a.m.avatarright.holder;

import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import com.syvelio.ui.R;

import d.j.a.m.avatarright.callback.AvatarRightCallback;

public class AvatarRightHolder implements View.OnClickListener {

    // 最大容器
    public View container;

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

    // 交互
    public AvatarRightCallback callback;

    public AvatarRightHolder(AvatarRightCallback callback) {
        this.callback = callback;
    }

    /**
     * 绑定控件
     */
    public void bindViews(View itemView) {
        container = itemView.findViewById(R.id.item_container);
        avatar = itemView.findViewById(R.id.holder_avatar);
        // The three texts are looked up under the holder_center ids, not the holder_first_tv
        // family the avatar row uses.
        firstText = itemView.findViewById(R.id.holder_center_first);
        secondText = itemView.findViewById(R.id.holder_center_second);
        thirdText = itemView.findViewById(R.id.holder_center_third);
        rightText = itemView.findViewById(R.id.holder_right_text);
        // 设置点击
        container.setOnClickListener(this);
        avatar.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    /**
     * 刷新控件
     */
    public void refreshViews() {
        callback.bindAvatar(avatar);
        callback.bindFirst(firstText);
        callback.bindSecond(secondText);
        callback.bindThird(thirdText);
        callback.bindRightText(rightText);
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
        } else if (v.getId() == R.id.holder_right_text) {
            callback.onRightTextClick();
        }
    }

}
