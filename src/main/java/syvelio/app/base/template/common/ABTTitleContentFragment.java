/*
 * Fragment counterpart of the title-and-content template. onCreateView inflates the two-frame
 * layout without attaching it to the container and finds the title and content frames through
 * findView. It passes them to initTitle and then initContent, then returns the root view. The
 * frames stay in public fields and getters for later use and are null until onCreateView has run.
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

public abstract class ABTTitleContentFragment extends ABUniversalFragment {

    public FrameLayout pageTitle;
    public FrameLayout pageContainer;

    public FrameLayout getPageContainer() {
        return pageContainer;
    }

    public FrameLayout getPageTitle() {
        return pageTitle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // 初始化内容
        View myView = inflater.inflate(R.layout.abt_title_content, container, false);

        // 初始化视图
        pageTitle = (FrameLayout) findView(myView, R.id.abt_page_title);
        // Both frames are set before initTitle runs, so either hook may use the other frame
        // through the fields.
        pageContainer = (FrameLayout) findView(myView, R.id.abt_page_container);

        // 初始化标题
        initTitle(pageTitle);

        // 初始化内容布局
        initContent(pageContainer);

        // The view was inflated with attachToRoot false, so the fragment framework attaches the
        // returned view to the container itself.
        return myView;
    }

    /**
     * 初始化标题
     */
    public abstract void initTitle(FrameLayout pageTitle);

    /**
     * 初始化内容布局
     */
    public abstract void initContent(FrameLayout pageContainer);


}
