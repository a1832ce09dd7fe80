/*
 * Message list timing settings bound to a StyleConfig host, with nothing beyond TimingConfig.
 */
package chat.input.config;

import app.chat.style.TimingConfig;

/**
 * 消息列表配置
 */
public class MessageListConfig extends TimingConfig<MessageListConfig,StyleConfig>{

    public MessageListConfig(StyleConfig host) {
        super(host);
    }

}
