/*
 * Contract for a row with a label, four title texts, an avatar, an arrow and a bottom area holding
 * content plus praise and step counts. Bind methods fill each view during refresh, and one click
 * method receives row taps.
 */
package d.j.a.m.labelbottom.callback;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public interface LabelBottomCallback {

    // 设置标签
    void bindLabel(TextView tv);

    // 设置标题文本1
    void bindText1(TextView tv);

    // 设置标题文本3
    void bindText3(TextView tv);

    // 设置标题文本2
    void bindText2(TextView tv);

    // 设置标题文本4
    void bindText4(TextView tv);

    // 设置下方内容文本
    void bindBottomContent(TextView tv);

    // 设置文本赞数
    void bindPraise(TextView tv);

    // 设置文本踩数
    void bindStep(TextView tv);

    // 设置箭头
    void bindArrow(ImageView iv);

    // 设置头像
    void bindAvatar(ImageView iv);

    // 设置下方区域
    void bindBottom(RelativeLayout layout);

    // 设置点击事件
    void onItemClick();

}
