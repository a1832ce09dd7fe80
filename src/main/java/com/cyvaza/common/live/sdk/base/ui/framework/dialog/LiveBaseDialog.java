/*
 * Base dialog whose onCreate replaces the window background with a fully transparent colour, so
 * subclass layouts draw their own shape.
 */
package com.cyvaza.common.live.sdk.base.ui.framework.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import java.util.Objects;

public abstract class LiveBaseDialog extends AppCompatDialog {
    public LiveBaseDialog(Context context) {
        super(context);
    }

    public LiveBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LiveBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Subclasses must call super.onCreate to get the transparent background. requireNonNull throws
     * if the dialog has no window.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置默认透明背景
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(0));
    }
}
