/*
 * Holds the guide overlay's settings as plain public fields, each with its default.
 */
package com.cyvaza.common.live.sdk.base.ui.guideview;

import android.view.View;

/**
 * 引导层的设置：高亮的目标、遮罩颜色与透明度、高亮区域形状与边距、动画、是否可穿透与自动消失
 */
public class Configuration {

    public View targetView = null;
    /**
     * -1 means no id was given, and targetView is null by default as well.
     */
    public int targetViewId = -1;
    public int alpha = 255;
    public int corner = 0;
    public int padding = 0;
    /**
     * The four side paddings are kept apart from padding, and all of them start at 0.
     */
    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;
    /**
     * 高亮区域形状：0 矩形，1 圆形
     */
    public int graphStyle = MaskView.GRAPH_STYLE_RECT;
    public boolean overlayTarget = false;
    public boolean outsideTouchable = false;
    /**
     * autoDismiss is the only flag that defaults to true.
     */
    public boolean autoDismiss = true;
    public int maskColorId = android.R.color.black;
    public int enterAnimationId = -1;
    public int exitAnimationId = -1;
}
