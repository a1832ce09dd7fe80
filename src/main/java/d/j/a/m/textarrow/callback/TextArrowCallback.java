/*
 * Contract for a row of four texts and an arrow. Bind methods fill each view on refresh, and
 * onItemClick receives taps on the row.
 */
package d.j.a.m.textarrow.callback;

import android.widget.ImageView;
import android.widget.TextView;

public interface TextArrowCallback {

    // 设置箭头
    void bindArrow(ImageView imageView);

    // 设置文本4
    void bindText4(TextView tv);

    // 设置文本1
    void bindText1(TextView tv);

    // 设置文本3
    void bindText3(TextView tv);

    // 设置文本2
    void bindText2(TextView tv);

    // 设置点击事件
    void onItemClick();

}
