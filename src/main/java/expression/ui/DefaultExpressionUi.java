/*
 * Chat expression UI whose classify panel is ClassifyPanel; otherwise it binds the same presenters
 * as CompactExpressionUi. A style of the wrong type, or a null one, fails its instanceof check and
 * throws MageRuntimeException, so init stops before the remaining presenters are created.
 */
package expression.ui;

import app.chat.callback.ChatHost;

import app.chat.ui.style.ChatBackground2;
import app.chat.ui.style.messagelist.MessageListPage;
import app.chat.ui.style.messagelist.custom.DefaultChatBackground;

import app.chat.ui.toolsbar.ToolsBar;

import chat.input.mode.InputBarController;
import chat.input.mode.text.TextInputStyle;

import chat.input2.InputBarStyle;

import chat.toolsbar.ToolsBarPanel;
import chat.toolsbar.model.ToolsBarModel;

import syvelio.mage.exceptions.MageRuntimeException;

import ui.chat.expression.classify.ClassifyPanel;

/**
 * 使用默认视图样式的表情模块
 */
public class DefaultExpressionUi extends ExpressionUiBase {

    public DefaultExpressionUi(ChatHost host) {
        super(host);
    }

    @Override
    public void createClassifyPresenter() {
        // Runs last in init, after the three bind methods have succeeded.
        classifyPresenter = new ClassifyPanel(this);
    }

    @Override
    public void bindBottomBar(InputBarStyle style) {
        // Accepts only TextInputStyle; on success the method returns before reaching the throw.
        if (style instanceof TextInputStyle) {
            inputPresenter = new InputBarController(this);
            return;
        }
        throw new MageRuntimeException("未找到匹配类型,输入栏UI初始化失败!");
    }

    @Override
    public void bindMessageList(ChatBackground2 style) {
        if (style instanceof DefaultChatBackground) {
            messagePresenter = new MessageListPage(this);
            return;
        }
        throw new MageRuntimeException("未找到匹配类型,消息列表UI初始化失败!");
    }

    @Override
    public void bindToolsBar(ToolsBar tools) {
        // ToolsBarModel is the one accepted tools type here.
        if (tools instanceof ToolsBarModel) {
            toolbar = new ToolsBarPanel(this);
            return;
        }
        throw new MageRuntimeException("未找到匹配类型,底部工具栏UI初始化失败!");
    }

}
