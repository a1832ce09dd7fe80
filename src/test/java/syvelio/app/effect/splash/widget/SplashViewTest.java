/*
 * Checks that a SplashView given a video file for its web splash stays unfinished until the
 * video's completion listener fires.
 */
package syvelio.app.effect.splash.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.splash.VideoSplashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashViewTest {

    @Test
    public void aWebSplashIsFinishedOnlyWhenItsVideoEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "splash.mp4");
        // An empty file is enough here, because only its path is handed to the view.
        video.createNewFile();
        SplashView view = new SplashView(app);
        view.showWebSplash(video.getPath());
        assertFalse(view.isFinished());
        // Robolectric's VideoView shadow exposes the completion listener that was registered, and
        // calling it runs the end-of-video path without any playback.
        shadowOf(((VideoSplashHandler) view.splashHandler).videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(view.isFinished());
    }
}
