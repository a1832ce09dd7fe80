/*
 * Loads the images of one album from MediaStore and hands them to ElementLoadCallback. load picks
 * the bucket filter on the calling thread and runs the static query on the io scheduler. There it
 * stamps every element with the options' checkable flag, then delivers the list on the main
 * thread; failures arrive as an empty list. MediaAlbumLoader also uses PROJECTION and bucketName,
 * so a column removed here breaks album loading too.
 */
package syvelio.mage.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.screenshot.album.ElementLoadCallback;

import syvelio.mage.media.beans.MediaElement;
import syvelio.mage.media.options.MediaElementOptions;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads the images of one album (a MediaStore bucket, or all of them for the default album) off the
 * main thread and hands them to the callback on the main thread, newest first.
 */
public class MediaElementLoader
{
    /**
     * query reads four of these columns and bucketName reads the fifth; dropping any of them makes
     * getColumnIndexOrThrow throw.
     */
    public static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE};

    public Context context;
    public MediaElementOptions options;
    public ElementLoadCallback callback;
    public Subscription subscription;

    public MediaElementLoader(Context context, MediaElementOptions options, ElementLoadCallback callback)
    {
        // Only the application context is kept; the query needs nothing but its ContentResolver.
        this.context = context.getApplicationContext();
        this.options = options;
        this.callback = callback;
    }

    public void load()
    {
        callback.onLoadStart();
        // A null album or the default album maps to null, which means no bucket filter, so every
        // image is loaded.
        final String bucketId = options.getAlbum() == null || options.getAlbum().isDefaultAlbum() ? null : options.getAlbum().getId();
        subscription = Observable.fromCallable(new Callable<ArrayList<MediaElement>>()
        {
            @Override
            public ArrayList<MediaElement> call()
            {
                ArrayList<MediaElement> elements = query(context, bucketId);
                // This runs on the io thread before delivery, so the callback receives elements
                // that already carry the options' flag.
                for (MediaElement element : elements)
                    element.checkable = options.isCheckable();
                return elements;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<MediaElement>>()
                {
                    @Override
                    public void call(ArrayList<MediaElement> elements)
                    {
                        callback.onElementsLoaded(elements);
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        // An exception from the query or from the stamping loop lands here and
                        // becomes an empty list.
                        callback.onElementsLoaded(new ArrayList<MediaElement>());
                    }
                });
    }

    public void release()
    {
        // Null before the first load. After unsubscribing, no list reaches the callback.
        if (subscription != null)
            subscription.unsubscribe();
    }

    /**
     * The images of a bucket, or of every bucket when bucketId is null.
     */
    public static ArrayList<MediaElement> query(Context context, String bucketId)
    {
        ArrayList<MediaElement> elements = new ArrayList<>();
        // The bucket id is bound as a selection argument instead of being concatenated into the
        // selection.
        String selection = bucketId == null ? null : MediaStore.Images.Media.BUCKET_ID + "=?";
        String[] args = bucketId == null ? null : new String[]{bucketId};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, args, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor gives an empty list, the same as an album with no images.
        if (cursor == null)
            return elements;
        try
        {
            while (cursor.moveToNext())
            {
                MediaElement element = new MediaElement();
                element.id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                element.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                element.bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                element.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                elements.add(element);
            }
        } finally
        {
            // Closed in finally, so a column lookup that throws still releases the cursor.
            cursor.close();
        }
        return elements;
    }

    /**
     * Bucket name of an element row; used by the album loader.
     */
    public static String bucketName(Cursor cursor)
    {
        // Reads the current row, so the cursor must be positioned on a row and include
        // BUCKET_DISPLAY_NAME, as PROJECTION does.
        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
    }
}
