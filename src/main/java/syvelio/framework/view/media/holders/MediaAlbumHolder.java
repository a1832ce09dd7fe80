/*
 * Binds one media album to a list row. findViews runs once from the superclass constructor: it
 * looks up the cover, name, count and selection views and hooks the row's click. Each later
 * setData call runs loadData, which fills texts and colours from the shared album options and the
 * selector's per-album count. A row click passes the bound album to the album selection manager's
 * switchAlbum.
 */
package syvelio.framework.view.media.holders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import common.kit.media.selector.MediaSelector;
import common.kit.media.manager.AlbumSelectionManager;

import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.R;
import syvelio.mage.media.beans.MediaAlbum;

import lib.image.loader.ImageLoader;

/**
 * 专辑项的ViewHolder
 */
public class MediaAlbumHolder
        extends MageViewHolderForActivity<AppCompatActivity, MediaAlbum>
        implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.mage_media_albums_list_item;

    public LinearLayout content;

    public ImageView cover;

    public TextView displayName;

    public TextView elementsCount;

    public TextView selection;

    public MediaAlbumHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void findViews() {
        cover = (ImageView) findViewById(R.id.mage_album_cover);
        displayName = (TextView) findViewById(R.id.mage_album_name);
        elementsCount = (TextView) findViewById(R.id.mage_album_element_count);
        selection = (TextView) findViewById(R.id.mage_album_selected_count);

        content = (LinearLayout) findViewById(R.id.album_item);
        // The listener is registered once, at construction. onClick reads getData() when the click
        // happens, so it targets whichever album is bound at that moment.
        content.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // 设置专辑名称
        displayName.setText(getData().getDisplayName());
        displayName.setTextColor(AlbumSelectionManager.getInstance().getAlbumOptions().getNameTextColor());

        // 设置内容数量
        String formatCount = AlbumSelectionManager.getInstance().getAlbumOptions().getCountFormat();
        // The count format is a String.format pattern taken from the options, and the element
        // count is passed as its only argument. For example, a pattern of "%d" with 12 elements
        // shows "12", so the pattern must accept the count's type or format throws.
        elementsCount.setText(String.format(formatCount, getData().getElementsCount()));
        elementsCount.setTextColor(AlbumSelectionManager.getInstance().getAlbumOptions().getCountTextColor());

        // 设置选中项目的数量
        int selectedCount = MediaSelector.getInstance().getSelectedCount(getData().getId());
        // The badge is explicitly hidden when nothing is selected, because a recycled row would
        // otherwise keep showing the previous album's selected count.
        if(selectedCount > 0) {
            selection.setVisibility(View.VISIBLE);
            String formatSelected = AlbumSelectionManager.getInstance().getAlbumOptions().getSelectedFormat();
            selection.setText(String.format(formatSelected, selectedCount));
            selection.setTextColor(AlbumSelectionManager.getInstance().getAlbumOptions().getSelectedTextColor());
        }else{
            selection.setVisibility(View.GONE);
        }

        // 读取封面图片
        ImageLoader
                .with(getActivity())
                .load(getData().getCoverPath())
                .applyDefaultOptions()
                .into(cover);
    }

    @Override
    public void onClick(View view) {
        // 切换专辑
        if (view.getId() == R.id.album_item) {
            // The switch is driven by the album object itself, not by the row position.
            AlbumSelectionManager.getInstance().switchAlbum(getData());
        }
    }
}
