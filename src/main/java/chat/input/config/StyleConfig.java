/*
 * The root of the chat style settings. It keeps the Android context, and its constructor creates
 * one of each of the eight sub-configs with itself as host, so each getter returns an object built
 * here unless its public field is later reassigned. Callers such as ChatInputBar and
 * ChatInputPlugin reach individual settings through these getters.
 */
package chat.input.config;

import android.content.Context;

import app.chat.style.PositionConfig;

/**
 * 样式配置
 * 用来涵盖所有的样式设置
 * 包括消息背景颜色，文本颜色等等细节
 *
 */
public class  StyleConfig extends PositionConfig<StyleConfig>
{
    // 上下文
    public Context context;

    public MessageConfig messageConfig;
    public MessageListConfig listConfig;
    public TextConfig textConfig;

    public InputBarConfig inputBarConfig;
    public VoiceConfig voiceConfig;
    public ToggleConfig toggleConfig;
    public ItemConfig itemConfig;
    public MenuConfig menuConfig;

    //构造器
    public StyleConfig(Context ctx)
    {
        // The context is stored as given and is not checked for null.
        context = ctx;

        listConfig = new MessageListConfig(this);
        messageConfig = new MessageConfig(this);
        inputBarConfig = new InputBarConfig(this);
        voiceConfig = new VoiceConfig(this);
        textConfig = new TextConfig(this);
        toggleConfig = new ToggleConfig(this);
        itemConfig = new ItemConfig(this);
        menuConfig = new MenuConfig(this);
    }

    public VoiceConfig getVoiceConfig() {
        return voiceConfig;
    }

    public MessageListConfig getListConfig() {
        return listConfig;
    }

    public ToggleConfig getToggleConfig() {
        return toggleConfig;
    }

    public Context getContext() {
        return context;
    }

    public MenuConfig getMenuConfig() {
        return menuConfig;
    }

    public TextConfig getTextConfig() {
        return textConfig;
    }

    public InputBarConfig getInputBarConfig() {
        return inputBarConfig;
    }

    /**
     * 获取消息的样式配置
     */
    public MessageConfig getMessageConfig()
    {
        return messageConfig;
    }

    public ItemConfig getItemConfig() {
        return itemConfig;
    }
}
