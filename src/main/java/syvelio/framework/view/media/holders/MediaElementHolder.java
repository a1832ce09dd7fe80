/*
 * Binds one media element to a grid cell. findViews, run from the superclass constructor, wires
 * the check box and the thumbnail layer to this click handler. Each setData call reruns loadData,
 * which sets the check box, video duration, type badge, error layer and thumbnail. Options and
 * selection come from the shared SelectionManager singleton, and clicks send either the adapter
 * position or the bound element back to it.
 */
package syvelio.framework.view.media.holders;

import android.app.Activity;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import common.kit.media.manager.SelectionManager;

import syvelio.framework.view.media.MediaCheckView;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.R;
import syvelio.mage.media.beans.MediaElement;
import syvelio.mage.media.options.MediaElementOptions;

import lib.image.loader.ImageLoader;

/**
 * 文件项的ViewHolder
 */
public class MediaElementHolder
        extends MageViewHolderForActivity<AppCompatActivity, MediaElement>
        implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.mage_media_elements_item;

    public ImageView thumbnail;

    public ImageView mediaType;

    public MediaCheckView checkView;

    public TextView videoDuration;

    public TextView errorLayer;

    public FrameLayout imageLayer;

    public MediaElementHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void findViews() {
        thumbnail = (ImageView) findViewById(R.id.media_thumbnail);
        mediaType = (ImageView) findViewById(R.id.media_type);
        checkView = (MediaCheckView) findViewById(R.id.check_view);
        videoDuration = (TextView) findViewById(R.id.video_duration);
        errorLayer = (TextView) findViewById(R.id.media_error_layer);
        imageLayer = (FrameLayout) findViewById(R.id.media_thumbnail_layer);
        checkView.setOnClickListener(this);
        imageLayer.setOnClickListener(this);
        // Blue is only an initial colour; setCheckViewStatus replaces it with the element's own
        // checked colour whenever items are checkable.
        checkView.setCheckedColor(Color.BLUE);
    }

    @Override
    public void loadData() {
        setCheckViewStatus();
        setVideoDurationStatus();
        setMediaTypeStatus();
        // checkError must run after setCheckViewStatus so that hiding the check box for an invalid
        // element wins. In the other order, an invalid but checkable item would show its check box
        // again.
        checkError();

        ImageLoader
                .with(getActivity())
                .load(getData().getThumbnailPath())
                .applyDefaultOptions()
                .into(thumbnail);
    }


    /**
     * 检查错误情况
     */
    private void checkError() {
        // Both branches set the error layer's visibility, because recycled holders keep the last
        // element's state. The valid branch leaves the check box as setCheckViewStatus just set
        // it.
        if (!getData().isValid()) {
            errorLayer.setVisibility(View.VISIBLE);
            errorLayer.setText(getData().getErrorMessage());
            checkView.setVisibility(View.GONE);
        } else {
            errorLayer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置选择框状态
     */
    private void setCheckViewStatus() {
        MediaElementOptions options = SelectionManager.getInstance().getOptions();
        // Null options are treated the same as non-checkable options, so the box is hidden.
        if (options != null && options.isCheckable()) {
            checkView.setVisibility(View.VISIBLE);
            checkView.setCheckedColor(getData().getCheckedColor());
            checkView.setCheckedNum(getData().getCheckedNum());
        } else {
            checkView.setVisibility(View.GONE);
        }
    }


    /**
     * 设置媒体类型状态
     */
    private void setMediaTypeStatus() {
        if (getData().isVideo()) {
            mediaType.setVisibility(View.VISIBLE);
            mediaType.setImageResource(R.drawable.mage_media_type_video);
        } else if (getData().isGif()) {
            mediaType.setVisibility(View.VISIBLE);
            mediaType.setImageResource(R.drawable.mage_media_type_gif);
        } else {
            mediaType.setVisibility(View.GONE);
        }
    }

    /**
     * 设置视频时长部分的代码
     */
    private void setVideoDurationStatus() {
        if (getData().isVideo()) {
            videoDuration.setVisibility(View.VISIBLE);
            // The duration is divided by 1000, so it is treated as milliseconds and truncated to
            // whole seconds. For example, 125000 becomes 125, which formatElapsedTime shows as
            // "02:05".
            videoDuration.setText(DateUtils.formatElapsedTime(getData().getDuration() / 1000));
        } else {
            videoDuration.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_view) {
            // Selection is toggled by the holder's current adapter position, not by the bound
            // element.
            SelectionManager.getInstance().toggleSelection(getAdapterPosition());
            return;
        }

        // 点击图片的事件
        if (v.getId() == R.id.media_thumbnail_layer) {
            MediaElementOptions options = SelectionManager.getInstance().getOptions();
            // With no options, or with preview-on-click off, a thumbnail tap toggles selection
            // exactly like the check box.
            if (options != null && options.isPreviewOnClick()) {
                SelectionManager.getInstance().preview(getData());
            } else {
                SelectionManager.getInstance().toggleSelection(getAdapterPosition());
            }
        }
    }
}
