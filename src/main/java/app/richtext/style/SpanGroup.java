/*
 * Groups AlphaColorSpans so their alpha can be set together. addSpan maps the group alpha from 0–1
 * onto 0–255 for each span, and distributeAlpha later overwrites every span's alpha in list order.
 */
package app.richtext.style;

import java.util.ArrayList;

/**
 * 一个span分组，加入分组的span都会先设置为分组的透明值。
 * 构建好分组之后，就可以调用 #distributeAlpha 方法来让分组内的span按顺序产生透明变化。
 */
public class SpanGroup {

    public final float                     alpha;

    public final ArrayList<AlphaColorSpan> spans;

    public SpanGroup(float alpha) {
        this.alpha = alpha;
        this.spans = new ArrayList<>();
    }

    public void addSpan(AlphaColorSpan span) {
        span.setAlpha((int) (this.alpha * 255));
        this.spans.add(span);
    }

    /**
     * 把当前分组内的span进行透明分布渐变变化，变化的速度经过 speed 进行控制。
     */
    public void distributeAlpha(float speed) {
        int len = spans.size();
        // The budget is len × speed. With 5 spans and speed 0.5 it is 2.5, giving alphas 255, 255,
        // 127, 0, 0. A speed of 1 or more makes every span 255.
        float alphaSpeedPer = 1 * len * speed;
        for (int i = 0; i < len; i++) {
            AlphaColorSpan span = spans.get(i);
            // 控制每个元素间的速度
            if (alphaSpeedPer >= 1) {
                span.setAlpha(255);
                alphaSpeedPer -= 1;
            } else {
                span.setAlpha((int) (255 * alphaSpeedPer));
                alphaSpeedPer = 0;
            }
        }
    }

    public float getAlpha() {
        return alpha;
    }
}
