/*
 * A process-wide singleton that holds the album list items, the album query options and the
 * listener told about album taps. setAlbums replaces the contents of the inherited items list.
 * release resets the list and drops the options and the listener.
 */
package common.kit.media.manager;

import app.cache.ConfigBuilder;
import media.preview.listener.MediaAlbumListener;

import syvelio.mage.media.beans.MediaAlbum;
import syvelio.mage.media.options.MediaAlbumOptions;

import java.util.List;

/**
 * The loaded albums (the album list's data source), their options, and the album tap.
 */
public class AlbumSelectionManager extends ConfigBuilder<MediaAlbum, AlbumSelectionManager>
{
    private static final AlbumSelectionManager INSTANCE = new AlbumSelectionManager();

    public MediaAlbumOptions options;
    public MediaAlbumListener listener;

    public static AlbumSelectionManager getInstance()
    {
        return INSTANCE;
    }

    public void setListener(MediaAlbumListener listener)
    {
        this.listener = listener;
    }

    public void setOptions(MediaAlbumOptions options)
    {
        this.options = options;
    }

    public MediaAlbumOptions getAlbumOptions()
    {
        return options;
    }

    public void setAlbums(List<MediaAlbum> albums)
    {
        items.clear();
        items.addAll(albums);
    }

    public void switchAlbum(MediaAlbum album)
    {
        // Without a listener, an album tap does nothing.
        if (listener != null)
            listener.onAlbumSelected(album);
    }

    public void release()
    {
        resetToDefaults();
        options = null;
        listener = null;
    }
}
