/*
 * Binds StyleBuilder to ChatInputSetting as its target and adds no members of its own.
 */
package chat.input.setting;

import chat.builder.StyleBuilder;

public class ItemSetting extends StyleBuilder<ItemSetting, ChatInputSetting>
{
    public ItemSetting(ChatInputSetting targetBuilder)
    {
        super(targetBuilder);
    }
}
