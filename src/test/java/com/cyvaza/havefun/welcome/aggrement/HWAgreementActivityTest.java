/*
 * Tests the two agreement screens against the key-value store and the local broadcast sent on
 * acceptance. The @Before step rebuilds the framework singletons and sets the stored status to 0.
 * It also registers a receiver for the agree action that counts broadcasts in agreed, so each test
 * can assert how many acceptances were announced. The splash variant is checked for back-key
 * handling and for the decline-then-confirm path, and the plain variant for accepting an updated
 * agreement version.
 */
package com.cyvaza.havefun.welcome.aggrement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.command.CommandManager;
import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import app.module.ModuleStorage;
import app.page.PageStorage;

import com.cyvaza.havefun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HWAgreementActivityTest {

    /**
     * A one-element array lets the anonymous receiver increment the count. Each test gets a new
     * instance starting at 0.
     */
    private final int[] agreed = {0};

    @Before
    public void store() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleStorage.instance = null;
        PageStorage.instance = null;
        CommandManager.instance = null;
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        MmkvStore.initialize(app);
        MmkvStore.getInstance().putInt("hw_local_showagreement_status", 0);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                agreed[0]++;
            }
        }, new IntentFilter("hw_local_agree_agreement_action"));
    }

    @Test
    public void backIsSwallowedAndAConfirmedDeclineStillClosesAsAgreed() throws Exception {
        HWAgreementActivity4Splash splash = Robolectric.buildActivity(HWAgreementActivity4Splash.class).setup().get();
        // A full back press is sent, both the down and the up event, and the screen must still
        // stay open.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.isFinishing());

        // Declining swaps the agreement content for the after-decline content instead of closing
        // the screen.
        splash.findViewById(R.id.bhf_disagree_tv).performClick();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.bhf_after_disagree_content_fl).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.bhf_agree_content_ll).getVisibility());
        // Without this wait, the confirm tap would land inside the 200 ms window and be dropped.
        Thread.sleep(250); // the click listener drops a second click within 200 ms
        splash.findViewById(R.id.bhf_disaagree_yes_tv).performClick();
        // LocalBroadcastManager delivers through a main-thread handler, so the looper must idle
        // before agreed is counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        // Confirming the decline still sends exactly one acceptance broadcast and stores status 1,
        // the same outcome as agreeing.
        assertEquals(1, agreed[0]);
        assertEquals(1, MmkvStore.getInstance().getInteger("hw_local_showagreement_status"));
    }

    @Test
    public void theUpdatedAgreementStoresItsVersionAndTheSecondAcceptance() {
        // Starting from status 1 (agreed once), accepting the updated agreement raises the status
        // to 2.
        MmkvStore.getInstance().putInt("hw_local_showagreement_status", 1);
        // The version travels as a string extra and must be stored unchanged under
        // hw_agreement_version.
        Intent intent = new Intent().putExtra("agreement_version", "3");
        HWAgreementActivity update = Robolectric.buildActivity(HWAgreementActivity.class, intent).setup().get();
        update.findViewById(R.id.bhf_agree_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(update.isFinishing());
        assertEquals(1, agreed[0]);
        assertEquals(2, MmkvStore.getInstance().getInteger("hw_local_showagreement_status"));
        assertEquals("3", MmkvStore.getInstance().getString("hw_agreement_version"));
    }
}
