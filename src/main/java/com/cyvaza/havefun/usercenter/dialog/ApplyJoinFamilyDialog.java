/*
 * Dialog that collects a reason for joining a family and sends it through FamilyJoinPresenter.
 * onCreate sets window flags, inflates and wires the views, then builds trackingTag from the class
 * name and the current time. The request carries that tag, and dismiss passes it to
 * HttpUtils.cancel, tying the request to this dialog's lifetime. The presenter answers through
 * ActionListener: success closes the dialog and forwards the message to OnApplySubmitListener, and
 * failure shows the message as a toast and closes.
 */
package com.cyvaza.havefun.usercenter.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import app.util.CommonUtils;

import com.cyvaza.havefun.usercenter.R;

import app.lorlavan.message.callback.ActionListener;
import app.family.presenter.FamilyJoinPresenter;
import app.net.listener.BaseHttpHandler;
import net.jalvovia.HttpUtils;

public class ApplyJoinFamilyDialog extends AppCompatDialog implements ActionListener {

    public String trackingTag;
    public EditText inputEdit;
    public String familyId;
    public String familyName;
    public TextView countText;
    public Button submitButton;
    public ImageView closeButton;
    public OnApplySubmitListener submitListener;
    /**
     * Used here only for the counter label, such as "0/20".
     */
    public int maxLength = 20;

    public ApplyJoinFamilyDialog(@NonNull Context context, String familyId, String familyName, OnApplySubmitListener listener) {
        super(context, R.style.live_ui_base_PurchaseGurardDialog);

        this.familyId = familyId;
        this.familyName = familyName;
        this.submitListener = listener;

    }

    @Override
    public void dismiss() {

        HttpUtils.cancel(trackingTag);
        if (inputEdit != null) {
            inputEdit = null;
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard starts hidden and the window is not resized when it appears.
        // requestWindowFeature has to run before setContentView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lib_user_dialog_apply_join_family);
        setCanceledOnTouchOutside(false);

        initViews();
        // The millisecond suffix makes each dialog's tag distinct, so cancelling it stops only
        // this dialog's request.
        trackingTag = ApplyJoinFamilyDialog.class.getName() + "_" + System.currentTimeMillis();

    }

    private void initViews() {

        inputEdit = findViewById(R.id.dialog_apply_edit_name);
        countText = findViewById(R.id.dialog_apply_tv_left_count);

        submitButton = findViewById(R.id.dialog_apply_btn_modify);
        closeButton = findViewById(R.id.dialog_apply_iv_close);

        // Hides the keyboard using the input's window token, then closes; dismiss also cancels any
        // pending request.
        closeButton.setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View view) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                // 隐藏软件盘
                imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                dismiss();
            }
        });


        submitButton.setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View view) {
                // A blank reason shows a toast and sends nothing.
                if (CommonUtils.isBlank(inputEdit.getText().toString())) {
                    Toast.makeText(getContext(), "加入原因不能为空哦~", Toast.LENGTH_SHORT).show();
                    return;
                }

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                // 隐藏软件盘
                imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);

                // A new presenter is made on each submit, with this dialog as its listener.
                FamilyJoinPresenter presenter = new FamilyJoinPresenter(ApplyJoinFamilyDialog.this);

                // The reason text is sent exactly as typed, together with the family id, the
                // family name and the tracking tag.
                presenter.applyJoinFamily(getContext(), trackingTag, familyId, familyName, inputEdit.getText().toString());

            }
        });


        inputEdit.setHint(R.string.lib_user_family_apply_join_hint);

        countText.setText("0/" + maxLength);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter follows the current length; typing "hello" shows "5/20".
                countText.setText(s.length() + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onJoinSuccess(String msg) {

        // The dialog closes before the listener receives the server message.
        dismiss();

        if (submitListener != null) {
            submitListener.onSubmit(msg);
        }

    }

    @Override
    public void onJoinFailed(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    /**
     * 申请协议
     */
    public interface OnApplySubmitListener {
        void onSubmit(String msg);
    }
}
