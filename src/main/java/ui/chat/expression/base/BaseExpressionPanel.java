/*
 * Abstract base for a panel shown inside the host's bottom container. The constructor stores the
 * presenter, takes the container from the presenter's host, and then calls initLayout. Because of
 * that order, a subclass's initLayout runs before the subclass's own constructor body and field
 * initializers. Any field a subclass sets up in initLayout must therefore have no initializer of
 * its own.
 */
package ui.chat.expression.base;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import expression.ui.ExpressionUiBase;

/**
 * 基础表情应用面板
 */
public abstract class BaseExpressionPanel {

    public ExpressionUiBase presenter;
    // 携带本面板布局的容器
    public FrameLayout container;

    public BaseExpressionPanel(ExpressionUiBase presenter) {

        this.presenter = presenter;
        this.container = presenter.getHost().getBottomContainer();
        initLayout(container);
    }

    public CJ_ChatKit getChatKit() {
        return presenter.getHost().getChatKit();
    }

    public ExpressionUiBase getPresenter() {
        return presenter;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * 设置面板布局
     * @param container 布局容器
     */
    public abstract void initLayout(FrameLayout container);

    /**
     * 设置展开操作
     */
    public abstract void onShow();

    /**
     * 设置收起操作
     */
    public abstract void onHide();

    /**
     * 当某个页签被选中时，外围容器所需做的事情
     */
    public abstract void onClassifySelected(ExpressionClassify next);
}
