/*
 * Menu action style settings bound to a StyleConfig host, with no members beyond
 * ActionStyleConfig.
 */
package chat.input.config;

import app.chat.style.ActionStyleConfig;

/**
 * 菜单配置
 */
public class MenuConfig extends ActionStyleConfig<MenuConfig,StyleConfig>{

    public MenuConfig(StyleConfig host) {
        super(host);
    }

}
