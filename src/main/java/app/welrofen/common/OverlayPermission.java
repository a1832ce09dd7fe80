/*
 * Checks and requests permission to draw overlay windows, choosing the mechanism by API level. On
 * API 23 and up it uses Settings.canDrawOverlays; below that it calls AppOpsManager.checkOp
 * through reflection. canDrawOverlaysCompat instead, on API 26 only, tries to add and remove a
 * zero-size overlay view. checkOverlayPermission reports true below 23 unless RomOverlayHelper
 * flags a special ROM. requestOverlayPermission opens the system overlay settings with request
 * code 0, or the ROM helper's page below 23.
 */
package app.welrofen.common;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

import syvelio.framework.activity.MageActivity;

public class OverlayPermission {

    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        } else {
            return canDrawOverlaysByAppOps(context);
        }
    }

    @RequiresApi(api = 19)
    public static boolean canDrawOverlaysByAppOps(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class<?> clazz = AppOpsManager.class;
            Method method = clazz.getMethod("checkOp", int.class, int.class, String.class);
            // checkOp is looked up and called reflectively with the calling uid and the app's
            // package name; only MODE_ALLOWED counts as granted.
            int result = (int) method.invoke(manager, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName());
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    @RequiresApi(api = 23)
    public static boolean canDrawOverlaysByWindow(Context context) {
        try {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (manager == null) {
                return false;
            }

            View view = new View(context);
            // Overlay windows from API 26 on must use TYPE_APPLICATION_OVERLAY, so older levels
            // get TYPE_SYSTEM_ALERT; the probe is untouchable and unfocusable so it never takes
            // input.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    0,
                    0,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
            view.setLayoutParams(params);
            // A successful add counts as granted, and the view is removed at once; a rejected add
            // throws and lands in the catch, giving false.
            manager.addView(view, params);
            manager.removeView(view);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean canDrawOverlaysCompat(Context context) {
        final int version = Build.VERSION.SDK_INT;
        // Only API 26 exactly uses the window probe; 27 and later go through Settings.
        if (version == Build.VERSION_CODES.O) {
            return canDrawOverlaysByWindow(context);
        } else if (version >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return canDrawOverlaysByAppOps(context);
        }
    }

    public static boolean checkOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检测权限
            if (!Settings.canDrawOverlays(context)) {
                return false;
            } else {
                return true;
            }
        } else {
            // Below 23 on an ordinary ROM this returns true without any check.
            if (RomOverlayHelper.isSpecialRom()) {
                return canDrawOverlays(context);
            }
        }
        return true;
    }

    public static void requestOverlayPermission(MageActivity context) {
        if (Build.VERSION.SDK_INT >= 23) {
            // On Flyme the intent carries no package URI, so the settings page is not narrowed to
            // this app.
            if (!SystemProps.isFlyme()) {
                // 正常申请权限
                Intent overlay_required_intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                context.startActivityForResult(overlay_required_intent, 0);
            } else {
                // 弹出悬浮窗设置页面
                Intent overlay_required_intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                context.startActivityForResult(overlay_required_intent, 0);
            }
        } else if (RomOverlayHelper.isSpecialRom()) {
            RomOverlayHelper.openPermissionPage(context);
        }
    }

}
