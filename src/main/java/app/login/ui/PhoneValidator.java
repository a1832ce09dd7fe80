/*
 * Checks phone number and verification code input. At the first failed check it shows a localized
 * warning toast and returns false; it returns true only when every check passes.
 */
package app.login.ui;

import android.content.Context;
import android.text.TextUtils;

import com.cyvaza.havafun.login.R;

import app.util2.ToastUtils;

public class PhoneValidator {
    public static boolean isValidPhone(Context context, String phone) {
        if (phone == null || TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.warn_phone_cannot_empty));
            return false;
        }
        // Only the length is checked, so any string of 11 or more characters passes, e.g.
        // "12345678901" or a longer one containing letters.
        if (phone.length() < 11) {
            ToastUtils.showToast(context, context.getResources().getString(
                    R.string.warn_phone_cannot_error));
            return false;
        }
        return true;
    }

    public static boolean isValidCode(Context context, String code) {
        if (code == null || TextUtils.isEmpty(code)) {
            ToastUtils.showToast(context,context.getResources().getString(R.string.register_captcha_no_data));
            return false;
        }
        return true;
    }

    /**
     * Checks run in order. A null in either field gives the combined warning. Then, if one side is
     * empty while the other is filled, the warning names the empty side. Both empty fall through
     * to the combined warning, and the length check runs only once both are filled. Example: phone
     * "" with code "1234" shows the phone-empty warning.
     */
    public static boolean isValidPhoneAndCode(Context context, String phone, String code) {
        if (phone == null || code == null) {
            ToastUtils.showToast(context,context.getResources().getString(R.string.warn_phone_cannot_empty_code_empty));
            return false;
        }
        if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            ToastUtils.showToast(context,context.getResources().getString(R.string.warn_phone_cannot_empty));
            return false;
        }
        if (TextUtils.isEmpty(code) && !TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(context,context.getResources().getString(
                    R.string.register_captcha_no_data));
            return false;
        }
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtils.showToast(context,context.getResources().getString(R.string.warn_phone_cannot_empty_code_empty));
            return false;
        }
        if (phone.length() < 11) {
            ToastUtils.showToast(context,context.getResources().getString(
                    R.string.warn_phone_cannot_error));
            return false;
        }
        return true;
    }
}
