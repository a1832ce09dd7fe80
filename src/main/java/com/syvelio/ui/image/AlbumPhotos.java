/*
 * The second picker screen: a three-column grid of one album's photos backed by the shared
 * PickedImageRepository. onCreate reads the album id, queries the photos on an IO thread and fills
 * the repository on the main thread. addSelectedPhoto, removeSelectedPhoto, completeSelection and
 * cropPhoto are the grid's actions; they work on the shared SelectedImages store and the
 * ImagePicker singleton.
 */
package com.syvelio.ui.image;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import app.picker.item.PickedImage;
import app.picker.store.PickedImageRepository;
import app.picker.store.SelectedImages;
import app.picker.ui.ImagePicker;
import com.syvelio.ui.image.viewholders.PhotosViewHolder;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.mage.media.MediaElementLoader;
import syvelio.mage.media.beans.MediaElement;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Kit image picker, step 2: the photos of the album in extra "albumId" as a grid; taps pick
 * (PhotosViewHolder), a crop-mode tap opens ImageCropper.
 */
public class AlbumPhotos extends MageActivity {

    public RecyclerView recyclerView;
    public AdapterForActivity adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id arrives as an int extra and is turned back into the string form that the media
        // query takes; a missing extra gives "0".
        final String albumId = String.valueOf(getIntent().getIntExtra("albumId", 0));
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = AdapterFactory.createActivityAdapter(this, new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                // There is a single view type, bound to PhotosViewHolder.
                return 0;
            }
        }).setDataSource(PickedImageRepository.getInstance()).addContentItem(0, PhotosViewHolder.class).build();
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);

        Observable.fromCallable(() -> photos(albumId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(images -> {
                    // The previous album's photos are removed from the shared repository before
                    // this album's photos are added.
                    PickedImageRepository.getInstance().resetToDefaults().addAllItems(images);
                    adapter.notifyDataSetChanged();
                }, error -> {
                });
    }

    public ArrayList<PickedImage> photos(String albumId) {
        ArrayList<PickedImage> images = new ArrayList<>();
        for (MediaElement element : MediaElementLoader.query(this, albumId)) {
            PickedImage image = new PickedImage();
            image.setName(element.getPath());
            image.setFilePath(element.getPath());
            // The index is the photo's position in this list: 0 for the first photo, 1 for the
            // next, and so on.
            image.setIndex(images.size());
            // Photos picked earlier are marked by looking up their path in SelectedImages.
            image.setSelected(SelectedImages.containsPath(image));
            images.add(image);
        }
        return images;
    }

    public void addSelectedPhoto(PickedImage image) {
        SelectedImages.addImage(image);
    }

    public void removeSelectedPhoto(PickedImage image) {
        SelectedImages.removeImage(image);
    }

    /**
     * Hands the picked images to the picker's callback and closes the picker screens.
     */
    public void completeSelection() {
        // The callback is told only when a picker with a callback exists; the screens close either
        // way.
        if (ImagePicker.instance != null && ImagePicker.instance.getCallback() != null)
            ImagePicker.instance.getCallback().onPicked(SelectedImages.getItems());
        // The album list behind this screen is closed too, so the whole picker goes away.
        if (AlbumList.current != null)
            AlbumList.current.finish();
        finish();
    }

    public void cropPhoto(PickedImage image) {
        Intent intent = new Intent(this, ImageCropper.class);
        // The image name holds the file path, because photos() sets both from the element path.
        intent.putExtra("path", image.getName());
        startActivity(intent);
    }
}
