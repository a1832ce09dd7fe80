/*
 * Loading dialog with a fixed layout and style that the back key dismisses while it is showing.
 */
package app.modules.login.auth.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.cyvaza.havafun.login.R;

/**
 * @describe：自定义加载框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.LoadDialog);
        initView();
    }

    //初始化外观
    private void initView() {
        setContentView(R.layout.dialog_layout);
        setCanceledOnTouchOutside(true);
        setCancelable(false);
    }

    //点击返回键的时候，关闭弹窗
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
        }
        // Returns true for every key, so no key event, back included, reaches the default Dialog
        // handling.
        return true;
    }
}
