/*
 * Serves as the shared fluent base for settings nodes, holding text and hint colors plus title,
 * hint, confirm and cancel strings. T1 is the concrete subclass, so each setter returns this cast
 * to T1 and a chain keeps the subclass type, as in ChatSettings extends SettingsBase<ChatSettings,
 * SettingsHolder>.
 */
package app.chat.settings;

import android.graphics.Color;

import chat.builder.ViewHolderBuilder;

public class SettingsBase<T1 extends SettingsBase, T2> extends ViewHolderBuilder<T1, T2>
{
    public int textColor = Color.WHITE;
    public int hintColor = Color.GRAY;

    /**
     * The four strings stay null until they are set.
     */
    public String confirmText;
    public String cancelText;

    public String title;
    public String hint;

    public SettingsBase(T2 o)
    {
        super(o);
    }

    /**
     * The cast is unchecked; a subclass that names another type as T1 fails with a
     * ClassCastException where the result is used.
     */
    public T1 setTextColor(int textColor)
    {
        this.textColor = textColor;
        return (T1) this;
    }

    public T1 setHintColor(int hintColor)
    {
        this.hintColor = hintColor;
        return (T1) this;
    }

    public T1 setTitle(String title)
    {
        this.title = title;
        return (T1) this;
    }

    public T1 setHint(String hint)
    {
        this.hint = hint;
        return (T1) this;
    }

    public int getTextColor()
    {
        return textColor;
    }

    public int getHintColor()
    {
        return hintColor;
    }

    public String getConfirmText()
    {
        return confirmText;
    }

    public String getCancelText()
    {
        return cancelText;
    }

    public String getTitle()
    {
        return title;
    }

    public String getHint()
    {
        return hint;
    }

    public T1 setConfirmText(String confirmText)
    {
        this.confirmText = confirmText;
        return (T1) this;
    }

    public T1 setCancelText(String cancelText)
    {
        this.cancelText = cancelText;
        return (T1) this;
    }
}
