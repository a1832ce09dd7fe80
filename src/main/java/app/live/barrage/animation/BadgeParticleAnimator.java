/*
 * Breaks a bitmap into a grid of colored circles centered on a point and animates them shrinking
 * and jittering over 500 ms. The constructor samples the bitmap into particles, recycling it, and
 * each animation frame invalidates the badge view; draw(Canvas) paints every particle at the
 * current animated value. The badge is held only weakly; if it is gone or not shown, the animator
 * cancels itself, and on end a still reachable badge gets onParticleAnimationEnd.
 */
package app.live.barrage.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.cyvaza.common.live.sdk.hw.ui.widget.badge.LiveBadgeView;

import java.lang.ref.WeakReference;
import java.util.Random;

public class BadgeParticleAnimator extends ValueAnimator {

    public Particle[][] particles;
    public WeakReference<LiveBadgeView> badgeRef;

    public BadgeParticleAnimator(
            Bitmap bitmap,
            PointF point,
            LiveBadgeView badge) {
        badgeRef = new WeakReference<>(badge);
        // The animated value runs from 0 to 1 and acts as progress, shrinking every radius
        // linearly to 0 at the end.
        setFloatValues(0f, 1.f);
        setDuration(500);

        particles = createParticles(bitmap, point);
        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LiveBadgeView badge = badgeRef.get();
                if (badge != null && badge.isShown()) {
                    badge.invalidate();
                } else {
                    // Cancelling also delivers onAnimationEnd, so a badge that is still reachable
                    // but hidden still receives the end callback.
                    cancel();
                }
            }
        });
        addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                LiveBadgeView badge = badgeRef.get();
                if (badge != null) {
                    badge.onParticleAnimationEnd();
                }
            }
        });
    }

    public void draw(Canvas c) {
        for (int i = 0; i < particles.length; i++) {
            for (int j = 0; j < particles[i].length; j++) {
                // The animated value is a Float because of setFloatValues; it is converted through
                // its string form.
                particles[i][j].draw(Float.parseFloat(getAnimatedValue()
                        .toString()), c);
            }
        }
    }

    /**
     * 把位图切成网格粒子，每个粒子取所在位置的像素颜色；完成后回收位图
     */
    private Particle[][] createParticles(Bitmap bitmap, PointF point) {
        int incrementX;
        int incrementY;
        int w;
        int h;
        float restringDp;
        float startX;
        float startY;

        w = bitmap.getWidth();
        h = bitmap.getHeight();
        // Cell size is a sixth of the shorter side. Example: a 60x30 bitmap gives 5 px cells, a
        // 12x6 grid of 72 particles, each radius 5, with the grid's top-left at point minus (30,
        // 15).
        restringDp = Math.min(w, h) / 6f;
        startX = point.x - bitmap.getWidth() / 2f;
        startY = point.y - bitmap.getHeight() / 2f;
        incrementX = (int) (w / restringDp);
        incrementY = (int) (h / restringDp);

        Particle[][] parts = new Particle[incrementY][incrementX];
        for (int y = 0; y < parts.length; y++) {
            for (int x = 0; x < parts[y].length; x++) {
                Particle p = new Particle();
                float px = x * restringDp;
                float py = y * restringDp;
                // Each cell samples the color at its top-left corner; since the counts are
                // floored, the last sample stays inside the bitmap.
                int pixel = bitmap.getPixel((int) px, (int) py);
                p.color = pixel;
                p.x = px + startX;
                p.y = py + startY;
                p.radius = restringDp;
                // Used as the jitter bound: each frame moves a particle by less than 5% of the
                // longer side per axis, e.g. under 3 px for a 60 px side.
                p.size = Math.max(w, h);
                parts[y][x] = p;
            }
        }
        // The caller's bitmap is unusable after construction.
        bitmap.recycle();
        return parts;
    }

    public class Particle {
        public float x;
        public float y;
        public float radius;
        public int size;// 边长
        public Paint paint = new Paint();
        public Random random;
        public int color;

        public Particle() {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            random = new Random();
        }

        public void draw(float progress, Canvas c) {
            paint.setColor(color);
            // x and y are mutated in place, so the jitter accumulates into a random walk across
            // frames.
            x += random.nextInt(size) * .1f * (random.nextFloat() - .5f);
            y += random.nextInt(size) * .1f * (random.nextFloat() - .5f);
            // At progress 0.5 a radius-5 particle is drawn with radius 2.5.
            float radius = this.radius - progress * this.radius;
            c.drawCircle(x, y, radius, paint);
        }
    }
}
