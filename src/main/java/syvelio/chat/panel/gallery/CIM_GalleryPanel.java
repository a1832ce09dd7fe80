/*
 * Switches one panel between a media grid (MediaElementView) and an album list (MediaAlbumsView),
 * with a trigger bar, a back label and a send button. setPanelBehavior supplies the
 * GalleryPanelView and its settings, which style the controls and are read by most other methods.
 * Whenever the panel becomes visible, the shared MediaSelector is cleared and a locally built
 * "all" album is loaded into the grid. Tapping the trigger shows the albums; picking an album or
 * tapping back returns to the grid. Tapping send passes the selector's current selection to
 * panelBehavior. releaseViews frees both views and drops behavior and settings.
 */
package syvelio.chat.panel.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.kit.media.selector.MediaSelector;
import app.util.CommonUtils;
import chat.ui.tint.DrawableTintUtil;
import app.chat.view.GalleryPanelView;
import media.preview.listener.MediaAlbumListener;

import syvelio.chat.R;
import syvelio.chat.setting.CIM_GalleryPanelSettingBase;
import syvelio.framework.view.media.MediaAlbumsView;
import syvelio.framework.view.media.MediaElementView;
import syvelio.mage.media.beans.MediaAlbum;
import syvelio.mage.media.beans.MediaElement;
import syvelio.mage.media.options.MediaAlbumOptions;
import syvelio.mage.media.options.MediaElementOptions;

import java.util.ArrayList;

/**
 * 整套画廊组件的主界面，是组合了媒体组件 {@link MediaElementView}，和相册组件 {@link MediaAlbumsView}
 * 此组件下启动的是一个Panel，不是一个Activity
 */

public class CIM_GalleryPanel extends FrameLayout implements View.OnClickListener {

    // 相册元素视图
    public MediaElementView elementsView;

    // 相册系列视图
    public MediaAlbumsView albumsView;

    // 触发器，激活相册系列，返回相册元素
    public LinearLayout albumTrigger;

    // 触发器的更多小箭头
    public ImageView albumTriggerMore;

    // 触发器的返回文字
    public TextView backButton;

    // 触发器的文字
    public TextView albumTriggerText;

    // 图片发送按钮
    public TextView sendButton;

    // 相册面板的交互方式
    public GalleryPanelView panelBehavior;

    // 相册面板的通用设置
    public CIM_GalleryPanelSettingBase settings;

    public CIM_GalleryPanel(@NonNull Context context) {
        super(context);
    }

    public CIM_GalleryPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CIM_GalleryPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * After this call settings is null, so openDefaultAlbum, onClick and album selection need
     * setPanelBehavior again. updateSendCount alone guards against the null.
     */
    public void releaseViews() {

        elementsView.release();
        albumsView.release();

        this.panelBehavior = null;
        this.settings = null;

    }

    public void pauseMedia() {

        // This only refreshes the adapters of both child views.
        elementsView.refreshAdapter();
        albumsView.notifyAdapterChanged();

    }

    /**
     * 加载系统默认的相册
     */
    public void openDefaultAlbum() {

        // 初始化一个默认的相册
        MediaAlbum album = new MediaAlbum();
        // The album is created here rather than taken from albumsView. Its id is "-1", its name is
        // the configured all-albums name, and it carries the default flag.
        album.setId("-1");
        album.setName(settings.getAlbumAllName());
        album.setDefaultAlbum(true);

        // 相册元素数据源配置
        MediaElementOptions options = new MediaElementOptions(album, settings.getSelectionType());
        // The camera entry is turned off here, and also when an album is picked in the listener.
        options.setShowCamera(false);

        this.showElements(options, settings.getMaxCount());
    }

    /**
     * 显示媒体元素视图，并加载指定相册的元素
     *
     * @param options  相册元素的配置
     * @param maxCount 相册元素的最大选择数量
     */
    public void showElements(MediaElementOptions options, int maxCount) {

        // The trigger label shows the album's name. The back label is hidden while the grid is
        // visible.
        this.albumTriggerText.setText(options.getAlbum().getName());

        this.elementsView.setVisibility(VISIBLE);
        this.albumTrigger.setVisibility(VISIBLE);
        this.backButton.setVisibility(GONE);

        // The grid and the album list are mutually exclusive. showElementsView sets the same
        // visibilities but does not reload anything.
        this.albumsView.setVisibility(GONE);

        // 准备数据源，开始加载相册
        this.elementsView.loadElements(options, maxCount);
    }

    /**
     * 加载相册视图
     *
     * @param options 相册系列的配置
     */
    public void showAlbums(MediaAlbumOptions options) {
        // Settings are applied before loadAlbums so the album view is built with them.
        applyAlbumSettings(options);

        this.albumsView.setVisibility(VISIBLE);
        this.elementsView.setVisibility(GONE);
        this.albumTrigger.setVisibility(GONE);
        this.backButton.setVisibility(VISIBLE);

        this.albumsView.loadAlbums(options);
    }

    private void applyAlbumSettings(MediaAlbumOptions options) {
        // This sets the all-albums name again, so callers other than onClick also get it.
        options.setAllAlbumName(settings.getAlbumAllName());
        options.setBackgroundColor(settings.getBackgroundColor());

        // A blank subtitle or title leaves whatever the options already hold.
        if (!CommonUtils.isBlank(settings.getSubtitleText())) {
            options.setSubtitle(settings.getSubtitleText());
        }

        if (!CommonUtils.isBlank(settings.getTitleText())) {
            options.setTitle(settings.getTitleText());
        }

        options.setToolbarColor(settings.getToolbarColor());
        options.setIndicatorColor(settings.getIndicatorColor());
        // The "all" entry is always included, whatever the caller passed.
        options.setShowAllAlbum(true);
    }

