/*
 * Builds the album list from one MediaStore image query and delivers it through AlbumLoadCallback.
 * load runs the static query on the io scheduler and posts the result to the main thread. A
 * failure is reported as an empty list, so onAlbumsLoaded follows onLoadStart either way unless
 * release unsubscribes first. The query reuses MediaElementLoader's column list and bucket-name
 * reader, so both loaders read the same columns.
 */
package syvelio.mage.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.screenshot.album.AlbumLoadCallback;

import syvelio.mage.media.beans.MediaAlbum;
import syvelio.mage.media.options.MediaAlbumOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Groups the MediaStore images by bucket into albums (cover = newest image), with the "all" album
 * (id "-1") first when the options ask for it. Queries off the main thread, answers on it.
 */
public class MediaAlbumLoader
{
    public static final String ALL_ALBUM_ID = "-1";

    public Context context;
    public MediaAlbumOptions options;
    public AlbumLoadCallback callback;
    public Subscription subscription;

    public MediaAlbumLoader(Context context, MediaAlbumOptions options, AlbumLoadCallback callback)
    {
        // Keeps only the application context, so a pending load does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.options = options;
        this.callback = callback;
    }

    public void load()
    {
        // Runs synchronously on the caller's thread, before any query work starts.
        callback.onLoadStart();
        subscription = Observable.fromCallable(new Callable<ArrayList<MediaAlbum>>()
        {
            @Override
            public ArrayList<MediaAlbum> call()
            {
                return query(context, options);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<MediaAlbum>>()
                {
                    @Override
                    public void call(ArrayList<MediaAlbum> albums)
                    {
                        callback.onAlbumsLoaded(albums);
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        // Errors, including a missing column reported by getColumnIndexOrThrow,
                        // arrive as an empty list rather than as a separate error callback.
                        callback.onAlbumsLoaded(new ArrayList<MediaAlbum>());
                    }
                });
    }

    public void release()
    {
        // Null before the first load. After unsubscribing, neither a result nor an empty list
        // reaches the callback.
        if (subscription != null)
            subscription.unsubscribe();
    }

    public static ArrayList<MediaAlbum> query(Context context, MediaAlbumOptions options)
    {
        // LinkedHashMap keeps buckets in order of first appearance; since rows come newest first,
        // albums are ordered by their newest image.
        LinkedHashMap<String, MediaAlbum> buckets = new LinkedHashMap<>();
        MediaAlbum all = new MediaAlbum();
        all.setId(ALL_ALBUM_ID);
        all.setName(options.getAllAlbumName());
        all.setDefaultAlbum(true);
        // Rows are sorted by DATE_MODIFIED descending, so the first row seen for a bucket is its
        // newest image and becomes that bucket's cover.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaElementLoader.PROJECTION, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null)
        {
            try
            {
                while (cursor.moveToNext())
                {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    MediaAlbum album = buckets.get(bucketId);
                    // Example: rows A (bucket 1), B (bucket 2), C (bucket 1) give bucket 1 a count
                    // of 2 with cover A, bucket 2 a count of 1 with cover B, and the all album a
                    // count of 3 with cover A.
                    if (album == null)
                    {
                        album = new MediaAlbum();
                        album.setId(bucketId);
                        album.setName(MediaElementLoader.bucketName(cursor));
                        album.coverPath = path;
                        buckets.put(bucketId, album);
                    }
                    album.elementsCount++;
                    if (all.coverPath == null)
                        all.coverPath = path;
                    all.elementsCount++;
                }
            } finally
            {
                cursor.close();
            }
        }
        // With a null cursor the list holds just the all album, with count 0 and a null cover, or
        // is empty when showAllAlbum is false.
        ArrayList<MediaAlbum> albums = new ArrayList<>();
        if (options.isShowAllAlbum())
            albums.add(all);
        albums.addAll(buckets.values());
        return albums;
    }
}
