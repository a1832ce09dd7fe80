/*
 * Media-section settings. Every option and setter comes from ActionStyleConfig, typed to this
 * class and its ChatKitConfig root.
 */
package app.chat.config2;

import app.chat.style.ActionStyleConfig;

public class MediaConfig extends ActionStyleConfig<MediaConfig, ChatKitConfig> {

    public MediaConfig(ChatKitConfig target) {
        super(target);
    }
}
