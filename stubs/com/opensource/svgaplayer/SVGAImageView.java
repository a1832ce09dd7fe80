// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer): plays an SVGADrawable. Plain stand-in:
// startAnimation runs the callbacks (start, then finished after the animation's length times loops,
// 0 loops counting as one) without drawing frames; while it plays, its SVGADrawable shows a placeholder circle.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {

    public int loops;
    public boolean clearsAfterStop = true;
    public boolean animating;
    public int currentFrame;
    public SVGACallback callback;
    public final Runnable finish = new Runnable() {
        @Override
        public void run() {
            stopAnimation(clearsAfterStop);
            if (callback != null) {
                callback.onFinished();
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) {
            return;
        }
        SVGAVideoEntity video = ((SVGADrawable) drawable).getVideoItem();
        animating = true;
        invalidate(); // its drawable shows the placeholder while playing
        if (callback != null) {
            callback.onStart();
        }
        long length = video.getFrames() * 1000L / Math.max(1, video.getFPS());
        removeCallbacks(finish);
        // A loops value of 0 plays once here, whereas SVGAPlayer repeats forever; onRepeat and
        // onStep are never called.
        postDelayed(finish, length * Math.max(1, loops));
    }

    public void stepToFrame(int frame, boolean andPlay) {
        // The frame is only stored, never drawn or used as a starting point; the library shows
        // that frame and plays from it when andPlay is true.
        currentFrame = frame;
        if (andPlay) {
            startAnimation();
        }
    }

    public void pauseAnimation() {
        removeCallbacks(finish);
        animating = false;
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        removeCallbacks(finish);
        animating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }
}
