/*
 * Holds a single clickability flag, true by default; setEnabled returns this so calls can be
 * chained.
 */
package chat.input.setting;

import chat.builder.BuilderBase;

public class ClickableSetting extends BuilderBase<ChatInputSetting>
{

    public boolean enabled = true;

    public ClickableSetting(ChatInputSetting targetBuilder)
    {
        super(targetBuilder);
    }

    public ClickableSetting setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
