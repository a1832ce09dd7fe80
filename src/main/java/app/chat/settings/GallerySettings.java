/*
 * Gallery settings node that reuses ImageListBuilder unchanged, typed to SettingsHolder.
 */
package app.chat.settings;

import chat.builder.ImageListBuilder;

public class GallerySettings extends ImageListBuilder<GallerySettings, SettingsHolder>
{
    public GallerySettings(SettingsHolder o)
    {
        super(o);
    }
}
