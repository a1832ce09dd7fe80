/*
 * Callback pair for an album load: a start notice, then the loaded MediaAlbum list.
 */
package app.screenshot.album;

import syvelio.mage.media.beans.MediaAlbum;

import java.util.ArrayList;

public interface AlbumLoadCallback
{
    void onLoadStart();

    void onAlbumsLoaded(ArrayList<MediaAlbum> albums);
}
