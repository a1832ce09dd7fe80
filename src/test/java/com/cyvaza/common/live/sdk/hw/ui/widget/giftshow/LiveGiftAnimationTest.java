/*
 * Drives the gift banner under Robolectric with gift events built from JSON. The first test sends
 * an event with an empty avatar and checks the gift name, sender, prompt and receiver text. The
 * second points the avatar at a closed local port. In both, the banner only turns VISIBLE once the
 * avatar load has finished off the main thread, so each test polls, sleeping and draining the main
 * looper, until that happens.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget.giftshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.GiftEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Gift banner: a room gift event shows its gift, sender and single receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveGiftAnimationTest {

    @Test
    public void giftEventShowsGiftSenderAndReceiver() throws Exception {
        // setup() takes the host Activity through create, start and resume, so the banner has a
        // live Context to inflate into.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveGiftAnimation banner = new LiveGiftAnimation(host);
        banner.enqueueGift(new GiftEvent(new JSONObject("{\"num\":3,\"gift\":{\"giftName\":\"Rose\"},"
                + "\"giftSUser\":{\"uid\":\"1\",\"nickName\":\"Bob\",\"sex\":\"m\",\"avatar\":\"\"},"
                + "\"giftRUser\":[{\"uid\":\"2\",\"nickName\":\"Ann\",\"sex\":\"f\"}]}")));

        // Checked before the looper is drained: enqueueGift alone must mark the banner running and
        // fill its four text views.
        assertTrue(banner.getRunning());
        assertEquals("Rose", ((TextView) banner.findViewById(R.id.live_ui_base_gift_item_content)).getText().toString());
        assertEquals("Bob", ((TextView) banner.findViewById(R.id.live_ui_base_gift_item_sender_name)).getText().toString());
        assertEquals("送给", ((TextView) banner.findViewById(R.id.live_ui_base_gift_item_prompt)).getText().toString());
        assertEquals("Ann", ((TextView) banner.findViewById(R.id.live_ui_base_gift_item_receiver_name)).getText().toString());
        // the sender's avatar loads off the main thread: the banner slides in once it has landed
        for (int i = 0; i < 500 && banner.getVisibility() != View.VISIBLE; i++) {
            // Sleeping gives the background load time to finish, and idle() then runs what it
            // posted to the main looper. The loop stops after 500 rounds of 10 ms, about 5 s, and
            // the final assert decides.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void bannerSlidesInWhenTheSendersAvatarFailsToLoad() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveGiftAnimation banner = new LiveGiftAnimation(host);
        // nothing listens on the avatar's port, so the load fails
        banner.enqueueGift(new GiftEvent(new JSONObject("{\"num\":1,\"gift\":{\"giftName\":\"Rose\"},"
                + "\"giftSUser\":{\"uid\":\"1\",\"nickName\":\"Bob\",\"sex\":\"m\",\"avatar\":\"http://127.0.0.1:9/avatar.png\"},"
                + "\"giftRUser\":[{\"uid\":\"2\",\"nickName\":\"Ann\",\"sex\":\"f\"}]}")));
        // Same polling as above: a failed load must still end with the banner visible, not left
        // hidden.
        for (int i = 0; i < 500 && banner.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
