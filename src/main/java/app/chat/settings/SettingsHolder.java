/*
 * Acts as the root of the settings tree: it creates one instance of each settings node with itself
 * as parent and answers the base class's typed getters with them. getTextBuilder hands out the
 * InputBarSettings that ChatInputBar styles itself from, and getDurationBuilder hands out the
 * InputSettings used for recording.
 */
package app.chat.settings;

import android.content.Context;

import chat.builder.ViewHolderBuilder;

import syvelio.chat.setting.CIM_GalleryPanelSettingBase;

public class SettingsHolder extends chat.builder.SettingsBase<SettingsHolder>
{
    public MessageSettings messageSettings = new MessageSettings(this);
    public ChatSettings chatSettings = new ChatSettings(this);
    public InputSettings textSettings = new InputSettings(this);
    public GallerySettings gallerySettings = new GallerySettings(this);
    public SelectionSettings listSettings = new SelectionSettings(this);
    public InputBarSettings inputBarSettings = new InputBarSettings(this);

    public SettingsHolder(Context context)
    {
        super(context);
    }

    @Override
    public ViewHolderBuilder getViewHolderBuilder()
    {
        return chatSettings;
    }

    @Override
    public InputSettings getDurationBuilder()
    {
        return textSettings;
    }

    @Override
    public MessageSettings getStyleBuilder()
    {
        return messageSettings;
    }

    @Override
    public InputBarSettings getTextBuilder()
    {
        return inputBarSettings;
    }

    @Override
    public GallerySettings getImageListBuilder()
    {
        return gallerySettings;
    }

    /**
     * No gallery panel settings are held, so callers always get null.
     */
    @Override
    public CIM_GalleryPanelSettingBase getGallerySettings()
    {
        return null;
    }

    /**
     * Not an override; the selection settings are reachable only through this method or the public
     * field.
     */
    public SelectionSettings getListSettings()
    {
        return listSettings;
    }
}
