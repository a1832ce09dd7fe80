package app.ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtil
{
    /**
     * 状态栏高度 (像素)
     */
    public static int getStatusBarHeight(Context context)
    {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 页面内容是否延伸到状态栏下面 (透明状态栏或沉浸模式)
     */
    public static boolean isTranslucentStatusBar(Activity activity)
    {
        int flags = activity.getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0)
            return true;
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (ui & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }
}
