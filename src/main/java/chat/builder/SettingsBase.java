/*
 * Passes the host context up to ContextBuilderBase and declares six abstract getters; a concrete
 * subclass must implement every one of them to be instantiated.
 */
package chat.builder;

import syvelio.chat.setting.CIM_GalleryPanelSettingBase;

import android.content.Context;

/**
 * Each subclass supplies its own builders and gallery settings. ContextBuilderBase keeps the
 * Context.
 */
public abstract class SettingsBase<T> extends ContextBuilderBase<T>
{

    public SettingsBase(Context host)
    {
        super(host);
    }

    public abstract TextBuilder getTextBuilder();

    public abstract StyleBuilder getStyleBuilder();

    public abstract ImageListBuilder getImageListBuilder();

    public abstract DurationBuilder getDurationBuilder();

    public abstract ViewHolderBuilder getViewHolderBuilder();

    public abstract CIM_GalleryPanelSettingBase getGallerySettings();
}
