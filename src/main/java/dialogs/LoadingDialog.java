/*
 * Wraps a Dialog that shows a loading layout with an optional message, tied to an Activity. Each
 * constructor stores the activity (the second also stores the message) and then calls buildDialog.
 * buildDialog inflates the layout, applies the message and installs a dismiss listener. show works
 * only while an activity is held and that activity is not finishing; dismiss also needs a held
 * activity. setMessage later updates the same TextView. The dismiss callback is rate-limited, so a
 * dismissal within 800 ms of the previous one does not reach it.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.havefun.framework.R;

/**
 * 加载时显示的弹窗
 **/
public class LoadingDialog {
    public Dialog dialog;
    public TextView messageView ;
    public String message = null;
    public Activity activity;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
        buildDialog(activity);
    }

    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Holds the epoch milliseconds of the previous dismissal. It starts at 0, so the first
     * dismissal always passes the 800 ms check.
     */
    public long lastDismissTime = 0L;
    public DismissCallback dismissListener;

    public void setDismissListener(DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show() {
        show(null);
    }

    private void buildDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.bhf_loading_dialog_2);
        dialog.setCanceledOnTouchOutside(false);

        View contentView = LayoutInflater.from(activity).inflate(R.layout.lib_framework_common_loading_dialog, null);
        messageView = (TextView) contentView.findViewById(R.id.lib_framework_img_emptyText);
        // A null message leaves the layout's own text visible. An empty message hides the
        // TextView, and any other text is shown.
        if(message!=null) {
            messageView.setText(message);
            if(message.length()==0) {
                messageView.setVisibility(View.GONE);
            }else {
                messageView.setVisibility(View.VISIBLE);
            }
        }else{
            messageView.setVisibility(View.VISIBLE);
        }
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(contentView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                long currentTime = System.currentTimeMillis();
                // Example: dismissals at 10,000 ms and 10,500 ms. The gap is 500, which is not
                // over 800, so the callback is skipped. lastDismissTime still moves to 10,500, so
                // a third dismissal at 11,200 (gap 700) is skipped as well.
                if(currentTime -lastDismissTime>800L ){
                    if(dismissListener!=null){
                        dismissListener.onDismiss();
                    }
                }
                lastDismissTime = currentTime;
            }
        });
    }

    public void show(Activity activity) {
        if (this.activity == null) {
            return;
        }
        // A finishing activity is about to close its windows, so no dialog is attached to it.
        if (!this.activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (activity == null) {
            return;
        }

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public LoadingDialog(Activity activity, String message) {
        super();
        // The message is stored before buildDialog runs so that buildDialog applies it to the
        // newly inflated TextView.
        this.message = message;
        this.activity = activity;
        buildDialog(activity);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener){
        dialog.setOnCancelListener(listener);
    }

    public void setCancelable(boolean isCancelable){
        dialog.setCancelable(isCancelable);
    }

    public void setMessage(String message) {
        this.message = message;

        if(this.message!=null) {
            messageView.setText(this.message);
            if(this.message.length()==0) {
                messageView.setVisibility(View.GONE);
            }else {
                messageView.setVisibility(View.VISIBLE);
            }
        }else {
            // Unlike buildDialog, which keeps the layout's text on a null message, this replaces
            // the text with 加载中.
            messageView.setText("加载中");
            messageView.setVisibility(View.VISIBLE);
        }
    }
}
