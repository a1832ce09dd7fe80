package syvelio.framework.activity.behavior.common;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

/**
 * Shared UI helpers for screens: toasts from a string id or plain text, plus lookups of drawable,
 * color, string and animation resources by id.
 */
public interface CommonBehavior
{
    /**
     * 显示短时间吐司类型
     */
    int TOAST_SHORT = 0;

    /**
     * 显示长时间吐司类型
     */
    int TOAST_LONG = 1;

    /**
     * 显示弹框方式：短、长
     */
    @IntDef({TOAST_SHORT, TOAST_LONG})
    @interface ToastType
    {
    }

    /**
     * 弹出吐司
     *
     * @param resID    内容Id
     * @param showType 显示类型：长、短
     */
    void showToastById(@StringRes int resID, @ToastType int showType);

    /**
     * Same as showToastById but takes the text itself; showType must be TOAST_SHORT or TOAST_LONG,
     * which the ToastType annotation checks at lint time.
     */
    void showToast(String msg, @ToastType int showType);

    /**
     * 获取Drawble
     *
     * @param drawbleID - int
     * @return Drawble
     */
    Drawable getDrawable(@DrawableRes int drawbleID);

    /**
     * 获取Color
     *
     * @param colorId - int colorId
     * @return int color
     */
    int getColor(@ColorRes int colorId);

    /**
     * Gets the string by id
     *
     * @param strResId id
     * @return String s
     */
    String getStringById(@StringRes int strResId);
    /**
     * 获取Anim对象
     *
     * @param animId - int
     * @return Animation
     */
    Animation getAnimation(@AnimRes int animId);
}
