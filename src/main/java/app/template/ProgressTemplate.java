/*
 * Inflates a loading layout holding a progress bar and a text view, and passes each view to a
 * subclass, progress bar first. bindViews runs inside this constructor through inflateLayout, so
 * subclass bind methods run before the subclass's own constructor body and field initializers.
 */
package app.template;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvelio.ui.R;

public abstract class ProgressTemplate extends LayoutTemplate {

    /**
     * 布局ID
     */
    public static final int LAYOUT_ID = R.layout.cjt_template_loading_001;

    public TextView textView;

    public ProgressBar progressBar;

    public ProgressTemplate(Context aContext){
        inflateLayout(aContext, LAYOUT_ID);
    }

    @Override
    public void bindViews() {
        // 找到控件
        progressBar = (ProgressBar) findView(R.id.loading_progress);
        textView = (TextView) findView(R.id.loading_text);

        // 绑定控件
        bindProgressBar(progressBar);
        bindTextView(textView);
    }

    /**
     * 绑定进度条
     */
    public abstract void bindProgressBar(ProgressBar aProgressBar);

    /**
     * 绑定文本
     */
    public abstract void bindTextView(TextView aTextView);
}
