package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Finds the activity behind a context or view, and tells whether it is gone.
 */
public class ContextUtils {

    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity findActivity(View view) {
        return view == null ? null : findActivity(view.getContext());
    }

    /**
     * True when the context's activity is finishing or destroyed. A context with no activity
     * (the application) is never destroyed.
     */
    public static boolean isContextDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = findActivity(context);
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    /**
     * True when the view is null or its activity is finishing or destroyed.
     */
    public static boolean isViewInvalid(View view) {
        return view == null || isContextDestroyed(view.getContext());
    }
}
