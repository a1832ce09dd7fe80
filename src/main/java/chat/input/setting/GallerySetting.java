package chat.input.setting;

import syvelio.chat.setting.CIM_GalleryPanelSettingBase;

/**
 * Gallery panel options, returned by ChatInputSetting.getGallerySettings.
 */
public class GallerySetting extends CIM_GalleryPanelSettingBase<GallerySetting, ChatInputSetting>
{
    public GallerySetting(ChatInputSetting targetBuilder)
    {
        super(targetBuilder);
    }
}
