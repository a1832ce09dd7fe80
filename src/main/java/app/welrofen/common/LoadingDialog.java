/*
 * Wraps an Android Dialog that shows a loading layout with an optional label. The dialog is built
 * once in the constructor and reused for every show and dismiss. The label follows text: null
 * keeps it visible, an empty string hides it, and any other string is shown. Dismissals are
 * forwarded to a DismissCallback, except those that come within 800 ms of the previous one.
 */
package app.welrofen.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.common.live.hw.ui.R;

/**
 * show() does nothing while the activity is null or finishing; dismiss() closes a showing dialog
 * even then.
 */
public class LoadingDialog {

    public Activity activity;

    public Dialog dialog;

    public TextView textView;

    public String text = null;

    /**
     * Milliseconds of the latest dismissal. Because it starts at 0, the first dismissal always
     * reaches the callback.
     */
    public long lastDismissTime = 0;
    public DismissCallback dismissCallback;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
        initDialog(activity);
    }

    public LoadingDialog(Activity activity, String text) {
        // text is assigned before initDialog runs, so the first label uses it. The one-argument
        // constructor leaves text null, which keeps the layout's own text visible.
        this.text = text;
        this.activity = activity;
        initDialog(activity);
    }

    public void setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        dialog.setOnCancelListener(onCancelListener);
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    private void initDialog(Activity activity) {
        this.dialog = new Dialog(activity, R.style.hw_live_ui_img_loading_dialog);
        // Touches outside the dialog never close it; cancelling with the back key is governed by
        // setCancelable.
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View image_loading_dialog_view = inflater.inflate(R.layout.hw_live_ui_img_loading_dialog, null);
        textView = (TextView) image_loading_dialog_view.findViewById(R.id.lib_framework_img_emptyText);
        if (null != text) {
            textView.setText(text);
            if (text.length() == 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        image_loading_dialog_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(image_loading_dialog_view);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                long curTime = System.currentTimeMillis();

                // Example: with dismissals at t, t+500 and t+1400 ms, the first reaches the
                // callback and the second is dropped, since 500 is not over 800. The third passes,
                // since 900 ms have gone by since the dropped one. A cancel also lands here,
                // because Dialog.cancel dismisses the dialog.
                if (curTime - lastDismissTime > 800) {
                    if (null != dismissCallback) {
                        dismissCallback.onDismiss();
                    }
                }

                // This is updated on every dismissal, including dropped ones, so a rapid series
                // keeps suppressing the callback.
                lastDismissTime = curTime;
            }
        });
    }

    public void setText(String text) {
        this.text = text;
        if (null != text) {
            textView.setText(text);
            if (text.length() == 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            // A null text shows a fixed loading label. initDialog, by contrast, leaves the
            // layout's own text in place for null.
            textView.setText("加载中");
            textView.setVisibility(View.VISIBLE);
        }

    }

    public void dismiss() {

        if (activity == null || !dialog.isShowing()) {
            return;
        }

        dialog.dismiss();
    }

    public void show() {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        dialog.show();
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
