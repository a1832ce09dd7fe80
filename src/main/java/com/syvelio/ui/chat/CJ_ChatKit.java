/*
 * Base chat activity that sets the subclass's layout, then builds the presenter the subclass
 * supplies and initializes it in onCreate. Callers add or remove expression categories through the
 * shared ExpressionManager and hand outgoing messages to the presenter, while the activity serves
 * as its own ChatHost.
 */
package com.syvelio.ui.chat;

import android.os.Bundle;

import androidx.annotation.Nullable;

import syvelio.framework.activity.MageActivity;

import app.chat.callback.ChatHost;
import app.chat.expression.ExpressionManager;
import expression.ui.ExpressionUiBase;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

/**
 * 聊天控制器的基类
 */
public abstract class CJ_ChatKit extends MageActivity implements ChatHost {

    /**
     * Null until onCreate assigns it, so sendMessage and getPresenter only work after the activity
     * has been created.
     */
    public ExpressionUiBase presenter;

    public ExpressionUiBase getPresenter() {
        return presenter;
    }

    // ===================================================
    // ChatKit方法，开发者可调用
    // ===================================================

    public void addClassify(ExpressionClassify classify){
        ExpressionManager.getInstance().addClassify(classify);
    }

    public void removeClassify(ExpressionClassify classify){
        ExpressionManager.getInstance().removeClassify(classify);
    }

    public void sendMessage(Object message){
        presenter.appendMessage(message);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before createPresenter runs, so the presenter is built and initialized
        // with the content view already in place.
        setContentView(getLayoutId());
        presenter = createPresenter();
        presenter.init();
    }

    // 获取布局ID
    public abstract int getLayoutId();

    // 接收到消息的回调
    public abstract void receiveMessage(Object message);

    // ==============================================
    // ChatHost 实现部分
    // ==============================================

    @Override
    public CJ_ChatKit getChatKit() {
        return this;
    }

    // 创建Presenter
    public abstract ExpressionUiBase createPresenter();
}
