/*
 * Binds one album Item to a row on the AlbumList screen and opens that album's photos when the row
 * is tapped. findViews looks up the cover, name and count views and makes the whole row clickable.
 * loadData fills those views from the bound item, so it relies on findViews having run first.
 * onClick starts AlbumPhotos with the item's id.
 */
package com.syvelio.ui.image.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.image.AlbumList;
import com.syvelio.ui.image.AlbumPhotos;

import app.picker.item.Item;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;

public class AlbumsViewHolder
        extends MageViewHolderForActivity<AlbumList, Item>
        implements View.OnClickListener
{

    public static int LAYOUT_ID = R.layout.cjt_image_gallery_albums_item;

    public ImageView caver;

    public TextView albumName;

    public TextView totalCount;

    public TextView selectedCount;

    public AlbumsViewHolder(@NonNull Activity context, @NonNull View itemView)
    {
        super(context, itemView);
    }

    @Override
    public void findViews()
    {
        caver = (ImageView) findViewById(R.id.album_cover);
        albumName = (TextView) findViewById(R.id.album_name);
        totalCount = (TextView) findViewById(R.id.total_count);
        selectedCount = (TextView) findViewById(R.id.selected_count);
        getItemView().setOnClickListener(this);
    }

    @Override
    public void loadData()
    {
        albumName.setText(getData().getTitle());
        // The figure in parentheses comes from the item's getPosition value, so 12 is shown as
        // "(12)".
        totalCount.setText("(" + getData().getPosition() + ")");

        // 封面缩放到 200x200 后显示
        ((RequestBuilder) ((RequestBuilder) Glide.with(getActivity()).load(new File(getData().getUrl())).centerCrop()).override(200, 200)).into(caver);

        // The badge appears only for a positive progress value. Zero or less hides it with
        // INVISIBLE, which keeps its layout space. It also clears the text so no earlier number
        // stays in the view.
        if(getData().getProgress() > 0){
            selectedCount.setVisibility(View.VISIBLE);
            selectedCount.setText(String.valueOf(getData().getProgress()));
        }else{
            selectedCount.setVisibility(View.INVISIBLE);
            selectedCount.setText("");
        }
    }

    @Override
    public void onClick(View v)
    {
        // 在这里点了某个相册以后，进入相册的详情

        Intent albumPhotoIntent = new Intent();
        albumPhotoIntent.setClass(getActivity(), AlbumPhotos.class);
        // The extra key "albumId" carries the tapped album's id to the AlbumPhotos screen.
        albumPhotoIntent.putExtra("albumId", getData().getId());

        getActivity().startActivity(albumPhotoIntent);

    }
}
