package app.chat.settings;

import chat.builder.DurationBuilder;

/**
 * All three strings default to "", so the getters return null only if null was passed to a setter.
 */
public class InputSettings extends DurationBuilder<InputSettings, SettingsHolder>
{
    public String placeholder = "";
    public String hintText = "";
    public String prefix = "";

    public InputSettings(SettingsHolder o)
    {
        super(o);
    }

    public InputSettings setPlaceholder(String placeholder)
    {
        this.placeholder = placeholder;
        return this;
    }

    public InputSettings setHintText(String text)
    {
        this.hintText = text;
        return this;
    }

    public InputSettings setPrefix(String prefix)
    {
        this.prefix = prefix;
        return this;
    }

    public String getPlaceholder()
    {
        return placeholder;
    }

    public String getHintText()
    {
        return hintText;
    }

    public String getPrefix()
    {
        return prefix;
    }
}
