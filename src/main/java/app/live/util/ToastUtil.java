/*
 * Shows toasts: plain text messages go through one shared, reused Toast, while image and layout
 * toasts build a fresh Toast on each call. showToast and showToastWithDuration pass their defaults
 * down to showToastWithGravity, with -1 meaning leave the gravity as it is.
 */
package app.live.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvaza.common.live.R;

public class ToastUtil {


    /**
     * 获取到主线程的handler
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first text toast and reused afterwards, so a new message replaces the text of
     * the toast already shown instead of queuing another one.
     */
    public static Toast toast;
    public static Toast toastLong;
    public static final String TAG = ToastUtil.class.getSimpleName();
    public static Object lock = new Object();


    public static void showToast(final Context context, final String msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }


    /**
     * 显示Toast
     *
     * @param context  一个Context对象
     * @param msg    要显示的文本
     * @param duration Toast.LENGTH_LONG 或 Toast.LENGTH_SHORT等
     */
    public static void showToastWithDuration(final Context context, final String msg,
                                             final int duration) {
        showToastWithGravity(context, msg, duration, -1);
    }

    /**
     * 显示在指定位置的Toast
     *
     * @param context  一个Context对象
     * @param msg    要显示的文本
     * @param duration Toast.LENGTH_LONG 或 Toast.LENGTH_SHORT等
     * @param gravity  Gravity.CENTER 或Gravity.TOP等
     */
    public static void showToastWithGravity(final Context context, final String msg,
                                            final int duration, final int gravity) {

        if (toast != null) {
            toast.setText(msg);
            toast.setDuration(duration);
        } else {
            // The application context keeps the long-lived static toast from holding on to the
            // caller's activity.
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        }
        // With -1 a reused toast keeps whatever gravity an earlier call set on it.
        if (gravity > -1) {
            toast.setGravity(gravity, 0, 0);
        }

        toast.show();

    }


    public static void showImageToast(Context context, int resId) {
        Log.i(TAG, "---------3------");
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);

        LinearLayout layout = new LinearLayout(context);
        // The image is sized to the dimen_200 width and dimen_134 height resources, and the toast
        // is then centred.
        layout.addView(imageView, context.getResources().getDimensionPixelSize(R.dimen.dimen_200), context.getResources().getDimensionPixelSize(R.dimen.dimen_134));
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }


    public static void showLayoutToast(Context context, String msg, int duration) {

        // Inflated with no parent; the layout must contain a TextView with id toast_tv, or the
        // cast and setText fail.
        View contentView = LayoutInflater.from(context).inflate(R.layout.live_ui_base_toast_txt, null);
        ((TextView) contentView.findViewById(R.id.toast_tv)).setText(msg);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(contentView);
        toast.show();

    }

}
