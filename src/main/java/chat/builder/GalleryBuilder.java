/*
 * Binds SettingsBase to itself, with ChatInputSetting as the host, and adds no settings of its
 * own.
 */
package chat.builder;

import app.chat.settings.SettingsBase;

import chat.input.setting.ChatInputSetting;

/***
 * 图片浏览器设定器
 */
public class GalleryBuilder extends SettingsBase<GalleryBuilder, ChatInputSetting>
{
    public GalleryBuilder(ChatInputSetting host)
    {
        super(host);
    }

}
