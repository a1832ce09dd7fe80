/*
 * Holds the views of a labelled row with a bottom section and leaves filling and clicks to a
 * LabelBottomCallback. bindViews looks up twelve views and listens only on the container.
 * refreshViews hands the eleven views other than the container to the callback, in its own fixed
 * order. onClick forwards container taps to onItemClick.
 */
package d.j.a.m.labelbottom.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvelio.ui.R;

import d.j.a.m.labelbottom.callback.LabelBottomCallback;

public class LabelBottomHolder implements View.OnClickListener {

    // 箭头
    public ImageView arrow;

    // 标题1
    public TextView text1;

    // 标题2
    public TextView text2;

    // 标题3
    public TextView text3;

    // 标题4
    public TextView text4;

    // 标签
    public TextView label;

    // 点赞量
    public TextView praise;

    // 踩数
    public TextView step;

    // 下方内容
    public TextView bottomContent;

    // 头像
    public ImageView avatar;

    // 下方布局
    public RelativeLayout bottom;

    // 最大容器
    public View container;

    // 交互
    public LabelBottomCallback callback;

    /**
     * The callback is kept as given and used without a check by refreshViews and onClick, so a
     * null one fails on the first refresh or click.
     */
    public LabelBottomHolder(LabelBottomCallback callback) {
        this.callback = callback;
    }

    /**
     * 绑定控件
     */
    public void bindViews(View itemView) {
        text1 = itemView.findViewById(R.id.holder_text1);
        text2 = itemView.findViewById(R.id.holder_text2);
        text3 = itemView.findViewById(R.id.holder_text3);
        text4 = itemView.findViewById(R.id.holder_text4);
        arrow = itemView.findViewById(R.id.holder_arrow);
        label = itemView.findViewById(R.id.holder_label);
        // Praise and step are looked up under topic_comment ids, not the holder_ prefix that the
        // other views use.
        praise = itemView.findViewById(R.id.topic_comment_praise);
        step = itemView.findViewById(R.id.topic_comment_step);
        bottomContent = itemView.findViewById(R.id.holder_bottom_content);
        avatar = itemView.findViewById(R.id.holder_avatar);
        bottom = itemView.findViewById(R.id.holder_bottom);
        // If the layout lacks item_container, this lookup yields null and the setOnClickListener
        // call right after it throws.
        container = itemView.findViewById(R.id.item_container);
        // 设置点击事件
        container.setOnClickListener(this);
    }

    /**
     * 刷新控件
     */
    public void refreshViews() {
        callback.bindText1(text1);
        callback.bindText2(text2);
        callback.bindText3(text3);
        callback.bindText4(text4);
        callback.bindBottom(bottom);
        callback.bindLabel(label);
        callback.bindPraise(praise);
        callback.bindStep(step);
        callback.bindBottomContent(bottomContent);
        callback.bindArrow(arrow);
        callback.bindAvatar(avatar);
    }

    /**
     * 【交互】点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_container) {
            callback.onItemClick();
        }
    }

}
