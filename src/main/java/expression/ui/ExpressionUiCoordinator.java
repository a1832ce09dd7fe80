/*
 * Lighter expression UI for a ChatHostCompact that wires an InputPanel and a BasicExpressionBoard.
 * init refreshes the host, binds the input panel, then creates the board. refresh,
 * refreshClassify, refreshInput, setInputText and addInputItem all dereference those fields, so
 * they need init first.
 */
package expression.ui;

import app.chat.callback.ChatHostCompact;

import app.chat.expression.board.basic.BasicExpressionBoard;

import app.chat.ui.panel.InputPanel;

import chat.input2.InputBarStyle;

import expression.input.InputItem;

/**
 * 使用默认视图样式的表情模块
 */
public class ExpressionUiCoordinator {

    public ChatHostCompact host;
    public BasicExpressionBoard classifyPresenter;
    public InputPanel inputPresenter;

    public ExpressionUiCoordinator(ChatHostCompact host) {
        this.host = host;
    }

    /**
     * Private, so init is the only path that creates the board.
     */
    private void createClassifyPresenter() {
        classifyPresenter = new BasicExpressionBoard(this);
    }

    public void bindInputBar(InputBarStyle style) {
        inputPresenter = new InputPanel(this);
    }

    public void refreshClassify(){
        classifyPresenter.clearContainer();
    }

    public void refreshInput(){
        inputPresenter.getHintText();
    }

    public void init(){
        host.refresh();
        // 绑定底部Bar
        bindInputBar(host.getPanel());
        // 创建表情分类面板
        createClassifyPresenter();
    }

    /**
     * Shows the board before refreshing the input.
     */
    public void refresh(){
        classifyPresenter.show();
        refreshInput();
    }

    public ChatHostCompact getHost() {
        return host;
    }

    public void setInputText(String text){
        inputPresenter.setHintText(text);
    }

    public void addInputItem(InputItem item){
        inputPresenter.handleInputEvent(item);
    }

}
