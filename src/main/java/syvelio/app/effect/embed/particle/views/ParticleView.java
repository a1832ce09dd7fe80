/*
 * Draws particles through a ParticleAnimator on a transparent View and asks for a new frame after
 * every draw. The window-attach callbacks keep the attached flag current. Refreshes are posted to
 * the view's queue and skipped while detached or without a manager, and detaching releases the
 * manager.
 */
package syvelio.app.effect.embed.particle.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import app.particle.view.ParticleAnimator;
import app.util.ContextUtils;

/**
 * @Des: 粒子特效的View
 */
public class ParticleView extends View {

    // 粒子特效的管理器
    public ParticleAnimator particleManager;

    // 标识自己是否已附着在窗口上，未附着时不绘制、不启动粒子
    public boolean attached = true;

    public ParticleView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public ParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 调度粒子的重新启动
     */
    public void scheduleRefresh() {
        // Runs the refresh on a later pass of the view's message queue; when the overridden post
        // declines, nothing is queued and the particles are not restarted.
        this.post(new Runnable() {
            @Override
            public void run() {
                refreshParticlesOf(ParticleView.this);
            }
        });
    }

    private void refreshParticles() {
        // attached starts as true, so this check passes before the first attach callback as long
        // as a manager is set.
        if (particleManager != null && attached)
            particleManager.loadBitmapAndStart();
    }

    public static void refreshParticlesOf(ParticleView particleView) {
        particleView.refreshParticles();
    }

    public ParticleAnimator getParticleManager() {
        return particleManager;
    }

    /**
     * particleManager must not be null, since setView is called on it at once to hand it this
     * view.
     */
    public void setParticleManager(ParticleAnimator particleManager) {
        this.particleManager = particleManager;
        particleManager.setView(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag before release keeps onDraw and refreshParticles from using the
        // released manager.
        attached = false;
        if (particleManager != null)
            particleManager.release();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (particleManager != null && attached)
            particleManager.draw(canvas);
        // Requests another frame on every draw, whether or not anything was drawn, so drawing
        // keeps running while the view is shown.
        postInvalidate();
    }

    /**
     * Returns false without queuing when ContextUtils.isViewInvalid reports true for this view.
     * postDelayed follows the same rule.
     */
    @Override
    public boolean post(Runnable action) {
        if (ContextUtils.isViewInvalid(this)) {
            return false;
        }
        return super.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        if (ContextUtils.isViewInvalid(this)) {
            return false;
        }
        return super.postDelayed(action, delayMillis);
    }

    /**
     * 销毁自己
     */
    public void clearParticles() {
        if (getParent() != null) {
            // The parent must be a ParticleLayout or this cast throws ClassCastException; removing
            // all children also removes this view from it.
            ParticleLayout particleLayout = (ParticleLayout) getParent();
            particleLayout.removeAllViews();
            particleLayout.removeFromMaster();
        }
    }
}
