/*
 * Each constant builds a new Animator that plays a transform and a fade together on one view, both
 * when entering and when leaving. Callers pick a constant, optionally set the duration, then call
 * animateIn or animateOut. Each call starts its own AnimatorSet at once and keeps no handle to it,
 * so a running animation on the same view is not cancelled.
 */
package syvelio.app.base.notification.inner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 应用内通知 (NoticeBanner) 的进入/退出动画
 */
public enum Effects
{
    /**
     * 绕水平轴翻转进入/退出 (顶部通知)
     */
    flip
            {
                @Override
                public Animator getAnimator()
                {
                    return new Animator()
                    {
                        @Override
                        public void animateIn(View view)
                        {
                            // Enters by rotating about the X axis from -90 to 0 degrees while
                            // fading in. The exit continues from 0 to 90, so the view keeps
                            // turning the same way.
                            play(ObjectAnimator.ofFloat(view, "rotationX", -90f, 0f), ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
                        }

                        @Override
                        public void animateOut(View view)
                        {
                            play(ObjectAnimator.ofFloat(view, "rotationX", 0f, 90f), ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
                        }
                    };
                }
            },

    /**
     * 从右侧滑入/滑出 (侧边通知)
     */
    SlideOnRight
            {
                @Override
                public Animator getAnimator()
                {
                    return new Animator()
                    {
                        @Override
                        public void animateIn(View view)
                        {
                            // Starts one width to the right. In a 1080 px parent, translationX
                            // runs from 1080 to 0, so the view slides in from just off the right
                            // edge.
                            play(ObjectAnimator.ofFloat(view, "translationX", widthOf(view), 0f), ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
                        }

                        @Override
                        public void animateOut(View view)
                        {
                            play(ObjectAnimator.ofFloat(view, "translationX", 0f, widthOf(view)), ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
                        }
                    };
                }
            };

    public abstract Animator getAnimator();

    private static float widthOf(View view)
    {
        // Uses the parent's width once it is attached and laid out, and otherwise the view's own
        // width. That width is 0 before layout, and then the slide covers no distance.
        View parent = (View) view.getParent();
        return parent != null && parent.getWidth() > 0 ? parent.getWidth() : view.getWidth();
    }

    /**
     * 一次动画：设置时长后对视图执行进入或退出
     */
    public abstract static class Animator
    {
        /**
         * Default is 300 ms; setDuration returns this so it can be chained straight after
         * getAnimator().
         */
        public long duration = 300;

        public Animator setDuration(long duration)
        {
            this.duration = duration;
            return this;
        }

        public abstract void animateIn(View view);

        public abstract void animateOut(View view);

        protected void play(android.animation.Animator... animators)
        {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);
            set.setDuration(duration);
            set.start();
        }
    }
}
