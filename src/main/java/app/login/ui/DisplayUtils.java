/*
 * Static helpers for screen metrics, view sizing, dp-to-pixel conversion and posting toasts or
 * tasks to the main thread. Each metric method queries the WindowManager's default display afresh.
 * The status-bar methods read an internal dimension by reflection and return -1 when that lookup
 * fails. showToast routes through runOnMainThread, and both use the static mainHandler.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 显示相关工具类
 */
public class DisplayUtils {

    /**
     * Bound to the main looper when the class loads and reassigned inside showToast; runOnMainThread
     * posts through it when called off the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Throws so that the class is used only through its static members; any call to this
     * constructor fails.
     */
    public DisplayUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 设置View的宽高（像素）
     */
    public static void setViewSize(View view, int widthPixels, int heightPixels) {
        // Mutates the view's existing params in place. A view without params, for example one
        // never added to a parent, is left unchanged and none are created.
        ViewGroup.LayoutParams llp = view.getLayoutParams();
        if (llp == null) {
            return;
        }
        llp.width = widthPixels;
        llp.height = heightPixels;
        view.setLayoutParams(llp);
        view.requestLayout();
    }

    /**
     * 获得屏幕宽度，isDensity为true时返回dp值
     */
    public static int getScreenWidth(Context context, boolean isDensity) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        if (!isDensity) {
            return outMetrics.widthPixels;
        }
        // Dividing by density gives dp, truncated by the int cast: 1080 px at density 2.75 is
        // 392.7, returned as 392.
        return (int) (outMetrics.widthPixels / outMetrics.density);
    }

    /**
     * 获取状态栏高度，isDensity为true时返回dp值
     */
    public static int getStatusBarHeight(Context context, boolean isDensity) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        // statusHeight starts at -1, so any reflection or resource failure returns -1 rather than
        // 0.
        int x = 0, statusHeight = -1;
        try {
            // Loads the internal dimen class by reflection and reads its status_bar_height
            // resource id, then resolves that id to pixels through the app's Resources.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusHeight = context.getResources().getDimensionPixelSize(x);
            if (isDensity) {
                float density = outMetrics.density;
                Log.e("fff", "dm=" + density);
                // Truncating division: 63 px at density 2.75 is 22.9, returned as 22.
                statusHeight = (int) (statusHeight / density);
                Log.e("fff", "statusHeight=" + statusHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 获取当前窗口宽度
     */
    public static int getScreenWidthPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeightPixels(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        // Same reflective lookup as getStatusBarHeight, without the dp conversion; -1 means the
        // lookup failed.
        int x = 0, statusHeight = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 获取设备厂商
     */
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获得屏幕高度，isDensity为true时返回dp值
     */
    public static int getScreenHeight(Context context, boolean isDensity) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        if (!isDensity) {
            return outMetrics.heightPixels;
        }
        return (int) (outMetrics.heightPixels / outMetrics.density);
    }

    /**
     * 获得标题栏高度
     */
    public static int getTitleBarHeight(Activity activity) {
        Rect outRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // The top of the visible frame is taken as the status bar height. Subtracting it from the
        // content view's top leaves the title bar height, which is only meaningful once the window
        // has been laid out.
        int statusBarHeight = outRect.top;
        int contentViewTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        return contentViewTop - statusBarHeight;
    }


    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.0, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    public static void showToast(final Context context, final String msg) {
        //切换到主线程显示Toast
        mainHandler = new Handler(Looper.getMainLooper());

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void runOnMainThread(Runnable task) {
        // Compares loopers to tell whether the caller is on the main thread. There the task runs
        // synchronously before this method returns; on any other thread it is queued and runs
        // later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            //如果是主线程，直接使用runnable来运行
            task.run();
        } else {
            //否则使用handler使它在主线程中运行
            mainHandler.post(task);
        }
    }

}
