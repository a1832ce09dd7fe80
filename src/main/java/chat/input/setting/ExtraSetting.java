/*
 * Binds DurationBuilder to ChatInputSetting as its target and adds nothing else.
 */
package chat.input.setting;

import chat.builder.DurationBuilder;

public class ExtraSetting extends DurationBuilder<ExtraSetting, ChatInputSetting>
{
    public ExtraSetting(ChatInputSetting targetBuilder)
    {
        super(targetBuilder);
    }
}
