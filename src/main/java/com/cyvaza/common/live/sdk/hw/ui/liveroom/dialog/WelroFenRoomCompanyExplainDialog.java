/*
 * Shows an explanatory dialog from a fixed layout whose only wired control, the tv_known view,
 * closes it. The three constructors simply hand context, theme or cancel settings to the base
 * dialog.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.base.ui.framework.dialog.LiveBaseDialog;

import app.net.listener.BaseHttpHandler;

public class WelroFenRoomCompanyExplainDialog extends LiveBaseDialog {

    public WelroFenRoomCompanyExplainDialog(Context context) {
        super(context);
    }

    public WelroFenRoomCompanyExplainDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WelroFenRoomCompanyExplainDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hw_live_room_company_explain_dialog_layout);

        // The listener is a BaseHttpHandler subclass whose onViewClick override performs the
        // dismiss.
        findViewById(R.id.tv_known).setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
    }
}
