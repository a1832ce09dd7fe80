/*
 * Settings node that adds nothing to SettingsBase, typed to SettingsHolder.
 */
package app.chat.settings;

public class ChatSettings extends SettingsBase<ChatSettings, SettingsHolder>
{
    public ChatSettings(SettingsHolder o)
    {
        super(o);
    }
}
