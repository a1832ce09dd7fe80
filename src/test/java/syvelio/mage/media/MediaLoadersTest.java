/*
 * Registers a provider whose query throws SecurityException, then runs MediaAlbumLoader and
 * MediaElementLoader against it. FakeMediaStore.await idles the main looper until both callbacks
 * have delivered a list. Both loads are expected to report an empty list.
 */
package syvelio.mage.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import android.database.Cursor;

import app.screenshot.album.AlbumLoadCallback;
import app.screenshot.album.ElementLoadCallback;
import syvelio.mage.media.beans.MediaAlbum;
import syvelio.mage.media.beans.MediaElement;
import syvelio.mage.media.options.MediaAlbumOptions;
import syvelio.mage.media.options.MediaElementOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The album and photo loaders when the media provider refuses the query (storage permission missing). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaLoadersTest {

    /** A media provider that refuses every query, as without storage permission. */
    public static class RefusingMediaStore extends FakeMediaStore {
        /**
         * FakeMediaStore's other provider methods are inherited unchanged, and only query is
         * replaced.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            throw new SecurityException("Permission Denial: reading MediaProvider");
        }
    }

    /**
     * Each field stays null until its callback runs, and await polls for both fields to be set.
     */
    ArrayList<MediaAlbum> albums;
    ArrayList<MediaElement> elements;

    @Test
    public void refusedQueryEndsBothLoadsWithEmptyLists() throws Exception {
        // The provider is registered directly rather than through install(), so FakeMediaStore's
        // static lists are not reset, though this test never reads them.
        Robolectric.setupContentProvider(RefusingMediaStore.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        new MediaAlbumLoader(app, new MediaAlbumOptions(1).setShowAllAlbum(true), new AlbumLoadCallback() {
            public void onLoadStart() {
            }

            public void onAlbumsLoaded(ArrayList<MediaAlbum> loaded) {
                albums = loaded;
            }
        }).load();
        // The element loader is given null as its first option argument.
        new MediaElementLoader(app, new MediaElementOptions(null, 1), new ElementLoadCallback() {
            public void onLoadStart() {
            }

            public void onElementsLoaded(ArrayList<MediaElement> loaded) {
                elements = loaded;
            }
        }).load();
        // Both loads deliver on the main looper, so await keeps idling it until both lists are
        // set.
        FakeMediaStore.await(() -> albums != null && elements != null);

        assertEquals(0, albums.size());
        assertEquals(0, elements.size());
    }
}
