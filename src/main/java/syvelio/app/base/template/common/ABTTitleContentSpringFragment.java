/*
 * Fragment version of the spring template. onCreateView inflates the title-plus-two-spring-frames
 * layout without attaching it and finds the three frames with findView. It runs initTitle,
 * initSpringContainer and then initSpringMainContainer, and returns the root view. The fields stay
 * null until onCreateView runs, and initSpringMainContainer does nothing unless a subclass
 * overrides it.
 */
package syvelio.app.base.template.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.app.base.R;
import syvelio.app.base.template.universal.ABUniversalFragment;

public abstract class ABTTitleContentSpringFragment extends ABUniversalFragment {

    public FrameLayout pageTitle;
    public FrameLayout springContainer;
    public FrameLayout springMainContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // 初始化内容布局
        View myView = inflater.inflate(R.layout.abt_title_content_spring, container, false);

        // 初始化视图元素
        pageTitle = (FrameLayout) findView(myView, R.id.abt_page_title);
        springContainer = (FrameLayout) findView(myView, R.id.abt_spring_container);
        // The casts assume each id names a FrameLayout in the layout; any other view type there
        // would throw ClassCastException.
        springMainContainer = (FrameLayout) findView(myView, R.id.abt_spring_main_container);

        // 初始化标题
        initTitle(pageTitle);

        // 初始化内容布局
        initSpringContainer(springContainer);

        // 初始化SpringMain布局
        initSpringMainContainer(springMainContainer);

        // Returned unattached; the fragment framework adds it to the container.
        return myView;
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
