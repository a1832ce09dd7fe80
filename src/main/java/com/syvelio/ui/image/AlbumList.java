/*
 * The first picker screen, listing the device's albums in a RecyclerView backed by the shared
 * ItemRepository. load runs albums() on an IO thread, then on the main thread replaces the
 * repository contents and refreshes the adapter. The static current lets AlbumPhotos and
 * ImageCropper finish this screen when a pick completes; onDestroy clears current only if it still
 * points here.
 */
package com.syvelio.ui.image;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import app.picker.item.Item;
import app.picker.item.PickedImage;
import app.picker.store.ItemRepository;
import app.picker.store.SelectedImages;
import com.syvelio.ui.image.viewholders.AlbumsViewHolder;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.mage.media.MediaAlbumLoader;
import syvelio.mage.media.MediaElementLoader;
import syvelio.mage.media.beans.MediaAlbum;
import syvelio.mage.media.beans.MediaElement;
import syvelio.mage.media.options.MediaAlbumOptions;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Kit image picker, step 1: the MediaStore's albums (cover, name, count, selected mark); a row
 * opens AlbumPhotos. Closes itself when the pick completes.
 */
public class AlbumList extends MageActivity {

    /**
     * The most recently created instance, kept so later screens can close the list; it is set to
     * null when that instance is destroyed.
     */
    public static AlbumList current;

    public RecyclerView recyclerView;
    public AdapterForActivity adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = AdapterFactory.createActivityAdapter(this, new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                // Every row uses one view type, which is mapped to AlbumsViewHolder below.
                return 0;
            }
        }).setDataSource(ItemRepository.getInstance()).addContentItem(0, AlbumsViewHolder.class).build();
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return, e.g. from AlbumPhotos, so the picked counts are current; the reload
        // is skipped while the repository is empty.
        if (ItemRepository.getInstance().getItemCount() > 0)
            load();
    }

    public void load() {
        Observable.fromCallable(() -> albums())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // The repository is reset before it is filled, so albums from an earlier load
                    // are not listed twice.
                    ItemRepository.getInstance().resetToDefaults().addAllItems(items);
                    adapter.notifyDataSetChanged();
                }, error -> {
                });
    }

    /**
     * One Item per bucket: id = bucket id, title, url = cover, position = photo count, progress =
     * photos of it already picked.
     */
    public ArrayList<Item> albums() {
        ArrayList<Item> items = new ArrayList<>();
        // The combined all-photos album is excluded, so each Item maps to one real bucket.
        MediaAlbumOptions options = new MediaAlbumOptions(0).setShowAllAlbum(false);
        for (MediaAlbum album : MediaAlbumLoader.query(this, options)) {
            Item item = new Item();
            // Bucket ids are parsed as ints; an id that is not numeric throws, and load then ends
            // in its empty error handler without updating the list.
            item.id = Integer.parseInt(album.getId());
            item.title = album.getName();
            item.url = album.getCoverPath();
            item.position = album.getElementsCount();
            // Each album's photos are queried only to count the picked ones, e.g. an album of 40
            // photos with 3 in SelectedImages gets position 40 and progress 3.
            for (MediaElement element : MediaElementLoader.query(this, album.getId())) {
                PickedImage image = new PickedImage();
                image.setName(element.getPath());
                if (SelectedImages.containsPath(image))
                    item.progress++;
            }
            items.add(item);
        }
        return items;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer AlbumList may already have replaced current, so current is cleared only when it
        // is this instance.
        if (current == this)
            current = null;
    }
}
