/*
 * Turns the builder settings into frames. loadBitmapAndStart gets the particle bitmap from a ready
 * bitmap, a drawable resource or a Glide download, adds a default modifier set and fade if none
 * were added, and asks the view to redraw. Each draw call then emits new sprites, draws and
 * updates live ones, and removes dead ones. Once the sprite with the last index dies, it marks the
 * effect finished and posts start and then release to the view's thread.
 */
package app.particle.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;

import app.particle.sprite.ParticleSprite;
import app.util.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public abstract class ParticleDrawer<T extends ParticleAnimator> extends ParticleEmitter<T> {

    /**
     * Track the current canvas size so that liveness checks use the latest bounds.
     */
    public int canvasWidth = -1;
    public int canvasHeight = -1;
    public long lastFrameTime = -1;

    /**
     * Read as a dp size for the Glide request in loadBitmapAndStart.
     */
    public int particleCount = 25;

    /**
     * Set in draw when the last-indexed sprite is removed; startOrRelease reads it.
     */
    public boolean finished = false;

    public ParticleDrawer() {
        super();
    }

    /**
     * Fills a list only when it is completely empty, so a single custom modifier suppresses both
     * the default alpha and the default movement. The default fade ends at the duration in effect
     * at this call.
     */
    private void applyDefaults() {
        if (getModifiers().size() == 0) {
            addAlpha(0.0008f, 90);
            addMovement(0, 0, 0.1f, 0.2f);
        }
        if (getAnimations().size() == 0) {
            addFadeOut(200, new AccelerateInterpolator());
        }
        // postInvalidate may be called from any thread, so the same call serves the direct path
        // and the Glide listener.
        if (getView() != null) {
            getView().postInvalidate();
        }
    }

    public T setParticleCount(int particleCount) {
        this.particleCount = particleCount;
        return (T) this;
    }

    public int getParticleCount() {
        return particleCount;
    }

    public boolean isFinished() {
        return finished;
    }

    public void loadBitmapAndStart() {
        View view = getView();
        if (view == null) {
            return;
        }

        // Precedence is a ready bitmap, then a resource id, then an image URL; with none of them
        // nothing is set up.
        if (hasBitmap()) {

            applyDefaults();

        } else if (hasResId()) {

            // Decodes synchronously on the calling thread, before the defaults are added.
            loadResBitmap(view.getContext());
            applyDefaults();

        } else if (hasImageUrl()) {

            // Example: 25 dp at density 3 requests a 75-pixel square.
            int maxWidthHeight = DensityUtils.dpToPx(view.getContext(), particleCount);

            Glide.with(view)
                    .load(getImageUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            // Returning false leaves failure handling to Glide. No bitmap is set,
                            // so emission creates no sprites.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {

                            // Only a BitmapDrawable result is used; any other drawable type leaves
                            // the bitmap unset and skips applyDefaults.
                            if (resource instanceof BitmapDrawable) {
                                if (resource != null) {
                                    Drawable drawable = resource;
                                    // Renders the drawable into a new ARGB_8888 bitmap at its
                                    // intrinsic size; release later recycles that bitmap.
                                    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                    drawable.draw(canvas);
                                    setBitmap(bitmap);
                                }

                                applyDefaults();
                            }

                            // Returning true marks the resource as handled, so Glide does not also
                            // deliver it to the target.
                            return true;
                        }
                    }).submit(maxWidthHeight, maxWidthHeight);
        }
    }

    public void draw(Canvas c) {
        // Emission, the sprite list and the canvas size are all changed under this lock.
        synchronized (TAG) {
            long currentTime = System.currentTimeMillis();
            if (lastFrameTime == -1) {
                lastFrameTime = currentTime;
            }
            lastFrameTime = currentTime;
            if (c.getWidth() != canvasWidth) {
                canvasWidth = c.getWidth();
            }
            if (c.getHeight() != canvasHeight) {
                canvasHeight = c.getHeight();
            }

            // Emission runs before the loop, so sprites created in this frame are drawn in the
            // same pass.
            emitParticles(currentTime, c.getWidth(), c.getHeight());

            if (getSpriteCount() > 0) {

                for (int i = 0; i < getSpriteCount(); i++) {
                    // Each sprite is drawn before it is updated, so a frame shows the state
                    // computed in the previous frame.
                    if (isSpriteAlive(i, currentTime, canvasWidth, canvasHeight)) {
                        // 绘制粒子
                        drawSprite(i, c);
                        // 更新粒子
                        updateSprite(i, currentTime);
                    } else {
                        ParticleSprite sprite = getSprite(i);
                        removeSprite(i);
                        // Step back, because the removal moved the next sprite into slot i.
                        i--;
                        // Fired for each removed sprite, with the sprite count taken after the
                        // removal.
                        onStart(sprite.getIndex(), getSpriteCount(), getTotalCount());
                        // The end is keyed to the last emitted index, not to an empty list. With
                        // totalCount 100, the effect finishes when sprite 99 dies even if earlier
                        // sprites are still alive.
                        if (sprite.getIndex() == (getTotalCount() - 1)) {
                            finished = true;
                            if (getView() != null) {
                                // Runs later on the view's thread, outside this loop, because
                                // release clears the very sprite list being iterated.
                                getView().post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                start();
                                                release();
                                            }
                                        }
                                );
                            }

                        }
                    }
                }

            }

        }
    }

}
