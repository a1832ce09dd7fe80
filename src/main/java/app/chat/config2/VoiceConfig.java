/*
 * Voice-section settings. Every option comes from SelectorConfig, typed to this class and its
 * ChatKitConfig root.
 */
package app.chat.config2;

import app.chat.style.SelectorConfig;

public class VoiceConfig extends SelectorConfig<VoiceConfig, ChatKitConfig> {

    public VoiceConfig(ChatKitConfig target) {
        super(target);
    }
}
