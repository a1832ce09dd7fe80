/*
 * Sets up the gallery panel and the shared media selector it uses for multi-select. The selection
 * callback installed here checks the limit before an unselect, updates the panel's send count as
 * the selection changes, and pauses playback on reset. Chosen media are sent one by one through
 * the same onExpressionPicked path that expressions use, and the selection is then reset.
 */
package syvelio.chat.activity;

import app.chat.view.GalleryPanelView;
import app.screenshot.album.MediaSelectionCallback;
import common.kit.media.selector.MediaSelector;

import syvelio.chat.R;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.panel.gallery.CIM_GalleryPanel;
import syvelio.chat.setting.CIM_GalleryPanelSettingBase;
import syvelio.mage.media.beans.MediaElement;

import java.util.ArrayList;

/**
 * 【Activity】相册面板相关的处理器
 */
public abstract class CIM_ChatGalleryPanelActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_ChatExpressionsPanelActivity<FieldType, ConType>
        implements GalleryPanelView
{

    /**
     * Null when the layout has no gallery_bar; every callback checks hasGalleryPanel before using
     * it.
     */
    public CIM_GalleryPanel galleryPanel;

    /**
     * 初始化相册
     */
    private void initGalleryPanel()
    {
        // 初始化多选功能
        MediaSelector.getInstance().reset();
        // The selector is a shared singleton, so it is reset and given this screen's callback each
        // time the views are set up.
        MediaSelector.getInstance().setSelectionCallback(new MediaSelectionCallback()
        {

            @Override
            public boolean canUnselect(MediaElement mediaElement, ArrayList<MediaElement> selectedMedias)
            {
                // 已选数量达到上限
                if (hasGalleryPanel() && getGallerySetting().getColumnCount() == selectedMedias.size())
                {
                    showToast(getGallerySetting().getOverLimitText(), 0);
                    return false;
                }
                return true;
            }

            @Override
            public boolean canSelect(MediaElement mediaElement, ArrayList<MediaElement> selectedMedias)
            {
                // Selecting is never refused here.
                return true;
            }

            @Override
            public void onSelected(MediaElement mediaElement, ArrayList<MediaElement> selectedMedias, boolean success)
            {
                // 更新发送按钮
                if (hasGalleryPanel())
                    galleryPanel.updateSendCount(selectedMedias.size());
            }

            @Override
            public void onReset()
            {
                if (hasGalleryPanel())
                {
                    // 停止目前正在播放的音乐
                    galleryPanel.pauseMedia();
                    // 更新发送按钮
                    galleryPanel.updateSendCount(0);
                }

            }

        });

        // 初始化相册菜单
        galleryPanel = findViewById(R.id.gallery_bar);
        if (hasGalleryPanel())
        {
            // 设置相册界面
            galleryPanel.setPanelBehavior(this);
            // The panel starts on its element view once its behaviour is attached.
            galleryPanel.showElementsView();
        }
    }

    @Override
    public CIM_GalleryPanelSettingBase getGallerySetting()
    {
        return getChatSettings().getGallerySettings();
    }

    public CIM_GalleryPanel getGalleryPanel()
    {
        return galleryPanel;
    }

    public boolean hasGalleryPanel()
    {
        return galleryPanel != null;
    }

    public void removeGalleryPanel()
    {
        if (getPanelRoot() != null && galleryPanel != null)
            getPanelRoot().removeView(galleryPanel);
    }

    /**
     * 传入多个媒体文件，依次发送消息
     */
    @Override
    public void addMediaElements(ArrayList<MediaElement> mediaElements)
    {
        // Each element is sent as its own message, in list order, stamped with the time it is
        // sent.
        for (int i = 0; i < mediaElements.size(); i++)
            onExpressionPicked(mediaElements.get(i).getPath(), System.currentTimeMillis());
        // The selection is cleared after sending so the next batch starts empty.
        MediaSelector.getInstance().reset();
    }

    @Override
    public void initViews()
    {
        super.initViews();
        initGalleryPanel();
    }

    @Override
    public void onDestroy()
    {
        // The base onDestroy runs first (it may save the conversation), then the panel's views are
        // released.
        super.onDestroy();
        if (galleryPanel != null)
            galleryPanel.releaseViews();
    }

}
