/*
 * Panel that shows the expression tab strip together with a pager of expression pages. initLayout
 * runs from the base constructor and inflates the root view. It then creates the PagerController
 * and the ClassifyBar, both of which look up their widgets in that root view, so the inflation
 * must come first. onShow puts the root view into the shared container and selects the first
 * classify from ExpressionManager. onHide empties the container. Selection is tracked in the
 * static ClassifyHolder.lastClassify, so it persists across panel instances.
 */
package ui.chat.expression.classify;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chat.presenters.expression.expression001.holders.ClassifyHolder;

import ui.chat.expression.base.BaseExpressionPanel;
import ui.chat.expression.classify.panel.ClassifyBar;
import ui.chat.expression.classify.panel.PagerController;
import app.chat.expression.ExpressionManager;
import expression.ui.DefaultExpressionUi;

/**
 * Description: 只有表情页签的布局管理器
 */
public class ClassifyPanel extends BaseExpressionPanel {

    // 面板的根视图
    public View view;

    public ClassifyBar classifyBar;
    public PagerController pagerController;

    public ClassifyPanel(DefaultExpressionUi presenter) {
        super(presenter);
    }

    public View getRootView() {
        return view;
    }

    @Override
    public void initLayout(FrameLayout container) {

        // The view is inflated without being attached; onShow adds it to the container each time
        // the panel opens.
        view = LayoutInflater.from(getChatKit()).inflate(R.layout.cjt_chat_expression_01, container, false);

        // 初始化页面控制器
        pagerController = new PagerController(this);

        // 初始化page控制条的页签条
        classifyBar = new ClassifyBar(this);
        classifyBar.initViews();
    }

    @Override
    public void onShow() {
        // The container is shared with other panels, so it is emptied first to leave only this
        // panel's view.
        getContainer().removeAllViews();
        getContainer().addView(view);
        // Every show jumps back to item 0 and rebuilds its pages, whatever tab was active before.
        onClassifySelected(ExpressionManager.getInstance().getItem(0));
    }

    @Override
    public void onHide() {
        getContainer().removeAllViews();
    }

    @Override
    public void onClassifySelected(ExpressionClassify next) {

        // 初始化上一个选择表情，及时
        if (ClassifyHolder.lastClassify == null) {
            // On the very first selection, next is only recorded here; it is not passed to
            // setSelected in this method.
            ClassifyHolder.lastClassify = next;
        }

        // Toggole这一次选中的页签
        if (ClassifyHolder.lastClassify != next) {
            // Only the previous and the new tab change state, so exactly one tab stays selected
            // when the same classify is chosen again.
            ClassifyHolder.lastClassify.setSelected(false);
            next.setSelected(true);
            ClassifyHolder.lastClassify = next;
        }

        // 显示相应的表情页面
        pagerController.showClassify(next);

        // 刷新表情页签
        classifyBar.refresh();
    }
}
