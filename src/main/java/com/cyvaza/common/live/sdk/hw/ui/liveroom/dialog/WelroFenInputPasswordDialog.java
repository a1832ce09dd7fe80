/*
 * Shows a password-entry dialog for a live room and sends the password one of two ways, chosen by
 * the mode string. In mode "1" it sets the room's password through RoomPasswordApi. In mode "0" it
 * tries to enter the room with the password through RoomEnterApi. The submit button starts
 * disabled; the custom edit text's finish callback stores the text in password and enables it, and
 * any later length change disables it again. The views exist only after onCreate has run
 * initViews. In mode "0" any dismissal finishes the host activity.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.kv.MmkvStore;

import app.jump.IntentUtils;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.base.ui.framework.dialog.LiveBaseDialog;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;
import com.cyvaza.common.live.sdk.hw.ui.widget.HWCustomEditText;

import app.live.util.ToastUtil;
import app.report.listener.ResultCallback;
import app.report.listener.TextCallback;
import app.welrofen.room.ui.RoomEnterApi;
import app.welrofen.room.ui.RoomPasswordApi;

import java.util.Objects;

/**
 * 直播间设置密码弹框
 */
public class WelroFenInputPasswordDialog extends LiveBaseDialog implements View.OnClickListener {

    /**
     * Host activity used for colours, toasts, API calls and, in mode "0", finishing on dismiss;
     * the input and dismiss callbacks and onSubmit check it for null first.
     */
    private MageActivity activity;

    private HWCustomEditText passwordInput;
    private String roomId;

    /**
     * Last finished input from the edit text; stays null until input is finished once, and a later
     * length change does not clear it.
     */
    private String password;

    private TextView titleView;
    private TextView tipView;
    private Button submitButton;
    private ImageView closeButton;

    private String title;
    /**
     * Selects the submit action: "1" changes the room password, while "0" enters the room and
     * finishes the activity on dismiss; any other value makes submit do nothing.
     */
    private String mode;

    public WelroFenInputPasswordDialog(MageActivity activity, String roomId, String title, String mode){
        super(activity);
        this.activity = activity;
        this.roomId = roomId;
        this.title = title;
        this.mode = mode;
    }

    /**
     * The fragment variants take the dialog context from fragment.getActivity() but keep
     * fragment.getHostActivity() as the activity used by the callbacks.
     */
    public WelroFenInputPasswordDialog(WelroFenRoomFragment fragment, String roomId, String title, String mode){
        super(fragment.getActivity());
        this.activity = fragment.getHostActivity();
        this.roomId = roomId;
        this.title = title;
        this.mode = mode;
    }

    public WelroFenInputPasswordDialog(MageActivity activity, String roomId, String title, String mode, int themeResId){
        super(activity, themeResId);
        this.activity = activity;
        this.roomId = roomId;
        this.title = title;
        this.mode = mode;
    }

    public WelroFenInputPasswordDialog(WelroFenRoomFragment fragment, String roomId, String title, String mode, int themeResId){
        super(fragment.getActivity(), themeResId);
        this.activity = fragment.getHostActivity();
        this.roomId = roomId;
        this.title = title;
        this.mode = mode;
    }

    private void showTitle(){
        titleView.setText(title);
    }

