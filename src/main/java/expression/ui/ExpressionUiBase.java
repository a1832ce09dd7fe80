/*
 * Base for chat expression UIs. It holds the host plus four presenters that subclasses create
 * during init, and forwards render, refresh and item events to them. init must run first, because
 * every method other than getHost and isHostReady dereferences a presenter field that starts as
 * null.
 */
package expression.ui;

import app.chat.callback.ChatHost;

import app.chat.ui.style.ChatBackground2;
import app.chat.ui.style.ChatPage;

import app.chat.ui.toolsbar.ChatPanelController;
import app.chat.ui.toolsbar.ToolsBar;

import chat.input2.BaseInputBar;
import chat.input2.InputBarStyle;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import expression.input.InputItem;

import ui.chat.expression.base.BaseExpressionPanel;

public abstract class ExpressionUiBase {

    public ChatPanelController toolbar;
    public BaseInputBar inputPresenter;
    public ChatPage messagePresenter;
    public BaseExpressionPanel classifyPresenter;
    public ChatHost host;

    public ExpressionUiBase(ChatHost host) {
        this.host = host;
    }

    /**
     * 获取view渲染器
     */
    public ChatHost getHost() {
        return host;
    }

    /**
     * 创建分类面板
     */
    public abstract void createClassifyPresenter();

    /**
     * 绑定底部Bar
     */
    public abstract void bindBottomBar(InputBarStyle style);

    /**
     * 绑定消息列表
     */
    public abstract void bindMessageList(ChatBackground2 style);

    public abstract void bindToolsBar(ToolsBar tools);

    /**
     * 更新输入区域
     */
    public void renderInput() {
        inputPresenter.hideKeyboard();
    }

    /**
     * 更新底部工具栏
     */
    public void updateToolbar() {
        // Hides only while the panel is showing, so a hidden panel is left untouched.
        if(toolbar.isPanelShowing()){
            toolbar.hide();
        }
    }

    /**
     * Order: host.refresh runs before binding. The message list is bound with host.getInputPanel,
     * the bottom bar with host.getPanel and the tools bar with host.getToolbar, and the classify
     * panel is created last. A throwing bind skips all later steps.
     */
    public void init(){

       host.refresh();

        // 绑定消息列表
        bindMessageList(host.getInputPanel());

        // 绑定底部Bar
        bindBottomBar(host.getPanel());

        // 绑定底部工具栏
        bindToolsBar(host.getToolbar());

        // 创建表情分类面板
        createClassifyPresenter();
    }

    /**
     * view渲染器是否准备好
     */
    public boolean isHostReady() {
        // Ready means the left container has at least one child and a height above zero; either
        // check failing gives false.
        return host.getLeftContainer().getChildCount() > 0
                && host.getLeftContainer().getHeight() > 0;
    }

    /**
     * 更新消息列表
     */
    public void renderMessages() {
        messagePresenter.scrollToLast();
    }

    /**
     * Differs from refresh only in its first step: it shows the classify panel instead of
     * refreshing the toolbar panel.
     */
    public void refreshAll(){
        classifyPresenter.onShow();
        renderInput();
        renderMessages();
    }

    public void refresh(){
        toolbar.refreshPanel();
        renderInput();
        renderMessages();
    }

    public void appendMessage(Object message) {
        // 将新数据插入缓存
        host.getDataCache().addItem(message);
        // 将新数据显示给列表
        messagePresenter.onItemInserted(host.getDataCache().getItemCount() - 1);
    }

    public void showMessage(int messagePosition) {
        // 刷新某个位置的 Item
        messagePresenter.onItemChanged(messagePosition);
    }

    public void addInputItem(InputItem item){
        inputPresenter.onInputEvent(item);
    }

    public void addClassify(ExpressionClassify item){
        classifyPresenter.onClassifySelected(item);
    }

}
