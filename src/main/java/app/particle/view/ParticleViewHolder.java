/*
 * Base of the particle chain. It keeps the ParticleView that shows the effect and declares the
 * start/stop hooks and the onStart/onStop callbacks that draw and emission invoke.
 */
package app.particle.view;

import android.view.View;

import syvelio.app.effect.embed.particle.views.ParticleView;

public abstract class ParticleViewHolder<T extends ParticleAnimator> {
    public ParticleView view;

    public void setView(ParticleView view) {
        this.view = view;
    }

    /**
     * 释放资源
     */
    public void release() {
        // 清理View
        if (view != null) {
            // Clears the view's particles before the reference is dropped; each subclass release
            // runs this first.
            view.clearParticles();
        }
        view = null;
    }

    public View getView() {
        return view;
    }

    public abstract void start();

    public void onStart(int index, int spriteCount, int emitTotal) {
    }

    public abstract void stop();

    public void onStop(int index, int spriteCount, int emitTotal) {
    }

}
