/*
 * Inflates a status layout holding a text view and a bottom button, and hands each view to a
 * subclass to fill in. The constructor's inflateLayout call runs bindViews, which finds both views
 * and then calls bindTextView and bindButton in that order.
 */
package app.template;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.syvelio.ui.R;

public abstract class CompactStatusTemplate extends LayoutTemplate {

    /**
     * 布局ID
     */
    public static final int LAYOUT_ID = R.layout.cjt_template_status_002;

    public TextView textView;

    public Button button;

    public CompactStatusTemplate(Context aContext){
        inflateLayout(aContext, LAYOUT_ID);
    }

    @Override
    public void bindViews() {
        // 找到控件
        textView = (TextView) findView(R.id.text_content);
        button = (Button) findView(R.id.btn_bottom);

        // 绑定控件
        bindTextView(textView);
        bindButton(button);
    }

    /**
     * 绑定文本
     */
    public abstract void bindTextView(TextView aTextView);

    /**
     * 绑定按钮
     */
    public abstract void bindButton(Button aButton);
}
