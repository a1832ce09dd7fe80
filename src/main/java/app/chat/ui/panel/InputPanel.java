/*
 * Builds the chat input area and forwards input to it. The constructor takes the coordinator,
 * reads the host's top container, and makes a new InputBar the container's only child. Afterwards,
 * emoji or delete items from the expression panel and hint changes are passed to that bar. Lookups
 * of the activity go back through the coordinator's host. The InputBar constructor calls
 * getController, so controller must be assigned before initPanel runs, and the constructor keeps
 * that order.
 */
package app.chat.ui.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import syvelio.framework.activity.MageActivity;

import expression.ui.ExpressionUiCoordinator;
import expression.input.InputItem;
import app.chat.ui.panel.inputbar.InputBar;

/**
 * 输入面板
 */
public class InputPanel {

    // 父组件
    public FrameLayout container;

    // 输入条组件
    public InputBar inputBar;

    // 控制器
    public ExpressionUiCoordinator controller;

    //==================================================
    // 初始化
    //==================================================

    public InputPanel(ExpressionUiCoordinator controller) {
        // 传入控制器
        this.controller = controller;
        // 拿到上层容器
        this.container = controller.getHost().getTopContainer();
        // 初始化状态
        initPanel(container);
    }

    //==================================================
    // 提供出去的属性
    //==================================================

    public MageActivity getActivity() {
        // Resolved through the coordinator's host on every call instead of being cached in a
        // field.
        return controller.getHost().getActivity();
    }

    public ExpressionUiCoordinator getController() {
        return controller;
    }

    public ViewGroup getContainer() {
        return container;
    }

    //==================================================
    // 隐藏键盘、初始化输入条视图
    //==================================================

    public void hideKeyboard() {
        // peekDecorView returns the existing decor view without creating one, so this expects the
        // activity window to be set up already.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().peekDecorView().getWindowToken(), 0);
    }

    public void initPanel(FrameLayout container) {

        // 初始化输入条
        inputBar = new InputBar(this);
        // addToContainer clears the container first, so calling initPanel again replaces the
        // previous bar's views instead of stacking a second bar.
        addToContainer(inputBar.getRootView());

    }

    //==================================================
    // 将新状态界面连接到容器
    //==================================================

    /**
     * 先移除容器中所有View，并把传入进来的View添加到容器
     */
    private void addToContainer(View topView) {
        // Clearing first keeps the passed view as the container's only child.
        getContainer().removeAllViews();
        // MATCH_PARENT in both directions makes the view fill the whole top container.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getContainer().addView(topView, lp);
    }

    //==================================================
    // 处理添加来的表情
    //==================================================

    public void handleInputEvent(InputItem item) {
        // Emoji and delete events from the expression panel are handled entirely by the bar, which
        // updates the edit field.
        inputBar.handleInputEvent(item);
    }

    public void setHintText(String hint) {
        inputBar.setHint(hint);
    }

    public String getHintText() {
        // String.valueOf on a null hint returns the four-letter text "null", not null, so callers
        // always get a string.
        return String.valueOf(inputBar.editText.getHint());
    }
}
