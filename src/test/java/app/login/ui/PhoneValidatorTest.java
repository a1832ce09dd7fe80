package app.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import com.cyvaza.havafun.login.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone login's input rules: a phone shorter than 11 characters or an empty code is
 * refused with its reason before any request; an 11-digit phone with a code passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneValidatorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The text of the latest toast (ToastUtils shows it in its own view). */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.cyvaza.havefun.framework.R.id.tvText)).getText().toString();
    }

    @Test
    public void malformedPhoneOrMissingCodeIsRefusedWithItsReason() {
        assertFalse(PhoneValidator.isValidPhone(context, "1380013800"));
        assertEquals(context.getString(R.string.warn_phone_cannot_error), toast());

        assertFalse(PhoneValidator.isValidPhoneAndCode(context, "13800138000", ""));
        assertEquals(context.getString(R.string.register_captcha_no_data), toast());

        assertFalse(PhoneValidator.isValidPhoneAndCode(context, "", ""));
        assertEquals(context.getString(R.string.warn_phone_cannot_empty_code_empty), toast());

        assertTrue(PhoneValidator.isValidPhoneAndCode(context, "13800138000", "123456"));
    }
}
