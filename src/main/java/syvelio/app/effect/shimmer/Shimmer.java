/*
 * A settings holder with public fields. The colors and positions arrays pair stop by stop, the
 * fixed and ratio fields feed width and height, and the remaining fields give timing and
 * repetition using ValueAnimator constants.
 */
package syvelio.app.effect.shimmer;

import android.animation.ValueAnimator;
import android.graphics.Color;

/**
 * 闪光效果 (ShimmerDrawable) 的参数
 * <p/>
 * shape：0 线性，1 径向；direction：0 左到右，1 上到下，2 右到左，3 下到上
 */
public class Shimmer
{
    public int shape = 0;
    public int direction = 0;
    /**
     * Four colours for the four positions: transparent at the edges and solid white from 0.45 to
     * 0.55.
     */
    public int[] colors = {Color.TRANSPARENT, Color.WHITE, Color.WHITE, Color.TRANSPARENT};
    public float[] positions = {0f, 0.45f, 0.55f, 1f};
    public int fixedWidth;
    public int fixedHeight;
    public float widthRatio = 1f;
    public float heightRatio = 1f;
    public float tilt = 20f;
    public boolean clipToChildren = true;
    public boolean alphaShimmer = true;
    public boolean autoStart = true;
    public int repeatCount = ValueAnimator.INFINITE;
    public int repeatMode = ValueAnimator.RESTART;
    public long animationDuration = 1000L;
    public long repeatDelay;

    /**
     * 闪光区域的宽度：固定宽度优先，否则按比例
     */
    public int width(int boundsWidth)
    {
        return fixedWidth > 0 ? fixedWidth : Math.round(widthRatio * boundsWidth);
    }

    /**
     * Works like width: a positive fixedHeight wins; otherwise a 300 px bound gives 300 at ratio 1
     * and 150 at 0.5.
     */
    public int height(int boundsHeight)
    {
        return fixedHeight > 0 ? fixedHeight : Math.round(heightRatio * boundsHeight);
    }
}
