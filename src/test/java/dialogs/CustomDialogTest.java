/*
 * Checks that CustomDialog.Builder combines a list of gravities with bitwise OR into the shown
 * window's gravity.
 */
package dialogs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDialogTest {

    @Test
    public void twoGravitiesAreCombined() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDialog.Builder builder = new CustomDialog.Builder(activity).setGravities(Arrays.asList(Gravity.BOTTOM, Gravity.CENTER_HORIZONTAL));
        builder.contentView = new TextView(activity);
        CustomDialog dialog = builder.build();
        dialog.show();
        // Gravity.BOTTOM (0x50) OR Gravity.CENTER_HORIZONTAL (0x01) gives 0x51; either gravity
        // alone would fail the check.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, dialog.getWindow().getAttributes().gravity);
    }
}
