/*
 * Base class for the message area. The constructor stores the coordinator, takes the host's right
 * container, and calls the subclass's setupLayout with it. Because setupLayout runs inside this
 * constructor, it runs before the subclass's own field initializers; any field given an explicit
 * initializer would overwrite what setupLayout assigned. Subclasses supply scrolling and the
 * responses to inserted or changed items.
 */
package app.chat.ui.style;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvelio.ui.chat.CJ_ChatKit;

import expression.ui.ExpressionUiBase;

/**
 * 聊天页面的基类
 */
public abstract class ChatPage {

    // 控制器
    public ExpressionUiBase controller;

    // 父容器
    public FrameLayout container;

    //==================================================
    // 构造器
    //==================================================

    public ChatPage(ExpressionUiBase controller) {
        // The controller is assigned before setupLayout so that getController and getChatKit
        // already work inside it.
        this.controller = controller;
        this.container = controller.getHost().getRightContainer();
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
     * 滚动到指定条目
     */
    public abstract void scrollToItem(int position);

    /**
     * 滚动到底
     */
    public abstract void scrollToLast();

    /**
     * 有新条目添加
     */
    public abstract void onItemInserted(int position);

    /**
     * 条目需要刷新
     */
    public abstract void onItemChanged(int position);
}
