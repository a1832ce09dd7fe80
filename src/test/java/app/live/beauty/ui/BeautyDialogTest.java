/*
 * Tests the beauty and effect dialogs against the SDK object that a BeautyController builds.
 * openBound creates a controller, binds it to a new BeautyDialog and returns the SDK, so tests can
 * read the levels, filter and effect it received. Saved choices persist in the "liveParams"
 * preferences and the effect position in BeautyDefaults. For that reason setUp clears both, and
 * tearDown drops the audio player singleton and the media player's static state. A second
 * openBound within one test therefore reads back what the first one saved.
 */
package app.live.beauty.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.common.live.sdk.faceunity.ui.FUBeautyControlView;

import app.audio.AudioPlayer;
import d.n.a.a.EffectListener;
import media.beauty.effects.panel.config.BeautyDefaults;
import player.core.BeautyController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Beauty panel on the engine's beauty SDK, and the effect grid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeautyDialogTest {

    Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // commit() writes synchronously, so the preferences are already empty before any dialog
        // reads them.
        host.getSharedPreferences("liveParams", Context.MODE_PRIVATE).edit().clear().commit();
        // Resets the static effect selection to the first position so every test starts from it.
        BeautyDefaults.setEffectPosition(0);
    }

    @After
    public void tearDown() {
        // The effect grid's music player is an app-wide singleton bound to the first activity.
        AudioPlayer.instance = null;
        // resetStaticState also drops the media info provider set by the music test.
        ShadowMediaPlayer.resetStaticState();
    }

    /**
     * A RecyclerView only creates view holders during layout, so the list is measured and laid out
     * at 1080 by 400 px before the holder is looked up. The lookup returns null if that row does
     * not fit.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(1080, 400);
        list.layout(0, 0, 1080, 400);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * The dialog goes out through a one-element array because the return value is the SDK. Each
     * call builds a fresh controller and SDK, while the saved preferences carry over.
     */
    EffectListener openBound(BeautyDialog[] out) {
        BeautyController controller = new BeautyController();
        controller.initBeauty(host);
        BeautyDialog dialog = new BeautyDialog(host);
        dialog.bindFaceUnity(controller);
        dialog.show();
        out[0] = dialog;
        return controller.getBeautySdk();
    }

    @Test
    public void shapeLevelAndFilterReachTheSdk() {
        BeautyDialog[] dialog = new BeautyDialog[1];
        EffectListener sdk = openBound(dialog);
        FUBeautyControlView control = dialog[0].beautyControl;

        // The type tab shows the face shape layout and hides the skin layout.
        control.typeTab.performClick();
        assertEquals(View.VISIBLE, control.faceLayout.getVisibility());
        assertEquals(View.GONE, control.skinLayout.getVisibility());
        // The fifth face shape option sets cheek thinning and eye enlarging to 0.8 and leaves blur
        // at 0.
        control.faceLayout.getChildAt(4).performClick();
        assertEquals(0.8f, sdk.cheekThinning, 1e-6);
        assertEquals(0.8f, sdk.eyeEnlarging, 1e-6);
        assertEquals(0f, sdk.blurLevel, 1e-6);

        control.filterTab.performClick();
        // Filter row 2 selects the filter whose name the SDK then reports.
        row(control.filterRecycler, 2).itemView.performClick();
        assertEquals("粉嫩", sdk.filter.getName());
    }

    @Test
    public void savedValuesComeBackOnlyOnceASkinLevelWasChosen() {
        BeautyDialog[] dialog = new BeautyDialog[1];
        openBound(dialog);
        FUBeautyControlView control = dialog[0].beautyControl;
        control.faceLayout.getChildAt(4).performClick();
        // Filter row 3 is chosen here, but its name only comes back once a skin level has also
        // been saved.
        row(control.filterRecycler, 3).itemView.performClick();

        // Shape and filter saved without a skin level: the next opening applies the defaults.
        EffectListener next = openBound(dialog);
        // resetBeauty applies the stored or default values to the new SDK. With no skin level
        // saved, blur 0.6, cheek 0.4 and the original filter come back instead of the chosen shape
        // and filter.
        dialog[0].resetBeauty();
        assertEquals(0.6f, next.blurLevel, 1e-6);
        assertEquals(0.4f, next.cheekThinning, 1e-6);
        assertEquals("原图", next.filter.getName());

        // Picking the sixth skin option saves a skin level. After that, the next opening restores
        // red level 1.0 together with the shape's 0.8 eye level and the row-3 filter.
        dialog[0].beautyControl.skinLayout.getChildAt(5).performClick();
        EffectListener last = openBound(dialog);
        dialog[0].resetBeauty();
        assertEquals(1.0f, last.redLevel, 1e-6);
        assertEquals(0.8f, last.eyeEnlarging, 1e-6);
        assertEquals("清新", last.filter.getName());
    }

    @Test
    public void tappedEffectGoesToTheSdkOnce() {
        BeautyController controller = new BeautyController();
        controller.initBeauty(host);
        EffectListener sdk = controller.getBeautySdk();
        EffectDialog dialog = new EffectDialog(host);
        dialog.effectListener = sdk;
        dialog.show();

        EffectDialog.EffectAdapter.EffectViewHolder cat =
                (EffectDialog.EffectAdapter.EffectViewHolder) row(dialog.effectRecycler, 1);
        cat.icon.performClick();
        assertEquals("猫耳", sdk.effect.getName());

        // Clearing the SDK's effect shows whether a second tap on the same row sends the effect
        // again; it does not.
        sdk.effect = null;
        ((EffectDialog.EffectAdapter.EffectViewHolder) row(dialog.effectRecycler, 1)).icon.performClick();
        assertNull(sdk.effect);
        // applyEffect sends the currently selected effect again, so it reappears on the SDK.
        dialog.applyEffect();
        assertEquals("猫耳", sdk.effect.getName());
    }

    @Test
    public void musicFilterLoopsUntilAnotherEffectIsTapped() {
        // Every media source reports a 60000 ms duration with no preparation delay, so the player
        // can prepare and play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        BeautyController controller = new BeautyController();
        controller.initBeauty(host);
        EffectDialog dialog = new EffectDialog(host);
        dialog.effectListener = controller.getBeautySdk();
        dialog.show();

        ((EffectDialog.EffectAdapter.EffectViewHolder) row(dialog.effectRecycler, 3)).icon.performClick();
        // Idling lets the player's prepare callbacks run before its state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        AudioPlayer player = AudioPlayer.getInstance(host);
        assertTrue(player.isPlaying());
        assertTrue(player.mediaPlayer.isLooping());

        ((EffectDialog.EffectAdapter.EffectViewHolder) row(dialog.effectRecycler, 2)).icon.performClick();
        // Tapping row 2 stops the looping music and sends that row's effect in its place.
        assertFalse(player.isPlaying());
        assertEquals("皇冠", controller.getBeautySdk().effect.getName());
    }
}
