package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Properties;

/**
 * Package facts of the running app: version, signature, debug switch, bundled properties.
 */
public class AppUtils {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info != null ? info.versionCode : 0;
    }

    /**
     * The build's "mage_debug" meta-data switch (false when absent): a debug build that starts no
     * background services.
     */
    public static boolean isMageDebug(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta != null && meta.getBoolean("mage_debug", false);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean canHandleUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Hex fingerprint (algorithm e.g. "SHA1") of the app's signing certificate; defaultValue when
     * it cannot be read.
     */
    public static String getAppFingerprint(Context context, String defaultValue, String algorithm) {
        try {
            PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info != null ? info.signatures : null;
            if (signatures == null || signatures.length == 0) {
                return defaultValue;
            }
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The system user agent with characters outside printable ASCII written as \\uXXXX, as HTTP
     * headers allow no others.
     */
    public static String getEscapedUserAgent() {
        String agent = System.getProperty("http.agent", "");
        StringBuilder sb = new StringBuilder();
        for (char c : agent.toCharArray()) {
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Properties file packed in the app's assets; null when it cannot be read.
     */
    public static Properties readApkProperties(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (Exception e) {
            return null;
        }
    }

    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Exception e) {
            return null;
        }
    }
}
