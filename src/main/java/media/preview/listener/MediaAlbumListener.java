/*
 * Callback interface that reports a chosen album by passing the album itself.
 */
package media.preview.listener;

import syvelio.mage.media.beans.MediaAlbum;

public interface MediaAlbumListener {

    /**
     * 当相册被选中时的回调
     */
    void onAlbumSelected(MediaAlbum album);
}
