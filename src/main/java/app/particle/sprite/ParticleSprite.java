/*
 * Holds one particle and moves it in closed form, not step by step. setup fixes the emit point and
 * lifetime, and update recomputes position and rotation from the time since startTime before
 * running each animation. draw renders the bitmap through a rotate-scale-translate matrix. isAlive
 * reports whether the lifetime has passed or the sprite has fallen below the canvas.
 */
package app.particle.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.List;

import app.particle.animation.ParticleAnimation;

/**
 * 一个粒子：位置、速度、加速度（px/ms）、旋转、缩放、透明度，随时间更新并画到画布上
 */
public class ParticleSprite {
    public Bitmap bitmap;
    public float x, y;
    public float initialX, initialY;
    public float speedX, speedY;
    public float accelerationX, accelerationY;
    public float rotation, initialRotation, rotationSpeed;
    public float scale = 1f;
    public int alpha = 255;
    public long startTime;
    public long timeToLive;
    public int index;
    public Matrix matrix = new Matrix();
    public Paint paint = new Paint();

    public ParticleSprite(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Only scale and alpha go back to their defaults; the speed, acceleration and rotation fields
     * keep their earlier values.
     */
    public void reset() {
        scale = 1f;
        alpha = 255;
    }

    public void setup(long timeToLive, float emitX, float emitY) {
        this.timeToLive = timeToLive;
        // Current and initial position both start at the emit point, because update measures
        // displacement from initialX and initialY.
        initialX = x = emitX;
        initialY = y = emitY;
        rotation = initialRotation;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * 未超过存活时间且还在画布内（下方留一个图片高度）
     */
    public boolean isAlive(long currentTime, int parentWidth, int parentHeight) {
        // Example: with parentHeight 1000 and a 40 px bitmap, the sprite stops being alive once y
        // passes 1040, even if lifetime remains.
        return currentTime - startTime <= timeToLive && y <= parentHeight + bitmap.getHeight();
    }

    public void update(long currentTime, List<ParticleAnimation> animations) {
        long t = currentTime - startTime;
        // Position from t in ms: speedY 0.2, accelerationY 0.001 and t 100 give y = initialY + 20
        // + 10.
        x = initialX + speedX * t + accelerationX * t * t;
        y = initialY + speedY * t + accelerationY * t * t;
        // rotationSpeed is in degrees per second, hence the division by 1000: a speed of 90 at t
        // 500 adds 45 degrees.
        rotation = initialRotation + rotationSpeed * t / 1000;
        for (ParticleAnimation animation : animations) {
            // Animations run after the motion update, so they see this frame's x and y.
            animation.apply(this, t);
        }
    }

    public void draw(Canvas c) {
        float halfWidth = bitmap.getWidth() / 2f;
        float halfHeight = bitmap.getHeight() / 2f;
        // matrix and paint are reused on every frame, and reset drops the previous frame's
        // transform.
        matrix.reset();
        // Rotation and scale pivot on the bitmap centre before the translate, so x and y mark the
        // top-left of the untransformed bitmap.
        matrix.postRotate(rotation, halfWidth, halfHeight);
        matrix.postScale(scale, scale, halfWidth, halfHeight);
        matrix.postTranslate(x, y);
        paint.setAlpha(alpha);
        c.drawBitmap(bitmap, matrix, paint);
    }
}
