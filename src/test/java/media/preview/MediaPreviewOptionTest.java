/*
 * Opens MediaPreviewActivity through MediaPreviewOption from a gallery host, with two elements in
 * SelectionManager and the first already selected. The listener records the previewed index and
 * the done and finish callbacks in fields the assertions read. The intent startPreview fires is
 * built into the preview activity by hand, and its views are tapped directly. A second test shows
 * that an element outside the list starts nothing.
 */
package media.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import com.cyvaza.havefun.framework.gallery.CSFGalleryBaseActivity;
import common.kit.media.manager.SelectionManager;
import common.kit.media.selector.MediaSelector;
import media.preview.listener.MediaPreviewListenerImpl;
import syvelio.framework.view.media.MediaPreviewActivity;
import syvelio.mage.R;
import syvelio.mage.media.FakeMediaStore;
import syvelio.mage.media.beans.MediaElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** The preview opens at the element's place in the list, toggles its check and reports done/finish. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPreviewOptionTest {

    CSFGalleryBaseActivity host;
    /**
     * Both are in SelectionManager's list in this order, so second sits at index 1.
     */
    MediaElement first, second;
    /**
     * Stays -1 until onElementPreview reports an index.
     */
    int page = -1;
    boolean done, finished;

    /**
     * Each element is backed by a real 20x20 image file in the host's cache directory.
     */
    MediaElement element(String name) throws Exception {
        MediaElement element = new MediaElement();
        element.path = FakeMediaStore.image(host.getCacheDir(), name, 20, 20).getAbsolutePath();
        element.mimeType = "image/png";
        return element;
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MmkvStore.initialize(app);
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        host = Robolectric.buildActivity(CSFGalleryBaseActivity.class).setup().get();
        first = element("a.png");
        second = element("b.png");
        SelectionManager.getInstance().setElements(Arrays.asList(first, second));
        MediaSelector.getInstance().reset();
        MediaSelector.getInstance().setSelectionCallback(null); // the singleton keeps the album screen's hook of an earlier test
        // The selection is cleared, and then first is selected, so exactly one element is selected
        // before the preview opens.
        MediaSelector.getInstance().select(first);
    }

    @Test
    public void previewTogglesAndReportsDone() {
        MediaPreviewOption.create(second).setDoneBtnText("完成").setListener(new MediaPreviewListenerImpl() {
            @Override
            public void onElementPreview(int index) {
                page = index;
            }

            @Override
            public void onDoneBtnClicked() {
                done = true;
            }

            @Override
            public void onPreviewFinish() {
                finished = true;
            }
        }).startPreview(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        MediaPreviewActivity preview = Robolectric.buildActivity(MediaPreviewActivity.class, intent).setup().get();
        // Idling delivers the preview's posted work, including the onElementPreview call.
        ShadowLooper.idleMainLooper();

        // second is at index 1 of 2, so the page is 1 and the title reads "2/2".
        assertEquals(1, page);
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.title_index)).getText().toString());
        preview.findViewById(R.id.check_view).performClick();
        // Checking second makes two selected elements, first and second, hence the count in
        // "完成(2)".
        assertEquals("完成(2)", preview.doneButton.getText().toString());
        assertTrue(second.isSelected());

        preview.findViewById(R.id.btn_done).performClick();
        // Idling lets the done tap reach both the done and finish callbacks before they are
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(done);
        assertTrue(finished);
    }

    @Test
    public void elementOutsideTheListOpensNothing() throws Exception {
        // c.png is not in SelectionManager's list, so no preview activity is started.
        MediaPreviewOption.create(element("c.png")).setDoneBtnText("完成").startPreview(host);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
