/*
 * Owns one ShimmerDrawable set up with default Shimmer settings. After every layout pass its
 * bounds are reset to the layout's size. dispatchDraw paints it over the already drawn children,
 * but only while it reports animating.
 */
package syvelio.app.effect.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.shimmer.ShimmerDrawable;

/**
 * 子视图上扫过一道闪光的 FrameLayout：闪光由 ShimmerDrawable 按 Shimmer 参数画出，
 * 只在 startShimmerAnimation 与 stopShimmerAnimation 之间画。
 */
public class ShimmerFrameLayout extends FrameLayout {

    private final ShimmerDrawable shimmerDrawable = new ShimmerDrawable();

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // The drawable blends with the children (DST_IN / SRC_IN), so the layout draws into its
        // own layer.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        shimmerDrawable.setCallback(this);
        shimmerDrawable.setShimmer(new Shimmer());
    }

    public void startShimmerAnimation() {
        shimmerDrawable.start();
    }

    public void stopShimmerAnimation() {
        shimmerDrawable.stop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        shimmerDrawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The drawable is skipped when it is not animating, so after stopShimmerAnimation the
        // children are drawn plain.
        if (shimmerDrawable.isAnimating()) {
            shimmerDrawable.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Accepting the drawable as its own, together with setCallback(this), lets the drawable's
        // invalidation requests redraw this layout.
        return super.verifyDrawable(who) || who == shimmerDrawable;
    }
}
