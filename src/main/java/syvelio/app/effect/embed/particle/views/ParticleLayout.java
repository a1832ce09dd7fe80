/*
 * Hosts a ParticleView inside an embed layer and moves that layer into an EmbedMasterLayout on
 * demand. initParticleView must run before attachTo for the particles to restart, because attachTo
 * schedules a refresh only when particleView is set.
 */
package syvelio.app.effect.embed.particle.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import syvelio.app.effect.embed.base.EmbedLayout;
import syvelio.app.effect.embed.base.EmbedMasterLayout;

/**
 * @Des: 粒子特效嵌入层
 */
public class ParticleLayout extends EmbedLayout {

    /**
     * Null until initParticleView runs, so getParticleView and attachTo can see null before then.
     */
    public ParticleView particleView;

    public ParticleLayout(Context context) {
        super(context);
    }

    public ParticleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void release() {

    }

    @Override
    public void detachFrom(EmbedMasterLayout embedMasterLayout) {

    }

    /**
     * A View can have only one parent, so the layer is first taken off any current parent;
     * otherwise addView would throw. It then fills the master with MATCH_PARENT (-1) in both
     * dimensions and restarts the particles. A null master leaves the layer removed and not
     * re-added.
     */
    @Override
    public void attachTo(EmbedMasterLayout embedMasterLayout) {
        // 先删除自己，再重新插进去
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);

        // 重新插入主承载页中
        if (embedMasterLayout != null) {
            embedMasterLayout.addView(this, new FrameLayout.LayoutParams(-1, -1));
            // 清除一下自己原来的颜色
            setBackgroundColor(Color.TRANSPARENT);
            // 重新启动粒子效果
            if (particleView != null)
                particleView.scheduleRefresh();

        }
    }

    /**
     * 获取粒子特效绘制控件
     */
    public ParticleView getParticleView() {
        return particleView;
    }

    /**
     * 初始化粒子特效的绘制控件
     */
    public void initParticleView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);

        // 新建粒子特效的控件
        particleView = new ParticleView(getContext());
        particleView.setLayoutParams(layoutParams);
        addView(particleView);
    }
}
