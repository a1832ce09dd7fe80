/*
 * Inflates a status layout with a ratio container, an image, a text view and a button. It passes
 * the root and each view to subclass hooks in a fixed order: root, ratio layout, image, text,
 * button. All hooks except bindRatioLayout are abstract; that one has an empty default body, so
 * subclasses override it only when needed. The hooks run during the constructor via inflateLayout,
 * before subclass fields are initialized.
 */
package app.template;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.layout.RatioFrameLayout;

import com.syvelio.ui.R;

public abstract class StatusTemplate extends LayoutTemplate {

    /**
     * 布局ID
     */
    public static final int LAYOUT_ID = R.layout.cjt_template_status_001;

    public RatioFrameLayout ratioLayout;


    public ImageView imageView;

    public TextView textView;

    public Button button;

    public StatusTemplate(Context aContext){
        inflateLayout(aContext, LAYOUT_ID);
    }

    @Override
    public void bindViews() {
        // 找到控件
        ratioLayout = (RatioFrameLayout) findView(R.id.ratio_image_content);
        imageView = (ImageView) findView(R.id.main_image);
        textView = (TextView) findView(R.id.text_content);
        button = (Button) findView(R.id.btn_bottom);

        // 绑定控件
        bindRootView(getRootView());
        bindRatioLayout(ratioLayout);
        bindImage(imageView);
        bindTextView(textView);
        bindButton(button);
    }

    /**
     * 绑定根View
     */
    public abstract void bindRootView(View aRootView);

    /**
     * 绑定图片约束
     */
    public void bindRatioLayout(RatioFrameLayout aRatioLayout) {

    }

    /**
     * 绑定图片
     */
    public abstract void bindImage(ImageView aImageView);

    /**
     * 绑定文本
     */
    public abstract void bindTextView(TextView aTextView);

    /**
     * 绑定按钮
     */
    public abstract void bindButton(Button aButton);
}
