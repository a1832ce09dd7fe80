/*
 * Creates a Dialog that shows the given view centered on screen at a fixed width and height, over
 * a transparent window background, and closes on an outside touch.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CenteredDialog extends Dialog {

    /**
     * The three-argument constructor reads these defaults. They are static and mutable, so
     * changing one affects every dialog built that way afterwards.
     */
    public static int defaultWidth = 100;
    public static int defaultHeight = 100;

    public CenteredDialog(Context context, View dialogView, int themeResId) {
        this(context,defaultWidth,defaultHeight,dialogView,themeResId);
    }

    public CenteredDialog(Context context, int width, int height, View dialogView, int themeResId) {
        super(context, themeResId);

        setContentView(dialogView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        setCanceledOnTouchOutside(true);
        params.gravity = Gravity.CENTER;
        params.width = width;
        params.height = height;
        // With a transparent window background, only the content view's own background shows
        // around the content.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(params);
    }
}
