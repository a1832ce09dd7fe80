/*
 * A bottom-sheet dialog with a text field and a send button for typing room comments, which
 * reports each submit and each dismissal to an InputCallback. The constructor inflates the layout,
 * keeps the soft keyboard visible, clears the sheet background and wires the listeners. showInput
 * fills and focuses the field before showing the dialog. A global layout listener watches the
 * visible window height and closes the dialog once the keyboard retracts.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog.input;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyvaza.common.live.hw.ui.R;

public class LiveRoomInputDialog extends BottomSheetDialog {
    public EditText inputEdit; // 输入框

    public TextView sendButton; // 发送按钮

    public Context context;

    public InputCallback listener;

    /**
     * The last visible window height in pixels. Zero means nothing has been measured yet, so the
     * first layout only records a baseline.
     */
    public int lastWindowHeight = 0;


    /**
     * Passes a null callback, so submits and dismissals are not reported. Only this constructor
     * stores context.
     */
    public LiveRoomInputDialog(Context context) {
        this(context, null);
        this.context = context;
    }

    public LiveRoomInputDialog(@NonNull Context context, InputCallback callback) {
        super(context, R.style.live_ui_base_live_room_comment_input_dialog);

        listener = callback;

        // Asks for the soft keyboard to be shown whenever the dialog window gets input focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        View rootView = LayoutInflater.from(context).inflate(R.layout
                .hw_live_ui_live_room_comment_input_dialog, null);
        setContentView(rootView);

        // The material bottom-sheet container is looked up by its library id and given a
        // transparent background.
        FrameLayout bottomSheet = getDelegate().findViewById(com.google.android.material.R.id
                .design_bottom_sheet);
        bottomSheet.setBackgroundResource(R.color.transparent);

        inputEdit = rootView.findViewById(R.id.live_ui_base_edt_content);

        sendButton = rootView.findViewById(R.id.live_ui_base_iv_send);
        // Sending does not dismiss the dialog or clear the field; the callback decides what
        // happens next.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onInputSubmit(LiveRoomInputDialog.this, inputEdit.getText().toString());
                }
            }
        });

        // Every dismissal, including one triggered by the keyboard closing, passes the current
        // field text to the callback.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onInputDismissed(LiveRoomInputDialog.this, inputEdit.getText().toString());
                }
            }
        });

        registerLayoutListener();
    }

    public void showInput(String text, String hint) {
        inputEdit.requestFocus();
        inputEdit.setHint(hint);
        inputEdit.setText(text);
        // Puts the cursor after the given text; text must not be null.
        inputEdit.setSelection(text.length());
        show();
    }

    public interface InputCallback {
        void onInputSubmit(LiveRoomInputDialog dialog, String text);
        void onInputDismissed(LiveRoomInputDialog dialog, String text);
    }

    public EditText getEditText() {
        return inputEdit;
    }

    public TextView getSendButton() {
        return sendButton;
    }

    /**
     * 注册 布局变化监听
     */
    private void registerLayoutListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();

                        //获取当前窗口实际的可见区域
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int currentWindowHeight = r.height();
                        if (lastWindowHeight == 0) {
                            //当前显示出来的布局高度，即当前布局没有被键盘覆盖的高度
                            lastWindowHeight = currentWindowHeight;
                            return;
                        }

                        if (lastWindowHeight == currentWindowHeight) {
                            //表示键盘既没有弹出去，也没有缩回去
                            return;
                        }
                        int heightDiff = lastWindowHeight - currentWindowHeight;
                        // A drop of more than 200 px is taken as the keyboard opening and is only
                        // recorded. A rise of more than 200 px closes the dialog. For example,
                        // going from 1800 to 1000 gives 800, and going back to 1800 gives -800,
                        // which dismisses. Smaller changes only update the baseline.
                        if (heightDiff > 200) {
                            //键盘弹出去了
                        } else if (heightDiff < -200) {
                            //键盘缩回去了
                            dismiss();
                        }
                        lastWindowHeight = currentWindowHeight;
                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        context = null;
    }
}
