/*
 * Styles a TextView as a filled button using the current live UI SDK's color manager: a two-color
 * gradient background from left to right, plus the manager's button text color.
 */
package com.cyvaza.live.sdk.base.ui.common;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import live.ui.sdk.LiveUISdk;
import live.ui.sdk.manager.LiveColorManager2;

/**
 * 按当前直播SDK的配色给按钮上色
 */
public class LiveColorManager {

    /**
     * 实心按钮：起止色渐变的圆角背景，文字用按钮文字色
     */
    public static void updataFillButtonColorsForOperation(TextView button) {
        LiveColorManager2 colors = LiveUISdk.getCurrentInstance().getColorManager();
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{colors.getLiveFillButtonStartColor(), colors.getLiveFillButtonEndColor()});
        // The corner radius is 22dp converted to pixels, e.g. 66 px at a density of 3.0.
        background.setCornerRadius(button.getResources().getDisplayMetrics().density * 22);
        button.setBackground(background);
        button.setTextColor(colors.getLiveFillButtonWordColor());
    }
}
