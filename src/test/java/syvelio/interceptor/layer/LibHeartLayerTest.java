/*
 * Each test clears LayerManager's map, builds an activity, and shares a ShareOptions that carries
 * a recording HeartLayerListener. The resulting LibHeartLayer is taken as the latest dialog and
 * must be registered under the options' request id. The first test builds its options from link
 * JSON through LinkParser, and the second builds them directly. Both then tap a button and read
 * the listener log and whether the layer is still showing.
 */
package syvelio.interceptor.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.live.LayerManager;
import app.live.heart.HeartLayerListener;
import app.pay.model.ShareOptions;
import app.pay.parser.LinkParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import syvelio.app.interceptor.R;

/**
 * A heart invitation (ShareOptions, from a server link through LinkParser) shared on a screen
 * becomes the heart layer through LayerManager; its buttons tell the listener with the notify box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibHeartLayerTest {

    Activity activity;
    /**
     * Each listener call logs "stamp" or "plain", then the hasData flag, then whether the layer is
     * still showing at that moment.
     */
    final List<String> heard = new ArrayList<>();
    final HeartLayerListener listener = new HeartLayerListener() {
        @Override
        public void onSendWithStamp(LibHeartLayer layer, boolean hasData) {
            heard.add("stamp " + hasData + " " + layer.isShowing());
        }

        @Override
        public void onSendNoStamp(LibHeartLayer layer, boolean hasData) {
            heard.add("plain " + hasData + " " + layer.isShowing());
        }
    };

    @Before
    public void screen() {
        // Clearing the static map stops a layer from a previous test from matching this test's
        // request id.
        LayerManager.layerMap.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    LibHeartLayer show(ShareOptions options) {
        options.setListener(listener).share(activity);
        // Idling runs any work that share() queued, so the dialog is showing before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        LibHeartLayer layer = (LibHeartLayer) ShadowDialog.getLatestDialog();
        assertSame(layer, LayerManager.layerMap.get(options.getRequestId()));
        return layer;
    }

    @Test
    public void aLinksInvitationShowsTheStampButtonAndSendsOnTap() throws Exception {
        ShareOptions options = LinkParser.parse(new JSONObject("{\"link\":\"盖章发送\",\"link2\":[\"你们的匹配度 92%\",\"直接发送\"]}"));
        LibHeartLayer layer = show(options);
        TextView stamp = layer.findViewById(R.id.btn_send_with_stamp);
        assertEquals("盖章发送", stamp.getText().toString());
        assertEquals("你们的匹配度 92%", ((TextView) layer.findViewById(R.id.send_match_text)).getText().toString());
        // When only a stamp label and a match text are given, the plain send button and the notify
        // box are both hidden.
        assertEquals(View.INVISIBLE, layer.findViewById(R.id.btn_send_no_stamp).getVisibility());
        assertEquals(View.INVISIBLE, layer.findViewById(R.id.is_notify_today).getVisibility());

        stamp.performClick();
        // hasData is false because the notify box was hidden, and showing is true because the
        // listener runs before the layer closes.
        assertEquals("[stamp false true]", heard.toString());
        assertFalse(layer.isShowing());
    }

    @Test
    public void theNotifyBoxReachesTheListenerAndALayerNotDismissingOnClickStaysOpen() {
        // setAutoHide(false) keeps the layer open after a button tap, and the note supplies the
        // notify box text checked below.
        ShareOptions options = new ShareOptions().setAutoHide(false).setFooter("直接发送").setNote("今天不再提醒").setSaveEnabled(true);
        LibHeartLayer layer = show(options);
        CheckBox notify = layer.findViewById(R.id.is_notify_today);
        assertEquals("今天不再提醒", notify.getText().toString());
        assertEquals(View.INVISIBLE, layer.findViewById(R.id.btn_send_with_stamp).getVisibility());
        // Checking the box is what turns hasData to true in the callback.
        notify.setChecked(true);

        layer.findViewById(R.id.btn_send_no_stamp).performClick();
        assertEquals("[plain true true]", heard.toString());
        // The layer is still showing because auto-hide was turned off.
        assertTrue(layer.isShowing());
    }
}
