/*
 * A builder for particle effects on one Activity. with stores the activity, addAnimator collects
 * animators in order, and start builds and shows one ParticleLayout per animator. start does
 * nothing when the activity is null or already finishing.
 */
package core.app.common.effect;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.particle.view.ParticleAnimator;
import syvelio.app.effect.embed.particle.views.ParticleLayout;

/**
 * 在页面上方放一层粒子特效：每个粒子动画一层 ParticleLayout，嵌入页面的特效总承载层后开始发射
 */
public class EffectLauncher {
    public Activity activity;
    public List<ParticleAnimator> animators = new ArrayList<>();

    public static EffectLauncher with(Activity activity) {
        EffectLauncher launcher = new EffectLauncher();
        launcher.activity = activity;
        return launcher;
    }

    public EffectLauncher addAnimator(ParticleAnimator animator) {
        animators.add(animator);
        return this;
    }

    public void start() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // An empty animator list makes this loop a no-op; the list is kept after start, so calling
        // start again adds another set of layouts.
        for (ParticleAnimator animator : animators) {
            ParticleLayout layout = new ParticleLayout(activity);
            layout.initParticleView();
            layout.getParticleView().setParticleManager(animator);
            layout.showPanel();
        }
    }
}
