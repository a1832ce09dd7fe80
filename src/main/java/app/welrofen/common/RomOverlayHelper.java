/*
 * Detects MIUI and Flyme through SystemProps and opens a permission page for this app: the ROM's
 * own editor when an activity resolves for it, otherwise the standard app-details settings screen.
 */
package app.welrofen.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 悬浮窗权限：Android 6.0 以下自带悬浮窗开关的 ROM（MIUI、Flyme）
 */
public class RomOverlayHelper {

    public static boolean isMiui() {
        // MIUI is recognised by a non-empty ro.miui.ui.version.name property; the empty default
        // stands for an unset property.
        return !TextUtils.isEmpty(SystemProps.getSystemProperty("ro.miui.ui.version.name", ""));
    }

    public static boolean isSpecialRom() {
        return isMiui() || SystemProps.isFlyme();
    }

    /**
     * 打开 ROM 的权限编辑页，打不开时打开本应用的系统设置页
     */
    public static void openPermissionPage(Context context) {
        Intent intent;
        // Any ROM that is not MIUI gets the Meizu intent, so on other ROMs the page opened depends
        // on the fallback below.
        if (isMiui()) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", context.getPackageName());
        } else {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.putExtra("packageName", context.getPackageName());
        }
        // resolveActivity returns null when no installed activity handles the intent, where
        // startActivity would throw.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        // NEW_TASK lets a non-Activity context, such as the application, start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
