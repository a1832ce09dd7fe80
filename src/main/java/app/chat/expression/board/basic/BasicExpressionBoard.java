/*
 * Builds the basic expression board in its constructor, in the host's bottom container, and shows
 * it when asked. The detached root view is created first, then the pager controller and the
 * classify bar, which both look up their widgets in it. show() refreshes the host's input, puts
 * the view in the container and selects the first classify. selectClassify passes a classify with
 * a new name to the pager controller, which rebuilds the pages.
 */
package app.chat.expression.board.basic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import syvelio.framework.activity.MageActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import app.chat.expression.ExpressionManager;
import app.chat.expression.board.basic.classify.ClassifyBar;
import app.chat.expression.board.basic.classify.ExpressionPagerController;

import expression.ui.ExpressionUiCoordinator;

public class BasicExpressionBoard {

    public ExpressionUiCoordinator host;
    public FrameLayout container;
    public View view;
    public ClassifyBar classifyBar;
    public ExpressionPagerController pagerController;
    /**
     * Holds the name of the classify whose pages are built, so selecting the same name again skips
     * the rebuild.
     */
    public String currentClassifyId = "";

    public BasicExpressionBoard(ExpressionUiCoordinator host) {
        this.host = host;
        container = host.getHost().getBottomContainer();
        buildBoard(container);
    }

    public void buildBoard(FrameLayout container){
        // The view is not attached here; show() adds it to the container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.cjt_chat_expression_01, container ,false);
        pagerController = new ExpressionPagerController(this);
        classifyBar = new ClassifyBar(this);
        classifyBar.init();
    }

    public ExpressionUiCoordinator getHost(){
        return host;
    }

    public ViewGroup getContainer(){
        return container;
    }

    public View getRootView(){
        return view;
    }

    public void clearContainer(){
        getContainer().removeAllViews();
    }

    public void show(){
        host.refreshInput();
        getContainer().removeAllViews();
        getContainer().addView(view);
        // 默认选择第一个表情分类。
        selectClassify(ExpressionManager.getInstance().getItem(0));
    }

    public MageActivity getActivity(){
        return host.getHost().getActivity();
    }

    /**
     * ------------------------------------------------------------------
     *
     * 选择表情分类
     *
     * ------------------------------------------------------------------
     */

    public void selectClassify(ExpressionClassify classify) {
        if (null != classify) {
            if (currentClassifyId.equals(classify.getClassifyName())) {
                return;
            }
            currentClassifyId = classify.getClassifyName();
            pagerController.setClassify(classify);
        }
    }

}
