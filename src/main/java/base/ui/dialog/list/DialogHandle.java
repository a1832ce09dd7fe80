package base.ui.dialog.list;

import android.app.Dialog;

/**
 * A built dialog: shows and closes it.
 */
public class DialogHandle {

    public final Dialog dialog;

    public DialogHandle(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
