/*
 * Shows a confirm dialog with a title, a cancel button and a confirm button, filled from a
 * ConfirmDialogConfig. onCreate sets the layout, sizes the window to 76% of the display width,
 * clears its background, then calls initViews. initViews copies texts, colours and cancelability
 * from the config, falling back to default labels where a text is null. Button clicks go to the
 * config's listener.
 */
package com.cyvaza.common.live.sdk.base.ui.framework.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvaza.common.live.R;

import live.dialog.config.ConfirmDialogConfig;

/**
 * 社交互动直播 - 标题+按钮通用弹窗
 */

public class WelroFenManageConfirmDialog extends LiveBaseDialog implements View.OnClickListener {
    /**
     * May be null. In that case no text, colour or cancelable setting is applied, and clicks only
     * dismiss the dialog.
     */
    public final ConfirmDialogConfig config;
    public TextView titleView,cancelButton,confirmButton;
    public View dividerLine;
    public WelroFenManageConfirmDialog(Context context, ConfirmDialogConfig config) {
        super(context);
        this.config = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_live_ui_base_manage_confirm_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is truncated to an int. For example, a 1080 px wide display gives 1080 * 0.76 =
        // 820.8, stored as 820.
        lp.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.76);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initViews();
    }

    private void initViews() {
        titleView=findViewById(R.id.tv_title);
        cancelButton=findViewById(R.id.tv_button1);
        confirmButton=findViewById(R.id.tv_button2);
        dividerLine=findViewById(R.id.view_line);
        if (config != null) {
            if (config.getTitle() != null) {
                titleView.setText(config.getTitle());
            }else {
                titleView.setText("标题");
            }
            if (config.getMessage() != null) {
                // The config's message is used as the cancel button's label, not as body text.
                cancelButton.setText(config.getMessage());
            } else {
                cancelButton.setText("取消");
            }
            if (config.getButtonText() != null) {
                confirmButton.setText(config.getButtonText());
            } else {
                confirmButton.setText("确定");
            }
            // Hiding the cancel button also hides the divider beside it.
            if(!config.isShowCancel()){
                cancelButton.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
            // The colour getters go to getResources().getColor, so each must be a colour resource
            // id. An id that does not resolve throws Resources.NotFoundException.
            titleView.setTextColor(getContext().getResources().getColor(config.getTitleColor()));
            cancelButton.setTextColor(getContext().getResources().getColor(config.getMessageColor()));
            confirmButton.setTextColor(getContext().getResources().getColor(config.getButtonColor()));
            // Cancelable decides whether back or an outside tap can close the dialog without
            // either button.
            setCancelable(config.isCancelable());
        }
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With auto-dismiss on, the dialog is dismissed before the listener runs, for either
        // button; with it off, the listener closes the dialog.
        if (config == null || config.isAutoDismiss()) {
            dismiss();
        }
        // tv_button1 is the cancel button and tv_button2 the confirm button. Each calls the
        // matching listener method with this dialog.
        if (v.getId() == R.id.tv_button1) {
            if (config != null && config.getListener() != null) {
                config.getListener().onCancel(this);
            }
        } else if (v.getId() == R.id.tv_button2) {
            if (config != null && config.getListener() != null) {
                config.getListener().onConfirm(this);
            }
        }

    }
}
