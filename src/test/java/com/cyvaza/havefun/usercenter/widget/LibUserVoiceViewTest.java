/*
 * Tests how LibUserVoiceView caches downloaded voice intros and reports playback, with no server
 * involved. A temporary file in the app cache directory serves as the downloaded voice, and
 * ShadowMediaPlayer is told how to respond when that path is opened. onVoiceLoaded records the
 * file for a uid and URL. findLocalVoicePath then looks it up for the same uid: it returns the
 * path while the URL matches, or an empty string after removing the file once the URL differs.
 */
package com.cyvaza.havefun.usercenter.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvaza.havefun.framework.bean.VoiceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

/**
 * A downloaded voice intro is kept (SQLite hw_voice_info) under the user and the URL's hash,
 * found again while the URL stays the same, and dropped with its file once the URL changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibUserVoiceViewTest {

    /**
     * Every voice uses the fixed uid 10001, so both lookups in a test address the same user and
     * differ only by URL.
     */
    private VoiceBean voice(String url) {
        VoiceBean voice = new VoiceBean();
        voice.setUid("10001");
        voice.setVoiceUrl(url);
        return voice;
    }

    @Test
    public void downloadedVoiceIsFoundUntilItsUrlChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibUserVoiceView view = new LibUserVoiceView(app);
        File file = File.createTempFile("voice", ".aac", app.getCacheDir());
        // Registers a 1000 ms duration and no preparation delay for the file's path, so the shadow
        // player can open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        view.onVoiceLoaded(voice("http://127.0.0.1/voice/a.aac"), file.getAbsolutePath());
        // The lookup URL has spaces around it, so this match holds only if the view trims the URL
        // before comparing or hashing it.
        assertEquals(file.getAbsolutePath(), view.findLocalVoicePath(voice(" http://127.0.0.1/voice/a.aac ")));
        assertTrue(file.exists());

        // A different URL for the same uid yields the empty string and must also delete the stored
        // file, as the next assertion checks.
        assertEquals("", view.findLocalVoicePath(voice("http://127.0.0.1/voice/b.aac")));
        assertFalse(file.exists());
    }

    @Test
    public void aVoiceThePlayerCannotOpenIsNotShownPlaying() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibUserVoiceView view = new LibUserVoiceView(app);
        File file = File.createTempFile("voice", ".aac", app.getCacheDir());
        // Makes opening this path throw an IOException, so loading the voice fails when the player
        // opens the file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(file.getAbsolutePath()), new IOException("unreadable"));

        view.onVoiceLoaded(voice("http://127.0.0.1/voice/c.aac"), file.getAbsolutePath());
        // animationDrawable is read straight from the view; a failed open must leave the playing
        // animation stopped.
        assertFalse(view.animationDrawable.isRunning());
    }
}
