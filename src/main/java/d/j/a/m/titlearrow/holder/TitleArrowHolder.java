/*
 * Holds the views of a title row and leaves their content and clicks to a TitleArrowCallback.
 * bindViews looks up six views and makes this holder the container's click listener. refreshViews
 * then passes the other five views to their bind methods, and onClick forwards container taps to
 * onItemClick.
 */
package d.j.a.m.titlearrow.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelio.ui.R;

import d.j.a.m.titlearrow.callback.TitleArrowCallback;

public class TitleArrowHolder implements View.OnClickListener {

    // 标题
    public TextView title;

    // 内容
    public TextView content;

    // 右方文字1
    public TextView right;

    // 箭头
    public ImageView arrow;

    // 分割线
    public View divider;

    // 最大容器
    public View container;

    // 交互
    public TitleArrowCallback callback;

    public TitleArrowHolder(TitleArrowCallback callback) {
        this.callback = callback;
    }

    /**
     * 绑定控件
     */
    public void bindViews(View itemView) {
        title = itemView.findViewById(R.id.holder_title);
        content = itemView.findViewById(R.id.holder_content);
        // The right text is looked up under holder_right1, the same id the check row uses for its
        // first right text.
        right = itemView.findViewById(R.id.holder_right1);
        arrow = itemView.findViewById(R.id.holder_arrow);
        divider = itemView.findViewById(R.id.holder_divider);
        container = itemView.findViewById(R.id.item_container);
        // 设置点击事件
        container.setOnClickListener(this);
    }

    /**
     * 刷新控件
     */
    public void refreshViews() {
        callback.bindTitle(title);
        callback.bindContent(content);
        callback.bindRight(right);
        callback.bindArrow(arrow);
        callback.bindDivider(divider);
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
