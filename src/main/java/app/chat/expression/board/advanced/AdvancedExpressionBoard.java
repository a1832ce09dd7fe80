/*
 * Hosts the advanced expression panel. initLayout inflates a detached view, wires the add-classify
 * button, creates the page helper and the classify bar, and registers for page changes. onShow and
 * onHide swap that view in and out of the shared container, and onShow asks the helper to rebuild
 * the pages each time. Selection runs both ways: a classify picked in the bar goes to the helper,
 * and a page change goes back to the bar so its highlight follows the pager.
 */
package app.chat.expression.board.advanced;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chat.presenters.expression.expression003.helper.ExpressionBoardHelper003;

import app.chat.expression.board.advanced.classify.AdvancedClassifyBar;

import expression.ui.ExpressionUiBase;

import ui.chat.expression.base.BaseExpressionPanel;

public class AdvancedExpressionBoard extends BaseExpressionPanel implements View.OnClickListener, ExpressionBoardHelper003.PageChangeListener {

    public View rootView;
    public ImageView addButton;
    public ExpressionBoardHelper003 helper;
    public AdvancedClassifyBar classifyBar;

    public AdvancedExpressionBoard(ExpressionUiBase coordinator) {
        super(coordinator);
    }

    /**
     * -----------------------------------------------------------
     * <p>
     * 选择表情分类栏。
     * <p>
     * -----------------------------------------------------------
     */

    @Override
    public void onClassifySelected(ExpressionClassify classify) {
        // A null classify is dropped here, so the helper is never asked to select one.
        if (null != classify)
            helper.selectClassify(classify);
    }

    /**
     * -----------------------------------------------------------
     * <p>
     * 表情面板构建开始。
     * <p>
     * -----------------------------------------------------------
     */

    @Override
    public void initLayout(FrameLayout container) {
        // Inflated with attachToRoot false, so the view is not placed here; onShow adds it to the
        // container, which lets the same view be reused on every show.
        rootView = LayoutInflater.from(getChatKit()).inflate(R.layout.cjt_chat_expression_03, container ,false);
        addButton = rootView.findViewById(R.id.expression_add_classify);
        addButton.setOnClickListener(this);
        // 1.0 表情相关帮助类
        helper = new ExpressionBoardHelper003(this);
        // 2.0 表情分类栏
        classifyBar = new AdvancedClassifyBar(this);
        // This must run after rootView is set, because the bar finds its list through getView().
        classifyBar.init();
        // 3.0 添加滑动监听
        helper.setPageChangeListener(this);
    }

    @Override
    public void onHide() {
        getContainer().removeAllViews();
    }

    @Override
    public void onShow() {
        // Clearing first means rootView is never added while it still has a parent, which addView
        // would reject with an exception.
        getContainer().removeAllViews();
        getContainer().addView(rootView);
        // The pages are rebuilt on every show, not once in initLayout.
        helper.initPages();
    }

    public View getView() {
        return rootView;
    }

    /**
     * ----------------------------------------------------------------------------------------------------------
     *
     * 切换分页
     *
     * ----------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onPageChanged(int position) {
        classifyBar.selectClassify(position);
    }

    /**
     * ----------------------------------------------------------------------------------------------------------
     *
     * 添加更多表情
     *
     * ----------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the add-classify button uses this listener, and it only shows a notice.
        if (id == R.id.expression_add_classify) {
            Toast.makeText(view.getContext(), "没有更多表情啊。。。", Toast.LENGTH_LONG).show();
        }
    }

}
