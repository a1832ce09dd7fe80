/*
 * Gathers the chat input's setting objects under one root. Each sub-setting is created in a field
 * initializer with this root as its target, and the overridden SettingsBase getters hand them out.
 * For example, getTextBuilder returns the InputBarSetting that InputBar reads, and
 * getImageListBuilder returns the RecordSetting.
 */
package chat.input.setting;

import android.content.Context;

import chat.builder.GalleryBuilder;
import chat.builder.SettingsBase;

public class ChatInputSetting extends SettingsBase<ChatInputSetting>
{

    public ExtraSetting extraSetting = new ExtraSetting(this);

    public GalleryBuilder baseSetting = new GalleryBuilder(this);

    public InputBarSetting inputBarSetting = new InputBarSetting(this);

    public TriggerItemSetting triggerSetting = new TriggerItemSetting(this);

    public GallerySetting gallerySetting = new GallerySetting(this);

    public ClickableSetting clickableSetting = new ClickableSetting(this);

    public RecordSetting recordSetting = new RecordSetting(this);

    public ItemSetting itemSetting = new ItemSetting(this);

    /**
     * Field initializers run only after super(context) returns, so all these setting fields are
     * still null while the SettingsBase constructor runs.
     */
    public ChatInputSetting(Context context)
    {
        super(context);
    }

    public TriggerItemSetting getTriggerSetting()
    {
        return triggerSetting;
    }

    public ClickableSetting getClickableSetting()
    {
        return clickableSetting;
    }

    @Override
    public ExtraSetting getDurationBuilder()
    {
        return extraSetting;
    }

    @Override
    public ItemSetting getStyleBuilder()
    {
        return itemSetting;
    }

    @Override
    public GallerySetting getGallerySettings()
    {
        return gallerySetting;
    }

    @Override
    public InputBarSetting getTextBuilder()
    {
        return inputBarSetting;
    }

    @Override
    public GalleryBuilder getViewHolderBuilder()
    {
        return baseSetting;
    }

    @Override
    public RecordSetting getImageListBuilder()
    {
        return recordSetting;
    }
}
