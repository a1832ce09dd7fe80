/*
 * Shows a week-rank explanation dialog over a transparent window that an outside touch does not
 * close. Its single button, wired in initViews after the layout is set, dismisses it.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.base.ui.framework.dialog.LiveBaseDialog;

import java.util.Objects;

/**
 * 直播间周榜说明弹框
 */
public class WelroFenRoomWeekRankExplainDialog extends LiveBaseDialog implements View.OnClickListener {

    private Button explainButton;

   public WelroFenRoomWeekRankExplainDialog(MageActivity activity) {
        super(activity);
    }

    public WelroFenRoomWeekRankExplainDialog(MageActivity activity, int themeResId) {
        super(activity, themeResId);
    }

    private void initViews(){
        explainButton = findViewById(R.id.hw_live_room_rank_explain_btn);
        // The dialog itself is the listener, and onClick dismisses only for this button's ID.
        explainButton.setOnClickListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent background lets the layout's own shape show; requireNonNull throws if
        // the dialog has no window.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.hw_live_room_week_rank_explain_layout);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hw_live_room_rank_explain_btn){
            dismiss();
        }
    }
}
