package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Applies a screen's own style and extra layout after its content is set; 0 means none.
 */
public class ActivityStyleUtil {

    public static void apply(Activity activity, int layoutId, int styleId) {
        if (activity == null) {
            return;
        }
        if (styleId != 0) {
            activity.getTheme().applyStyle(styleId, true);
        }
        if (layoutId != 0) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            LayoutInflater.from(activity).inflate(layoutId, content, true);
        }
    }
}
