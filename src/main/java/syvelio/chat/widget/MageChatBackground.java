/*
 * An image view that draws its drawable itself, scaled to cover an area as wide as the view and as
 * tall as the screen height minus the view's top edge, and centered in that area. The transform
 * matrix is rebuilt lazily in onDraw when none exists yet or when a new image has been set.
 * Because onDraw never calls the superclass, the CENTER_CROP scale type set in the constructors
 * plays no part in drawing. getNavBarHeight, hasNavBar and getNavBarOverride are static helpers
 * that read framework resources and a system property.
 */
package syvelio.chat.widget;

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

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.log.MageLog;
import app.util.DeviceInfo;

import java.lang.reflect.Method;

/**
 * 聊天背景视图：按屏幕高度减去视图顶部位置后的区域缩放背景图，并居中绘制
 */
public class MageChatBackground extends AppCompatImageView {

    //==============================================
    // 内部变量
    //==============================================

    // 矩阵的操作
    public Matrix matrix;

    // 是否需要更新
    public boolean needsUpdate = false;

    //==============================================
    //
    // 内部变量 END
    //
    //==============================================

    public MageChatBackground(Context context) {
        // This delegates to the two-argument constructor so the scale type is still applied.
        this(context, null);
    }

    public MageChatBackground(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyCenterCrop();
    }

    public MageChatBackground(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCenterCrop();
    }

    /**
     * 取得虚拟按键高度
     *
     * @return
     */
    public static int getNavBarHeight(Context context) {
        // The result is 0 when no navigation bar is detected or the framework dimen cannot be
        // found.
        int result = 0;
        // 需要判断是否存在导航栏
        if (hasNavBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //获取NavigationBar的高度
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * 检查虚拟按键是否打开了
     *
     * @return
     */
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // If the property override is "1" the answer is false, if it is "0" the answer is true,
        // and otherwise the framework resource decides. Without that resource, a device with no
        // permanent menu key is assumed to have a navigation bar.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            String navBarOverride = getNavBarOverride();
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * 检查是否隐藏了虚拟按键
     *
     * @return
     */
    public static String getNavBarOverride() {
        String navBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // The property is read through the hidden SystemProperties class by reflection.
                // Any failure is swallowed and returns null, and below KitKat the result is always
                // null; null means no override.
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                navBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return navBarOverride;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Skipping super.onDraw means ImageView's own image matrix and scale type are never used.
        drawBackground(canvas);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {

        super.setImageBitmap(bm);
        // The flag makes the next draw rebuild the matrix for the new image.
        needsUpdate = true;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        needsUpdate = true;
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        needsUpdate = true;
    }

    /**
     * 设置缩放类型为CENTER_CROP
     */
    private void applyCenterCrop() {
        setScaleType(ScaleType.CENTER_CROP);
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();

        matrix = new Matrix();

        Rect visibleRect = new Rect();
        getGlobalVisibleRect(visibleRect);
        MageLog.infoWithTag("TTT", "top = " + visibleRect.top + " , left = " + visibleRect.left);

        int screenHeight = DeviceInfo.getScreenHeight(getContext());
        int drawbleWidth = drawable.getIntrinsicWidth();
        int drawbleHeight = drawable.getIntrinsicHeight();
        // The target height runs from the view's top to the bottom of the screen, not the view's
        // own height. For example, a screen 1920 high with a top of 200 gives 1720.
        int viewHeight = screenHeight - visibleRect.top;
        int viewWidth = getWidth();

        float drawableTop = 0, drawableLeft = 0;
        float scale = 1.0f;

        // Cross-multiplying compares aspect ratios without division. A drawable that is relatively
        // wider is scaled to the height and centered horizontally, with a negative offset cropping
        // both sides; otherwise it is scaled to the width and centered vertically. For example, a
        // 1000x1000 drawable in a 1080x1720 area gives 1720000 > 1080000, so scale is 1.72, the
        // drawn width is 1720 and left is (1080-1720)/2 = -320.
        if (drawbleWidth * viewHeight > viewWidth * drawbleHeight) {
            scale = (float) viewHeight / (float) drawbleHeight;
            drawableLeft = (viewWidth - drawbleWidth * scale) * 0.5f;
        } else {
            scale = (float) viewWidth / (float) drawbleWidth;
            drawableTop = (viewHeight - drawbleHeight * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        // The offsets are rounded to whole pixels and applied after scaling, so they are in view
        // coordinates.
        matrix.postTranslate(Math.round(drawableLeft), Math.round(drawableTop));

        needsUpdate = false;
    }

    private void drawBackground(Canvas canvas) {

        // 拿到背景
        Drawable drawable = getDrawable();

        // 如果背景为空，则不绘制
        if (drawable == null) {
            return;
        }

        // 判断matrix是否需要更新
        if (matrix == null || needsUpdate) {
            updateMatrix();
        }

        // A drawable with a zero intrinsic dimension is not drawn.
        if (drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;
        }

        // Recording the count before save lets restoreToCount undo the padding translate and the
        // matrix together.
        int saveCount = canvas.getSaveCount();

        canvas.save();
        // Padding moves the origin before the matrix applies, while the width used for scaling is
        // the full view width.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(matrix);
        drawable.draw(canvas);

        canvas.restoreToCount(saveCount);
    }

}
