/*
 * Chains settings onto an AlertDialog.Builder and shows the result; each setter forwards to the
 * builder and returns this. The touch-outside setting is kept in a field because
 * AlertDialog.Builder has no setter for it; show applies it to the created dialog. show(widthDp)
 * shows the dialog first, then resizes its window from dp to pixels.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

/**
 * 系统对话框的链式构建：标题、内容、按钮，show(宽度dp) 显示
 */
public class DialogBuilder {

    public final Context context;
    public final AlertDialog.Builder builder;
    /**
     * Applied only inside show, after create.
     */
    public boolean canceledOnTouchOutside = true;

    public DialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static DialogBuilder create(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public DialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        builder.setItems(items, listener);
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    /**
     * 只有一个按钮时用它
     */
    public DialogBuilder setButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // A lone button occupies the positive-button slot.
        return setPositiveButton(text, listener);
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog show() {
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    /**
     * 显示，宽度为 widthDp
     */
    public AlertDialog show(int widthDp) {
        // For example, 300 dp at density 2.0 gives 600 px; the int cast truncates, so 281 dp at
        // density 1.5 gives 421 px rather than 421.5.
        AlertDialog dialog = show();
        Window window = dialog.getWindow();
        // If getWindow returns null, the dialog keeps its default width.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (widthDp * context.getResources().getDisplayMetrics().density);
            window.setAttributes(params);
        }
        return dialog;
    }
}
