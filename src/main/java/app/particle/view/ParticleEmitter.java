/*
 * Owns the particle bitmap source and the emission schedule. emitParticles is called by each draw.
 * It creates sprites from the shared bitmap, runs every modifier on them, places them just above
 * the top edge at a random x, and appends them to the sprite list until emittedCount reaches
 * totalCount. release recycles the bitmap and zeroes totalCount, which stops any further emission.
 */
package app.particle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.particle.sprite.ParticleSprite;
import app.util.CommonUtils;

public abstract class ParticleEmitter<T extends ParticleAnimator> extends ParticleBuilder<T> {

    public Bitmap bitmap;
    public String imageUrl;

    /**
     * Counts the sprites created so far, and is also the index given to the next sprite.
     */
    public int emittedCount = 0;
    /**
     * The default of 0 means emitParticles does nothing until setTotalCount is called.
     */
    public int totalCount = 0;
    /**
     * -1 means nothing has been emitted yet, which selects the first-burst branch.
     */
    public long lastEmitTime = -1;
    /**
     * Milliseconds allowed per particle after the first burst.
     */
    public long emitInterval = 50;
    /**
     * Sets the size of the first burst only; later frames emit according to elapsed time.
     */
    public int emitPerFrame = 5;

    /**
     * -1 means no resource is set; hasResId tests this value.
     */
    public int resId = -1;

    public T setBitmap(@NonNull Bitmap bitmap) {
        this.bitmap = bitmap;
        return (T) this;
    }

    public T setImageUrl(@NonNull String imageUrl) {
        this.imageUrl = imageUrl;
        return (T) this;
    }

    public T setEmitInterval(long emitInterval) {
        this.emitInterval = emitInterval;
        return (T) this;
    }

    @Override
    public void release() {
        super.release();
        totalCount = 0;
        // Afterwards hasBitmap is false and createSprite returns null until a new bitmap is set.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }

    public T setResId(@DrawableRes int resId) {
        this.resId = resId;
        return (T) this;
    }

    public T setEmitPerFrame(int emitPerFrame) {
        this.emitPerFrame = emitPerFrame;
        return (T) this;
    }

    public T setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return (T) this;
    }

    public ParticleSprite createSprite() {
        // A null return ends the emit loop for this frame.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        } else {
            return new ParticleSprite(bitmap);
        }
    }

    public int getEmitPerFrame() {
        return emitPerFrame;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public long getEmitInterval() {
        return emitInterval;
    }

    public int getResId() {
        return resId;
    }

    public boolean hasBitmap() {
        return bitmap != null && !bitmap.isRecycled();
    }

    public boolean hasResId() {
        return resId != -1;
    }

    public boolean hasImageUrl() {
        return !CommonUtils.isBlank(imageUrl);
    }

    public void loadResBitmap(Context context) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public void emitParticles(long emitTime, int parentWidth, int parentHeight) {

        if (emittedCount >= totalCount) {
            return;
        }

        int numberToEmit;
        // 上一次释放粒子的时间为初始值
        if (lastEmitTime == -1) {
            // 每次释放的粒子个数
            numberToEmit = Math.min(emitPerFrame, totalCount);
        } else {
            // Elapsed time is divided by the interval and capped at what remains. With an interval
            // of 50, 120 ms since the last emit gives 2 particles and 30 ms gives 0.
            numberToEmit = Math.min((int) ((emitTime - lastEmitTime) / emitInterval), totalCount - emittedCount);
        }

        // lastEmitTime advances only when something was emitted, so short frames add up. With 16
        // ms frames, three frames give 0 and the fourth, at 64 ms, gives 1; the 14 ms left over is
        // dropped.
        if (numberToEmit > 0) {
            int numberEmitted = 0;
            for (int i = 0; i < numberToEmit; i++) {
                ParticleSprite sprite = createSprite();
                if (sprite == null) {
                    break;
                }
                sprite.reset();
                addSpritesToAll(sprite);
                // x falls in [0, parentWidth). Both y bounds are equal, so y is exactly minus the
                // bitmap height, which puts the sprite just above the top edge.
                int x = randomInt(0, parentWidth);
                int y = randomInt(-sprite.bitmap.getHeight(), -sprite.bitmap.getHeight());
                sprite.setup(getDuration(), x, y);
                sprite.setStartTime(emitTime);
                // Indexes run from 0 to totalCount - 1 in emission order, and draw uses the last
                // one to detect the end.
                sprite.setIndex(emittedCount);
                addSprite(sprite);
                emittedCount++;
                numberEmitted++;
                // stop is called once, when sprite 0 is emitted, while onStop follows for every
                // sprite.
                if (sprite.getIndex() == 0) {
                    stop();
                }

                onStop(sprite.getIndex(), getSpriteCount(), getTotalCount());
            }
            if (numberEmitted > 0) {
                lastEmitTime = emitTime;
            }
        }

    }

}
