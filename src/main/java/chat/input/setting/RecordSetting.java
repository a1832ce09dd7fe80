/*
 * Binds ImageListBuilder to ChatInputSetting as its target and adds no members of its own.
 */
package chat.input.setting;

import chat.builder.ImageListBuilder;

public class RecordSetting extends ImageListBuilder<RecordSetting, ChatInputSetting>
{
    public RecordSetting(ChatInputSetting targetBuilder)
    {
        super(targetBuilder);
    }
}
