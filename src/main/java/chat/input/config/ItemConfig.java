/*
 * Item selector settings bound to a StyleConfig host, adding nothing to SelectorConfig.
 */
package chat.input.config;

import app.chat.style.SelectorConfig;

/**
 * 输入项配置
 */
public class ItemConfig extends SelectorConfig<ItemConfig, StyleConfig>
{
    public ItemConfig(StyleConfig host) {
        super(host);
    }
}
