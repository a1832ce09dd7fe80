/*
 * Loads a drawable resource and tints it with one color, a color resource or a full state list.
 * All three overloads wrap and mutate the drawable the same way before applying the tint.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 图片工具类
 */
public class DrawableUtils {
	
	/**
	 * 图片染色
	 * @param context 上下文
	 * @param resId 图片资源id
	 * @param colorInt 染色颜色
	 * @return 染色后的drawable
	 */
	public static Drawable tintDrawable(Context context, int resId, @ColorInt int colorInt) {
		// mutate() gives this instance its own state, so the tint does not spread to other
		// drawables loaded from the same resource.
		Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(resId)).mutate();
		DrawableCompat.setTintList(drawable, ColorStateList.valueOf(colorInt));

		return drawable;
	}

	/**
	 * 图片染色
	 * @param context 上下文
	 * @param resId 图片资源id
	 * @param colorRes 染色颜色资源id
	 * @return 染色后的drawable
	 */
	public static Drawable tintDrawableWithColorRes(Context context, int resId, int colorRes) {
		Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(resId)).mutate();
		// The color resource resolves to one color, so the tint is the same in every state.
		DrawableCompat.setTintList(drawable, ColorStateList.valueOf(context.getResources().getColor(colorRes)));

		return drawable;
	}

	public static Drawable tintDrawable(Context context, int resId, ColorStateList colorStateList) {
		Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(resId)).mutate();
		DrawableCompat.setTintList(drawable, colorStateList);

		return drawable;
	}
}
