/*
 * Shows short, centered toasts built from the lib_framework_tost_black layout, with text given
 * directly or as a string resource. The text entry points return without showing anything on a
 * null context. showToastView itself makes no such check and does the display.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvaza.havefun.framework.R;

/**
 * 提示工具
 */
public class ToastUtils {

    // 显示内容简单文本
    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the layout must contain a TextView with id tvText, which
        // receives the message.
        View view = inflater.inflate(R.layout.lib_framework_tost_black, null);
        TextView tvText = (TextView) view.findViewById(R.id.tvText);
        tvText.setText(msg);
        showToastView(context, view);
    }

    public static void showToastIfNotEmpty(Context context, String msg) {
        if (context == null) {
            return;
        }
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            showToast(context, msg);
        }
    }

    public static void showToastResIdIfAttached(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToastResId(context, resId);
    }

    public static void showToastResId(Context context, int resId) {
        if (context == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lib_framework_tost_black, null);
        TextView tvText = (TextView) view.findViewById(R.id.tvText);
        // getString throws Resources.NotFoundException when resId names no string.
        tvText.setText(context.getResources().getString(resId));
        showToastView(context, view);
    }

    public static void showToastView(Context context, View view) {
        // A new Toast is built on each call, so rapid calls queue several toasts rather than
        // replacing one.
        Toast toast = new Toast(context);
        // 居中显示
        toast.setGravity(Gravity.CENTER, 0, 0);
        // 显示时间为短
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

}
