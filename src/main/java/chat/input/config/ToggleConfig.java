/*
 * A single on/off flag bound to a StyleConfig host; it starts true, and setEnabled returns this
 * for chaining.
 */
package chat.input.config;

import app.chat.style.ConfigHolder;

/**
 * 开关配置
 */
public class ToggleConfig extends ConfigHolder<StyleConfig>
{
    public boolean enabled;

    public ToggleConfig(StyleConfig styleConfig) {
        super(styleConfig);
        enabled = true;
    }

    public ToggleConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
