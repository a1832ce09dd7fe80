package app.ui.style;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.collection.LruCache;

/**
 * Sets the same Typeface for measuring and drawing, so the measured width matches the drawn
 * glyphs.
 */
public class TypefaceSpan extends MetricAffectingSpan
{
    /**
     * An <code>LruCache</code> for previously loaded typefaces.
     */
    public static LruCache<String, Typeface> sTypefaceCache = new LruCache<>(5);

    public Typeface mTypeface;

    /**
     * Load the {@link Typeface} from the assets, or take it from the cache.
     */
    public TypefaceSpan(Context context, String typefaceName)
    {
        // typefaceName is both the asset path and the cache key, and it must be non-null. At most
        // five typefaces stay cached.
        mTypeface = sTypefaceCache.get(typefaceName);

        if (mTypeface == null)
        {
            mTypeface = Typeface.createFromAsset(context.getApplicationContext()
                    .getAssets(), String.format("%s", typefaceName));

            // Cache the loaded Typeface
            sTypefaceCache.put(typefaceName, mTypeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint p)
    {
        p.setTypeface(mTypeface);
    }

    @Override
    public void updateDrawState(TextPaint tp)
    {
        tp.setTypeface(mTypeface);
    }
}
