/*
 * Returns false for every key, so each key press falls through to the calling page's own handling.
 */
package app.base.input.key;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * 页面按键的统一处理；返回 true 表示按键已被消费
 */
public class KeyEventHelper
{
    public static boolean handleKeyDown(Activity activity, int keyCode, KeyEvent event)
    {
        // 没有统一拦截的按键，交给页面自己处理
        return false;
    }
}
