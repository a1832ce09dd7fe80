/*
 * Covers two dialogs. MessageDialog shows its message, hides the right button and calls the
 * positive listener from the left button, then closes. LoadingDialog shows until dismissed and
 * does not reappear once its activity is finishing.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.havefun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDialogTest {

    @Test
    public void leftButtonAnswersThePositiveListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element array so the lambdas can write to it: 1 means the positive listener ran, 2
        // the negative.
        final int[] answered = {0};
        MessageDialog dialog = new MessageDialog.Builder(activity, 0.7f)
                .setMessage("Leave the family?")
                .setPositiveButton(true, android.R.string.ok, (d, which) -> answered[0] = 1)
                .setNegativeButton(false, android.R.string.cancel, (d, which) -> answered[0] = 2)
                .build();
        dialog.show();
        assertEquals("Leave the family?", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // With this setup the right button is GONE, and the positive listener is bound to the left
        // button.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_btn_right).getVisibility());
        dialog.findViewById(R.id.dialog_btn_left).performClick();
        assertEquals(1, answered[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogShowsUntilDismissedButNotOnAFinishingActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        // The dialog LoadingDialog put up is captured so its showing state can be checked after
        // dismiss and after finish.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        loading.dismiss();
        assertFalse(shown.isShowing());

        activity.finish();
        loading.show();
        // The activity is finishing, so the second show leaves the same dialog hidden.
        assertFalse(shown.isShowing());
    }
}
