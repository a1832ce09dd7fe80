/*
 * Contract for a row with a title, content, right text, arrow and divider. Bind methods fill each
 * view on refresh, and onItemClick receives row taps.
 */
package d.j.a.m.titlearrow.callback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface TitleArrowCallback {

    // 设置分割线
    void bindDivider(View divider);

    // 设置箭头
    void bindArrow(ImageView imageView);

    // 设置标题
    void bindTitle(TextView tv);

    // 设置内容
    void bindContent(TextView tv);

    // 设置右方文本
    void bindRight(TextView tv);

    // 设置点击事件
    void onItemClick();

}
