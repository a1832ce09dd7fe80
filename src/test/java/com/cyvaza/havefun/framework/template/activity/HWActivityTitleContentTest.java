/*
 * Checks a minimal screen on HWActivityTitleContent that fills only its content frame with one
 * text view. The test checks that the current module becomes "hw" and that the content is shown.
 * It also checks that a global broadcast sent through the local broadcast manager puts an embed
 * barrage in row 0 only while the screen is resumed. init resets the framework, the barrage
 * manager and the local broadcast singleton before each test, so screens from earlier tests don't
 * react.
 */
package com.cyvaza.havefun.framework.template.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.framework.FrameworkConfig;
import app.kv.MmkvStore;

import core.mage.live.barrage.manager.BarrageManager;

import live.ui.sdk.LiveUISdk;

import syvelio.app.effect.embed.barrage.view.Barrage;
import syvelio.framework.MageApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HWActivityTitleContentTest {

    /**
     * Test subclass: no title, and a content frame holding one text view that the test checks is
     * shown.
     */
    public static class Screen extends HWActivityTitleContent {
        TextView body;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // setTheme only applies to views inflated after it, so it runs before super.onCreate
            // builds the page.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        /**
         * Left empty because the test needs no title.
         */
        @Override
        public void initTitle(FrameLayout pageTitle) {
        }

        @Override
        public void initContent(FrameLayout pageContainer) {
            body = new TextView(this);
            body.setText("hw screen");
            pageContainer.addView(body);
        }
    }

    @Before
    public void init() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        MmkvStore.initialize(app);
        // Clears showing and pending barrages so rows used by an earlier test don't make row 0
        // look taken.
        BarrageManager.getInstance().clear();
        // the local broadcast manager is a static singleton: drop the screens earlier tests left resumed
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the static instance null, the next getInstance builds a fresh manager with no
        // receivers.
        instance.set(null, null);
    }

    private void sendGlobalBroadcast(Screen screen) throws Exception {
        // Level 60 lies in the 51..100 band the test expects to use row 0; the JSON travels as a
        // string in the intent's "content" extra.
        JSONObject message = new JSONObject()
                .put("msgType", 1025).put("level", 60).put("template", "global_bc_02")
                .put("content", new org.json.JSONArray().put(new JSONObject().put("type", 1).put("text", "hi all")));
        // sendBroadcastSync runs the receivers before returning, so the barrage can be read right
        // away without idling the looper.
        LocalBroadcastManager.getInstance(screen).sendBroadcastSync(
                new Intent("com.cyvaza.common.live.im.msg_custom").putExtra("content", message.toString()));
    }

    @Test
    public void hwScreenShowsItsContentAndGlobalBroadcastsOnlyWhileInFront() throws Exception {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        MageApplication.setCurrentActivity(screen);
        assertEquals("hw", LiveUISdk.getCurrentModule());
        assertTrue(screen.body.isShown());

        // a level 51..100 broadcast goes to row 0
        sendGlobalBroadcast(screen);
        Barrage shown = BarrageManager.getInstance().getShowing(0);
        assertNotNull(shown);
        assertEquals("EmbedBarrage>>>>>>0", shown.getTag());
        assertTrue(screen.findViewById(syvelio.app.effect.R.id.ae_embed_master).isShown());
        // the hint scrolls across and leaves the row free
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper has run the scroll, the barrage is gone and row 0 reads as empty.
        assertNull(BarrageManager.getInstance().getShowing(0));

        // After pause the screen is no longer in front, so the next broadcast is neither shown nor
        // kept pending for later.
        controller.pause();
        sendGlobalBroadcast(screen);
        assertNull(BarrageManager.getInstance().getShowing(0));
        assertEquals(0, BarrageManager.getInstance().getPendingCount());
    }
}
