/*
 * Contract for what the chat input needs from its host: hide or remove the input panel, the
 * keyboard SelectorConfig, and a request item.
 */
package chat.presenter;

import app.chat.config.ItemConfig;
import app.chat.style.SelectorConfig;

public interface ChatInputActions extends ChatActivityProvider
{
    /**
     * 隐藏输入面板
     */
    void hideInputPanel();

    /**
     * 移除输入面板
     */
    void removeInputPanel(ItemConfig inputItem);

    /**
     * 键盘配置类
     * @return SelectorConfig
     */
    SelectorConfig getKeyboardHelper();

    void setRequest(ItemConfig request);
}
