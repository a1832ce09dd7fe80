/*
 * Base class for panels placed in the host's left container. The constructor stores the
 * coordinator, takes the left container, and calls the subclass's setupLayout before the subclass
 * constructor body runs. The controller is assigned first, so getChatKit and getController work
 * inside setupLayout. Subclasses report whether they are showing and handle refreshing and hiding.
 */
package app.chat.ui.toolsbar;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvelio.ui.chat.CJ_ChatKit;

import expression.ui.ExpressionUiBase;

/**
 * 面板
 */
public abstract class ChatPanelController {

    // 控制器
    public ExpressionUiBase controller;

    // 父容器
    public FrameLayout container;

    //==================================================
    // 构造器
    //==================================================

    public ChatPanelController(ExpressionUiBase controller) {
        this.controller = controller;
        // The left container is the parent that setupLayout receives to build into.
        this.container = controller.getHost().getLeftContainer();
        setupLayout(container);
    }

    //==================================================
    // 属性获取
    //==================================================

    public CJ_ChatKit getChatKit() {
        return controller.getHost().getChatKit();
    }

    public ExpressionUiBase getController() {
        return controller;
    }

    public ViewGroup getContainer() {
        return container;
    }

    //==================================================
    // 抽象方法
    //==================================================

    /**
     * 确认Layout
     */
    public abstract void setupLayout(FrameLayout container);

    /**
     * 刷新面板
     */
    public abstract void refreshPanel();

    /**
     * 判断该面板当前是否为显示状态
     */
    public abstract boolean isPanelShowing();

    /**
     * 隐藏面板
     */
    public abstract void hide();


}
