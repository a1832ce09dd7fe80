/*
 * Holds four texts, an arrow and a container for one row, and leaves them to a TextArrowCallback.
 * bindViews must run before refreshViews, which hands the five content views to their bind methods
 * in text order. The container is the only view with this holder as listener, and onClick forwards
 * its taps to onItemClick.
 */
package d.j.a.m.textarrow.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelio.ui.R;

import d.j.a.m.textarrow.callback.TextArrowCallback;

public class TextArrowHolder implements View.OnClickListener {

    // 文本1
    public TextView text1;

    // 文本2
    public TextView text2;

    // 文本3
    public TextView text3;

    // 文本4
    public TextView text4;

    // 箭头
    public ImageView arrow;

    // 最大容器
    public View container;

    // 交互
    public TextArrowCallback callback;

    /**
     * Stored as given. Every later refresh or click goes through it without a null check.
     */
    public TextArrowHolder(TextArrowCallback callback) {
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
        callback.bindArrow(arrow);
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
