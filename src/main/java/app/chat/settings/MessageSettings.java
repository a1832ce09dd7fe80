/*
 * Message style node that reuses StyleBuilder unchanged, typed to SettingsHolder.
 */
package app.chat.settings;

import chat.builder.StyleBuilder;

public class MessageSettings extends StyleBuilder<MessageSettings, SettingsHolder>
{

    public MessageSettings(SettingsHolder o)
    {
        super(o);
    }

}
