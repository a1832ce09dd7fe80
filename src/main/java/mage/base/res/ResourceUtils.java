/*
 * Static shortcuts that resolve resource ids against a given Context. Drawables and colours go
 * through ContextCompat so they behave the same on older API levels.
 */
package mage.base.res;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

/**
 * 资源读取
 */
public class ResourceUtils
{
    public static Drawable getDrawable(Context context, int id)
    {
        return ContextCompat.getDrawable(context, id);
    }

    public static int getColor(Context context, int id)
    {
        return ContextCompat.getColor(context, id);
    }

    public static String getString(Context context, int id)
    {
        return context.getString(id);
    }

    public static Animation getAnimation(Context context, int id)
    {
        // Throws Resources.NotFoundException if the id does not name an animation resource.
        return AnimationUtils.loadAnimation(context, id);
    }
}
