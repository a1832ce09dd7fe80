/*
 * Opens the voice-card screen after starting the local server and setting up the framework and
 * key-value store, then checks the header title and that the deck view exists. Unlike the other
 * voice tests, it neither resets the singletons nor logs a user in.
 */
package com.cyvaza.havafun.sound.appraisal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.TextView;

import com.cyvaza.havafun.sound.appraisal.activity.HWSoundCardActivity;
import com.cyvaza.havafun.sound.appraisal.cardstackview.CardStackView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import localapi.LocalApiServer;

/**
 * The voice-card screen: the tab fragment shows its header and the card deck.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceCardTabTest {

    @Before
    public void init() throws Exception {
        // The URL that start() returns is not kept; the screen only needs the server to be
        // running.
        LocalApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        MmkvStore.initialize(app);
    }

    @Test
    public void voiceCardScreenShowsTheDeck() {
        HWSoundCardActivity activity = Robolectric.buildActivity(HWSoundCardActivity.class).setup().get();
        // Runs the posted work, such as attaching the tab fragment, before the views are looked
        // up.
        ShadowLooper.idleMainLooper();
        TextView title = activity.findViewById(R.id.hw_sound_header_title);
        assertNotNull(title);
        assertEquals("声鉴卡", title.getText().toString());
        // The explicit cast fails with ClassCastException if that id holds any view other than the
        // deck.
        assertNotNull((CardStackView) activity.findViewById(R.id.hw_sound_card));
    }
}
