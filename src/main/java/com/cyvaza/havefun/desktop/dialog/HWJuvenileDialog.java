/*
 * Shows a dialog built from the hw_juvenile_dialog layout that cannot be cancelled, with a message
 * and two buttons. The constructor's message replaces the layout text only when it is non-empty.
 * The quit button calls initLibraries on the HWApplication instance stored at startup, which kills
 * the current process. The other button posts option "1" to the youth-mode option endpoint and
 * closes the dialog.
 */
package com.cyvaza.havefun.desktop.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.util.ContextUtils;

import com.cyvaza.havefun.R;
import com.cyvaza.havefun.framework.HWApplication;

import app.live.response.RequestFactory;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;

import java.util.Objects;

import org.json.JSONObject;

/*
 * 青少年模式弹窗 Dialog
 * */
public class HWJuvenileDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Read once in initViews after onCreate, so changing it later does not update the shown text.
     */
    public String content;

    public TextView contentView;

    public TextView quitButton, knowButton;

    public HWJuvenileDialog(Context context,String content) {
        super(context);
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background is
        // visible around the content.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.hw_juvenile_dialog);
        // Outside taps and back presses are both ignored, so one of the two buttons is the only
        // way to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();
    }

    private void initViews(){
        contentView = this.findViewById(R.id.hw_juvenile_dialog_content);
        quitButton = this.findViewById(R.id.hw_juvenile_dialog_btn_quit);
        knowButton = this.findViewById(R.id.hw_juvenile_dialog_btn_konw);
        quitButton.setOnClickListener(this);
        knowButton.setOnClickListener(this);
        if (!ContextUtils.isViewInvalid(contentView) && !TextUtils.isEmpty(content)){
            contentView.setText(content);
        }
    }

    private void submitOption(String option){
        // No request is sent when ContextUtils reports the quit button view invalid; otherwise the
        // post is bound to the dialog's context.
        if (ContextUtils.isViewInvalid(quitButton)){return;}
        RequestFactory.newPost("hwuser/api/youthmodel/option")
                .bindContext(getContext())
                .setDescription("青少年弹窗选项反馈接口")
                .addParam("option",option)
                .send(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject response) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view's id decides which action runs.
        if (R.id.hw_juvenile_dialog_btn_quit == v.getId()){
            HWApplication.isMainProcess().initLibraries();
            dismiss();
        }
        else if (R.id.hw_juvenile_dialog_btn_konw == v.getId()){
            submitOption("1");
            dismiss();
        }
    }
}
