/*
 * Activity template whose layout has a title frame plus two spring frames. onCreate finds all
 * three frames, then calls initTitle, initSpringContainer and initSpringMainContainer in that
 * order. The first two hooks must be implemented; initSpringMainContainer is empty by default, so
 * a subclass that does not override it leaves the main spring frame as inflated.
 */
package syvelio.app.base.template.common;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import syvelio.app.base.R;
import syvelio.app.base.template.universal.ABUniversalActivity;

public abstract class ABTTitleContentSpringActivity extends ABUniversalActivity {

    public FrameLayout pageTitle;
    public FrameLayout springContainer;
    public FrameLayout springMainContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化内容布局
        setContentView(R.layout.abt_title_content_spring);

        // 初始化视图变量
        pageTitle = findViewById(R.id.abt_page_title);
        springContainer = findViewById(R.id.abt_spring_container);
        // All three frames are found before any hook runs, so each hook can reach the others
        // through the fields.
        springMainContainer = findViewById(R.id.abt_spring_main_container);

        // 初始化标题
        initTitle(pageTitle);

        // 初始化内容布局
        initSpringContainer(springContainer);

        // 初始化SpringMain布局
        initSpringMainContainer(springMainContainer);
    }


    /**
     * 初始化标题
     *
     * @param pageTitle
     */
    public abstract void initTitle(FrameLayout pageTitle);

    /**
     * 初始化Spring布局
     *
     * @param springContainer Spring布局
     */
    public abstract void initSpringContainer(FrameLayout springContainer);

    /**
     * 初始化SpringMain布局
     *
     * @param springMainContainer SpringMain布局
     */
    public void initSpringMainContainer(FrameLayout springMainContainer) {

    }

}
