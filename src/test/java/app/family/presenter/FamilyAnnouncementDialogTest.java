/*
 * Drives the family announcement dialog against the local API server. The test issues tokens for
 * user 9001 and stores them, then opens the dialog on a host activity with a TextView holding the
 * current notice. It types new text and taps confirm, then polls the main looper until the second
 * panel shows. Finally it checks that the panels swapped, that the dialog stayed open and that the
 * passed TextView now holds the saved text.
 */
package app.family.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.token.TokenStore;
import com.cyvaza.havefun.usercenter.R;
import com.cyvaza.havefun.usercenter.activity.AboutUsActivity;
import localapi.LocalApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The family head edits the notice; on success the editor gives way to its done panel. */
@RunWith(RobolectricTestRunner.class)
public class FamilyAnnouncementDialogTest {

    @Test
    public void savedNoticeSwitchesTheEditorToItsDonePanel() throws Exception {
        // the head of the server's first family (a home-tab room host)
        JSONObject tokens = LocalApiServer.get().store().issueTokens("9001");
        // Both tokens are stored with a lifetime of 3,600,000 ms, which is one hour, so they stay
        // valid for the whole test.
        TokenStore.saveShortToken(tokens.getString("shortToken"), 3600_000L);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        AboutUsActivity host = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView notice = new TextView(host);
        notice.setText("欢迎");

        // Family id "1" is passed with the notice view; ShadowDialog records the opened dialog so
        // the next line can fetch it as the latest one.
        new FamilyAnnouncementDialog(host).showAnnouncementDialog("1", notice);
        Dialog editor = ShadowDialog.getLatestDialog();
        View first = editor.findViewById(R.id.ll_first_content_family_home_announcement_lib_user);
        View second = editor.findViewById(R.id.ll_second_content_family_home_announcement_lib_user);
        // Before confirming, only the editing panel is visible.
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
        ((EditText) editor.findViewById(R.id.et_content_family_home_announcement_lib_user)).setText("每晚八点见");
        editor.findViewById(R.id.iv_confirm_family_home_announcement_lib_user).performClick();
        // The save reply arrives asynchronously, so the loop idles the main looper 10 ms and
        // sleeps 10 ms per round. It runs for up to 300 rounds, roughly 3 to 6 seconds, and stops
        // as soon as the done panel is visible.
        for (int i = 0; i < 300 && second.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.GONE, first.getVisibility());
        // A successful save only swaps the panels; it does not dismiss the dialog.
        assertTrue(editor.isShowing());
        assertEquals("每晚八点见", notice.getText().toString()); // the page shows the saved notice
    }
}
