/*
 * Draws a chat background image center-cropped against the area that runs from the view's top edge
 * on screen down to the bottom of the screen, rather than against the view's own height. onDraw
 * replaces ImageView drawing with drawBackground, which draws the drawable through a
 * scale-and-translate matrix. updateMatrix builds that matrix on the first draw and again after
 * any setImage call sets needsMatrixUpdate. Separate static helpers report whether a navigation
 * bar is present and how tall it is, using platform resources and a system property.
 */
package com.syvelio.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.log.MageLog;
import app.util.DeviceInfo;

import java.lang.reflect.Method;

/**
 * 聊天界面的背景图
 * 按视图在屏幕上的位置，将图片缩放裁剪后绘制
 */

public class ChatBackground extends AppCompatImageView {

    /********************
     * 业务逻辑变量
     *******************/

    // 图片矩阵
    public Matrix imageMatrix;

    // 是否刷新图片
    public boolean needsMatrixUpdate = false;

    /***************
     * 常用方法
     **************/

    public ChatBackground(Context context) {
        this(context, null);
    }

    public ChatBackground(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 初始化
        initScaleType();
    }

    public ChatBackground(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化
        initScaleType();
    }

    /*****************
     * 初始化代码
     ****************/

    private void initScaleType() {
        // With a scale type other than FIT_XY, ImageView gives the drawable bounds of its
        // intrinsic size, and that size is what the matrix in updateMatrix scales.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /*****************
     * 业务逻辑代码
     ****************/

    // 更新矩阵
    private void updateMatrix() {

        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // A fresh matrix is built on each call. When the drawable is null, the old matrix and the
        // update flag are left unchanged.
        imageMatrix = new Matrix();

        Rect rect = new Rect();
        // rect.top is the view's top on screen in pixels; it sets how tall the target area below
        // it is.
        getGlobalVisibleRect(rect);
        MageLog.infoWithTag("TTT","top = " + rect.top + " , left = " + rect.left);
        // 屏幕高度
        int screenHeight = DeviceInfo.getScreenHeight(getContext());

        // 图片原始大小
        int originDrawableWidth = drawable.getIntrinsicWidth();
        int originDrawableHeight = drawable.getIntrinsicHeight();

        // Going by the code, this width holds the target height, from the view's top to the screen
        // bottom, and the height below holds the view's width.
        int destDrawableWidth = screenHeight - rect.top;
        int destDrawableHeight = getWidth();

        float curScale = 1.0f;
        float dx = 0, dy = 0;

        // Cross-multiplied ratio test. When it is true, the image is relatively wider than the
        // target, so it is scaled to the target height and centred horizontally with a negative
        // dx; otherwise it is scaled to the view width and centred vertically. Example: a
        // 1000x1000 image, a 1080 px wide view and a 1920 px target give 1920000 > 1080000, scale
        // 1.92 and dx = (1080 - 1920) / 2 = -420.
        if (originDrawableWidth * destDrawableWidth > destDrawableHeight * originDrawableHeight) {
            curScale = (float) destDrawableWidth / (float) originDrawableHeight;
            dx = (destDrawableHeight - curScale * originDrawableWidth) * 0.5f;
        } else {
            curScale = (float) destDrawableHeight / (float) originDrawableWidth;
            dy = (destDrawableWidth - curScale * originDrawableHeight) * 0.5f;
        }

        imageMatrix.setScale(curScale, curScale);
        // The offset is rounded to whole pixels and applied after the scale, so it is in view
        // coordinates.
        imageMatrix.postTranslate(Math.round(dx), Math.round(dy));

        // 矩阵已经更新完毕
        needsMatrixUpdate = false;
    }

    private void drawBackground(Canvas canvas) {

        // 是否需要刷新矩阵
        if (imageMatrix == null || needsMatrixUpdate) {
            // The matrix is rebuilt only on the first draw or after an image change. A later size
            // or position change of the view keeps the old matrix.
            updateMatrix();
        }

        // 获取drawable
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        // 再次做一次特征判断
        if (drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;         // nothing to draw (empty bounds)
        }

        // 开始绘图
        int saveCount = canvas.getSaveCount();
        // Padding is applied before the matrix, so the image offset is measured from the padded
        // content origin; restoreToCount undoes both.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(imageMatrix);
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /***********************
     * 重载方法
     **********************/

    @Override
    public void onDraw(Canvas canvas) {
        // 开始绘制背景
        drawBackground(canvas);
    }

    /**
     * Each image setter calls through to ImageView first, then flags the matrix to be rebuilt on
     * the next draw.
     */
    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        // 图片矩阵需要被刷新
        needsMatrixUpdate = true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // 图片矩阵需要被刷新
        needsMatrixUpdate = true;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // 图片矩阵需要被刷新
        needsMatrixUpdate = true;
    }


    /***
     * 获取虚拟键的高度，没有虚拟键时为0
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        boolean hasNavigationBar = hasNavigationBar(context);

        if (hasNavigationBar == true) {
            Resources rs = context.getResources();
            // The height is the platform's navigation_bar_height dimension in pixels. 0 is
            // returned when no bar is reported or that resource is missing.
            int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                return rs.getDimensionPixelSize(id);
            }
        }
        return 0;
    }


    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = true;
        // When the platform config flag exists, the system property decides first: "1" means no
        // bar, "0" means a bar, and any other value, including null, keeps the config value.
        if (id != 0) {
            boolean showNavigationBar = rs.getBoolean(id);
            String navBarOverride = getNavBarOverride();
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if (!"0".equals(navBarOverride)) {
                hasNavigationBar = showNavigationBar;
            }
            return hasNavigationBar;
        }
        // 没有系统配置时，以是否有实体菜单键判断
        return !ViewConfiguration.get(context).hasPermanentMenuKey();

    }

    public static String getNavBarOverride() {
        String navigationBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // SystemProperties is reached by reflection and its get method is called with the
                // property name. Any failure is swallowed and null is returned, as it also is
                // below KitKat.
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                navigationBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return navigationBarOverride;

    }

}
