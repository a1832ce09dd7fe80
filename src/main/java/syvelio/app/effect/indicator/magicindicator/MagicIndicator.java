package syvelio.app.effect.indicator.magicindicator;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvaza.common.live.sdk.base.ui.widget.indicator.ViewPagerIndicator;

/**
 * Pager indicator that hosts one Navigator (tabs or dots) and passes the pager's moves to it.
 */
public class MagicIndicator extends ViewPagerIndicator {

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
