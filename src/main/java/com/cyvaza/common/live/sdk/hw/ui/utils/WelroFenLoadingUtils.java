/*
 * Modal loading dialog built on the abt_loading_dialog style that inflates a layout holding an
 * SVGA animation view and exposes that view through a public field. Callers start the animation
 * through the field. Dismissing the dialog stops and clears the animation before the dialog
 * closes.
 */
package com.cyvaza.common.live.sdk.hw.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.cyvaza.common.live.hw.ui.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Loading
 */
public class WelroFenLoadingUtils extends AppCompatDialog {

    /**
     * Assigned once in the constructor from the inflated layout; dismiss uses it without a null
     * check.
     */
    public SVGAImageView loadingView;

    public WelroFenLoadingUtils(@NonNull Context context) {
        super(context, R.style.abt_loading_dialog);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        View loadingPanel = LayoutInflater.from(context).inflate(R.layout.hw_live_svga_dialog_loading, null);
        setContentView(loadingPanel);
        loadingView = loadingPanel.findViewById(R.id.hw_live_loading_dialog);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Stopping before super.dismiss keeps the animation from running on after the dialog has
        // closed.
        loadingView.stopAnimation();
        loadingView.clearAnimation();
        super.dismiss();
    }

}
