/*
 * Adds a selected-item background colour, a minimum selection ratio and a preview column count to
 * the gallery panel settings; each setter returns this for chaining.
 */
package chat.input.setting;

import syvelio.chat.setting.CIM_GalleryPanelSettingBase;

public class GallerySetting extends CIM_GalleryPanelSettingBase<GallerySetting, ChatInputSetting>
{
    // 已选背景颜色
    public int selectedBackgroundColor;

    // 最少选择比例
    public int minSelectRatio;

    // 预览界面一行显示的预览图数量
    public int previewColumnCount = 1;

    /**
     * selectedBackgroundColor and minSelectRatio stay 0 unless set, and previewColumnCount stays
     * 1.
     */
    public GallerySetting(ChatInputSetting targetBuilder)
    {
        super(targetBuilder);
    }

    public GallerySetting setSelectedBackgroundColor(int color)
    {
        this.selectedBackgroundColor = color;
        return this;
    }

    public GallerySetting setMinSelectRatio(int ratio)
    {
        this.minSelectRatio = ratio;
        return this;
    }

    public GallerySetting setPreviewColumnCount(int count)
    {
        this.previewColumnCount = count;
        return this;
    }
}
