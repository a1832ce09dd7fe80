/*
 * Shows a tips dialog with a title, a message, a confirm button and a close icon, filled from a
 * TipsDialogConfig. The window is sized to 76% of the display width with a transparent background.
 * A null title or button text falls back to a default label, and a null message leaves the content
 * empty. Unlike the confirm dialog, every click dismisses before the listener runs.
 */
package com.cyvaza.common.live.sdk.base.ui.framework.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.common.live.R;

import live.dialog.config.TipsDialogConfig;

/**
 * 社交互动直播 - 标题+按钮通用弹窗
 */

public class WelroFenManageTipsDialog extends LiveBaseDialog implements View.OnClickListener {
    public final TipsDialogConfig config;
    public TextView titleView, contentView, sureButton;
    public ImageView closeButton;
    public WelroFenManageTipsDialog(Context context, TipsDialogConfig config) {
        super(context);
        this.config = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_live_ui_base_manage_tips_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.76);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        sureButton = findViewById(R.id.tv_sure);
        closeButton = findViewById(R.id.iv_close);
        // With a null config, nothing is copied from it, and both clicks only dismiss.
        if (config != null) {
            if (config.getTitle() != null) {
                titleView.setText(config.getTitle());
            } else {
                titleView.setText("标题");
            }
            if (config.getButtonText() != null) {
                sureButton.setText(config.getButtonText());
            } else {
                sureButton.setText("确定");
            }
            if (config.getMessage() != null) {
                contentView.setText(config.getMessage());
            } else {
                contentView.setText("");
            }

            // Only the title and button colours come from the config; the content keeps its layout
            // colour. Both values must be colour resource ids.
            titleView.setTextColor(getContext().getResources().getColor(config.getTitleColor()));
            sureButton.setTextColor(getContext().getResources().getColor(config.getButtonColor()));
            setCancelable(config.isCancelable());
        }
        sureButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens first for both the confirm button and the close icon. The listener's
        // onConfirm or onCancel therefore always runs with the dialog already dismissed.
        dismiss();
        if (v.getId() == R.id.tv_sure) {
            if (config != null && config.getListener() != null) {
                config.getListener().onConfirm(this);
            }
        } else if (v.getId() == R.id.iv_close) {
            if (config != null && config.getListener() != null) {
                config.getListener().onCancel(this);
            }
        }

    }
}