    /**
     * 设置要发送的图片选择数量
     *
     * @param sendCount 数量
     */
    public void updateSendCount(int sendCount) {

        // Before setPanelBehavior or after releaseViews, the call does nothing.
        if (settings == null) return;

        // 如果发送数量为0，就把按钮的文字不显示个数，并且按钮置为不可用状态
        if (sendCount == 0) {

            // With send text "Send", a count of 0 shows "Send" and disables the button, while 3
            // shows "Send(3)" and enables it. Negative counts also take the second branch.
            sendButton.setText(settings.getSendText());

            sendButton.setEnabled(false);
        } else {
            // 如果有发送数量，呈现发送个数，并且按钮启用
            sendButton.setText(settings.getSendText() + "(" + sendCount + ")");

            sendButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {

        // The views are told apart by id. onFinishInflate registers this panel as the listener for
        // all three.
        if (view.getId() == R.id.album_trigger) {
            MediaAlbumOptions options = new MediaAlbumOptions(settings.getSelectionType());
            options.setAllAlbumName(settings.getAlbumAllName());
            showAlbums(options);
        } else if (view.getId() == R.id.btn_send_media) {
            // The selection is read from the shared MediaSelector singleton, not from
            // elementsView. An empty selection sends nothing, and the selector is not cleared
            // after sending.
            ArrayList<MediaElement> mediaElements = MediaSelector.getInstance().getSelected();
            if (mediaElements.size() > 0) {

                // 把已选的媒体交给面板行为处理
                this.panelBehavior.addMediaElements(mediaElements);
            }
        } else if (view.getId() == R.id.album_trigger_back) {
            // This returns to the grid without reloading, so the album loaded last stays shown.
            showElementsView();
        }
    }

    public void showElementsView() {
        elementsView.setVisibility(VISIBLE);
        albumsView.setVisibility(GONE);
        albumTrigger.setVisibility(VISIBLE);
        backButton.setVisibility(GONE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // 图片元素视图
        this.elementsView = findViewById(R.id.media_elements);

        // 相册系列视图
        this.albumsView = findViewById(R.id.media_albums);

        // 触发按钮对应的进入小箭头
        this.albumTriggerMore = findViewById(R.id.album_trigger_more);

        // 进入所有相册的触发器，用户点击后，呈现相册系列，或者显示图片元素
        this.albumTrigger = findViewById(R.id.album_trigger);

        // 用于从相册系列切换回图片元素模式
        this.backButton = findViewById(R.id.album_trigger_back);

        // 触发器的标题
        this.albumTriggerText = findViewById(R.id.album_trigger_text);

        // 图片发送按钮
        this.sendButton = findViewById(R.id.btn_send_media);

        // 监听 触发事件
        this.albumTrigger.setOnClickListener(this);

        // 把图片发送出去
        this.sendButton.setOnClickListener(this);

        // 点击触发器的 返回按钮，恢复成图片元素模式
        this.backButton.setOnClickListener(this);

        // 选中相册后显示该相册的媒体元素
        this.albumsView.setMediaAlbumSelectedListener(new MediaAlbumListener() {
            // settings is read when an album is picked, not when the listener is registered, so
            // setPanelBehavior must have run by then.
            @Override
            public void onAlbumSelected(MediaAlbum mediaAlbum) {

                // 点击相册后，把元素模型显示出来，并把媒体元素的数据准备好
                MediaElementOptions options = new MediaElementOptions(mediaAlbum, settings.getSelectionType());
                options.setShowCamera(false);

                showElements(options, settings.getMaxCount());
            }
        });

    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Each change to VISIBLE clears the selection and reloads the default album, so selections
        // do not survive hiding and showing. changedView is not checked, so an ancestor becoming
        // visible also triggers this. settings must be set at that point.
        super.onVisibilityChanged(changedView, visibility);

        // 面板显示时，清空已选媒体并重新打开默认相册
        if (visibility == View.VISIBLE) {
            // 首先重置一下 已选的缓存，清空所有已选媒体
            MediaSelector.getInstance().reset();
            // 重新打开最新相册
            this.openDefaultAlbum();
        }
    }

    /**
     * 注册相册面板的行为交互
     *
     * @param panelBehavior 交互的行为
     */
    public void setPanelBehavior(GalleryPanelView panelBehavior) {
        this.panelBehavior = panelBehavior;
        // These settings drive all later styling and loading until releaseViews clears them.
        this.settings = panelBehavior.getGallerySetting();

        // 发送按钮的样式
        sendButton.setText(this.settings.getSendText());
        sendButton.setTextColor(this.settings.getSelectedColor());

        // -1 means no background resource is configured, so the button keeps its existing
        // background.
        if (this.settings.getCheckIconRes() != -1) {
            sendButton.setBackgroundResource(this.settings.getCheckIconRes());
        }

        // 发送按钮置为不可用状态
        sendButton.setEnabled(false);

        // 返回按钮和 触发器文字置为 触发颜色
        albumTriggerText.setTextColor(this.settings.getBorderColor());

        backButton.setTextColor(this.settings.getBorderColor());
        // The back label text is fixed here rather than taken from settings.
        backButton.setText("返回");

        // 触发器的实际图标
        Drawable drawable = DrawableTintUtil.getTintedDrawable(getContext(), R.drawable.cim_ic_more_white_48dp, settings.getBorderColor());
        // The arrow is tinted with the border color, matching the trigger text and the back label.
        this.albumTriggerMore.setImageDrawable(drawable);
    }
}
