/*
 * Reports when the soft keyboard shows or hides by watching layout passes of an activity's decor
 * view. On each pass it compares the view's height with the visible window frame and calls the
 * listener with the gap and a visibility flag.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

/**
 * 软键盘工具类
 */
public class SoftKeyboardUtils {

	// 监听软键盘的接口
	public interface SoftKeyboardListener {
		// height：弹出键盘高度 visible：键盘是否可见
		void onKeyboardVisibilityChanged(int height, boolean visible);
	}
	/**
	 * 观察软键盘是否弹出
	 * @param context 上下文
	 * @param listener SoftKeyboardListener接口
	 */
	public static void observeKeyboard(@NonNull Activity context, @NonNull SoftKeyboardListener listener){
		// 利用root view 监听软键盘的弹出和关闭
		final View rootView = context.getWindow().getDecorView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// Starts at -1 so that the first layout pass reports. After that, callbacks are
			// suppressed while the computed height stays the same.
			public int lastHeight = -1;
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				rootView.getWindowVisibleDisplayFrame(rect);
				int visibleHeight = rect.bottom - rect.top;
				int totalHeight = rootView.getHeight();
				int keyboardHeight = totalHeight - visibleHeight;

				if (lastHeight != keyboardHeight) {
					// 可见区域不超过80%时视为键盘弹出
					double scaleFactor = (double)visibleHeight / totalHeight;
					// The keyboard counts as visible when at most 80% of the view is visible. A
					// total of 2000 with 1200 visible gives 0.6, so it reports visible with a
					// height of 800.
					boolean keyboardVisible = !(scaleFactor > 0.8D);

					listener.onKeyboardVisibilityChanged(keyboardHeight, keyboardVisible);
				}
				lastHeight = keyboardHeight;
			}
		});
	}

}
