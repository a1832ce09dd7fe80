package chat.presenter;

import android.widget.ImageView;

import expression.config.ExpressionLoader;
import expression.input.InputItem;
import app.chat.style.ActionStyleConfig;

import com.syvelio.ui.chatkit.panel.ChatExpressionPanel;

/**
 * 聊天面板接口
 */
public interface ChatPanelActions extends ChatActivityProvider
{
    ChatExpressionPanel getExpressionPanel();

    /**
     * Sends an image expression; same parameters as ChatSendActions.sendTextMessage.
     */
    void sendImageExpression(String content, long timestamp);

    void setExpressionLoader(ExpressionLoader expressionLoader);

    void setEmojiButton(ImageView button);

    int getInputLimit();

    ActionStyleConfig getBottomBar();

    /**
     * Takes an InputItem, whereas ChatInputActions.setRequest takes an ItemConfig.
     */
    void setRequest(InputItem request);

    /**
     * Size of the expressions drawn in the input box; 0 keeps ExpressionUtils.DEFAULT_SIZE.
     */
    default int getExpressionMargin()
    {
        return 0;
    }
}
