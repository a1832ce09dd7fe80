/*
 * Base activity that sets a layout with a title frame and a content frame, looks both up, and then
 * hands them to the subclass in onCreate, first through initTitle and then through initContent.
 * The public fields and getters expose the frames afterwards, and hideTitleBar collapses the title
 * frame.
 */
package syvelio.app.base.template.common;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import syvelio.app.base.R;
import syvelio.app.base.template.universal.ABUniversalActivity;

public abstract class ABTTitleContentActivity extends ABUniversalActivity {

    public FrameLayout pageTitle;
    public FrameLayout pageContainer;

    public FrameLayout getPageContainer() {
        return pageContainer;
    }

    public FrameLayout getPageTitle() {
        return pageTitle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化内容布局
        setContentView(R.layout.abt_title_content);

        // 初始化视图元素
        pageTitle = findViewById(R.id.abt_page_title);
        // Both frames are assigned before either hook runs, so initTitle can already reach
        // pageContainer.
        pageContainer = findViewById(R.id.abt_page_container);

        // 初始化标题
        initTitle(pageTitle);

        // 初始化内容
        initContent(pageContainer);

    }

    /**
     * 初始化标题
     */
    /**
     * 隐藏标题栏
     */
    public void hideTitleBar() {
        // GONE rather than INVISIBLE, so the title frame takes no layout space. This only works
        // after onCreate has set pageTitle.
        pageTitle.setVisibility(View.GONE);
    }

    public abstract void initTitle(FrameLayout pageTitle);


    /**
     * 初始化内容布局
     */
    public abstract void initContent(FrameLayout pageContainer);


}