    private void initViews(){
        titleView = findViewById(R.id.live_ui_panel_input_password_dialog_title);
        passwordInput = findViewById(R.id.live_ui_panel_input_password_dialog_input);
        tipView = findViewById(R.id.live_ui_panel_input_password_dialog_tip);
        submitButton = findViewById(R.id.live_ui_panel_input_password_dialog_submit);
        closeButton = findViewById(R.id.live_ui_panel_input_password_dialog_close);

        // Starting disabled means submit cannot run before the finish callback has stored a
        // password.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        tipView.setVisibility(View.GONE);

        // Finishing the input records the key and enables the button; this is the only place
        // password is assigned.
        passwordInput.setOnFinishListener(new HWCustomEditText.OnFinishListener() {
            @Override
            public void onFinish(String key) {
                if (activity != null){
                    password = key;
                    setSubmitState(activity, true);
                }
            }
        });

        // Any length change disables the button and hides the tip, so an error message from a
        // failed entry disappears as the user retypes.
        passwordInput.setOnEditTextChangedListener(new HWCustomEditText.OnTextLengthChangedListener() {
            @Override
            public void onLengthChanged(int count) {
                if (activity != null){
                    setSubmitState(activity, false);
                }
            }
        });

        // In mode "0" this finishes the activity whether the dismiss came from the close button or
        // a successful entry; TextUtils.isEmpty keeps a null mode away from equals.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!TextUtils.isEmpty(mode)){
                    if (mode.equals("0")){
                        if (activity != null){
                            activity.finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * Changes enabled state, background drawable and text colour together; only the disabling
     * branch also hides the tip view.
     */
    private void setSubmitState(MageActivity activity, boolean isEnable) {
        if (isEnable) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.hw_live_ui_dialog_btn_bg_selected);
            submitButton.setTextColor(activity.getColorById(R.color.live_ui_color_FFFFFF));
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.hw_live_ui_dialog_btn_bg_unselected);
            submitButton.setTextColor(activity.getColorById(R.color.live_ui_color_ADABAC));
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击确定回调
     */
    private void onSubmit() {
        // The two checks are separate ifs, but mode cannot equal both strings, so at most one
        // request runs per click.
        if (activity != null){
            if ("1".equals(mode)){
                submitPassword(activity, roomId, password, "1");
            }

            if ("0".equals(mode)){
                requestRoomPassword(activity, roomId, password);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_ui_panel_input_password_dialog_submit){
            onSubmit();
        } else if (v.getId() == R.id.live_ui_panel_input_password_dialog_close){
            dismiss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent window background lets only the layout's own shape show; requireNonNull
        // throws if the dialog has no window.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.hw_live_ui_input_password_dialog);
        // Outside touches do not dismiss, so the close button and the API callbacks are the
        // dismissal paths this class wires.
        setCanceledOnTouchOutside(false);
        initViews();
        showTitle();
    }

    private void submitPassword(final MageActivity activity, String roomId, String password, String mode){
        RoomPasswordApi roomPasswordApi = new RoomPasswordApi();
        // Both callback paths dismiss the dialog: onTextChanged shows the failure toast and
        // onTextSubmitted the success toast.
        roomPasswordApi.setCallback(new TextCallback() {
            @Override
            public void onTextChanged(String text) {
                ToastUtil.showToast(activity, "设置失败");
                dismiss();
            }

            @Override
            public void onTextSubmitted(String text) {
                ToastUtil.showToast(activity, "设置成功");
                dismiss();
            }
        });
        roomPasswordApi.changePassword(activity, roomId, mode, password);
    }

    private void requestRoomPassword(final MageActivity activity, String roomId, String password) {
        // roomType falls back in layers: the "roomType" intent extra, else the stored
        // "live_room_play_type", else 1. Example: no extra and nothing stored gives 1, which is
        // sent as "1".
        int playType = MmkvStore.getInstance().getInt(
                "live_room_play_type", 1);
        int roomType = IntentUtils.getInt(
                "roomType", activity.getIntent(), playType);


        RoomEnterApi api = new RoomEnterApi();
        api.setEnterListener(new ResultCallback() {
            @Override
            public void onFailure(String result) {
                if (tipView != null){
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(result);
                }
            }

            @Override
            public void onSuccess() {
                dismiss();
            }
        });
        // Only roomId, password and roomType vary between calls; the empty string and the 1 are
        // fixed for every entry attempt.
        api.enterRoom(activity, roomId, "", 1
                , password, String.valueOf(roomType));
    }
}
