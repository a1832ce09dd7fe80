package app.framework.util.codec;

import android.util.Base64;

/**
 * Base64 text for query strings: URL-safe alphabet, one line.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
