/*
 * Shows a guide overlay, a MaskView that highlights one target view and carries the GuideItem
 * views, inside a given container or the activity's decor view. A Configuration and a pages array
 * must be set before show or showIn, because createMaskView reads both without null checks.
 * Back-key and touch events on the mask come back through onKey and onTouch, which report slides
 * and call dismiss when config.autoDismiss is set. dismiss and remove end in release, which nulls
 * config, pages, listeners and the mask, so both must be set again before another show.
 */
package live.guide;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvaza.common.live.sdk.base.ui.guideview.Configuration;
import com.cyvaza.common.live.sdk.base.ui.guideview.GuideBuilder;
import com.cyvaza.common.live.sdk.base.ui.guideview.MaskView;

import app.util.DensityUtils;

public class GuideManager implements View.OnKeyListener, View.OnTouchListener {

    /**
     * Minimum vertical travel, in dp, between touch down and up for onTouch to report a slide.
     */
    public final static int SLIDE_THRESHOLD_DP = 30;
    public Configuration config;
    public MaskView maskView;
    public GuideItem[] pages;
    public boolean clickToDismiss = true;// 点击消失，默认true
    public GuideBuilder.OnVisibilityChangedListener lifecycleListener;
    public GuideBuilder.OnSlideListener slideListener;
    public float touchDownY = -1;

    public void setConfiguration(Configuration config) {
        this.config = config;
    }

    public void dismiss() {
        if (maskView == null) {
            return;
        }
        final ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent == null) {
            return;
        }

        // An exitAnimationId of -1 means no exit animation, so the mask is removed at once.
        if (config.exitAnimationId != -1) {
            Animation animation = AnimationUtils.loadAnimation(maskView.getContext(), config.exitAnimationId);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal, onDismiss and release wait for the animation to end, so the mask
                    // stays attached while it plays.
                    parent.removeView(maskView);
                    if (lifecycleListener != null) {
                        lifecycleListener.onDismiss();
                    }
                    release();
                }
            });
            maskView.startAnimation(animation);
        } else {
            parent.removeView(maskView);
            if (lifecycleListener != null) {
                lifecycleListener.onDismiss();
            }
            // release runs after onDismiss because it nulls lifecycleListener.
            release();
        }
    }

    private void release() {
        config = null;
        pages = null;
        lifecycleListener = null;
        slideListener = null;
        // Assumes maskView is non-null, which dismiss and remove check before calling; child item
        // views are detached before the reference is dropped.
        maskView.removeAllViews();
        maskView = null;
    }

    public GuideManager() {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of Back is handled; returning false when autoDismiss is off lets the
        // event go on to other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (config != null && config.autoDismiss) {
                dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Slide direction comes from the down/up Y difference against SLIDE_THRESHOLD_DP converted
        // by DensityUtils.dp2px; e.g. if that gives 90px, down at 500 and up at 380 is a 120px
        // upward move and reports UP, while up at 450 reports nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touchDownY - event.getY() > DensityUtils.dp2px(v.getContext(), SLIDE_THRESHOLD_DP)) {
                if (slideListener != null) {
                    slideListener.onSlide(GuideBuilder.SlideState.UP);
                }
            } else if (event.getY() - touchDownY > DensityUtils.dp2px(v.getContext(), SLIDE_THRESHOLD_DP)) {
                if (slideListener != null) {
                    slideListener.onSlide(GuideBuilder.SlideState.DOWN);
                }
            }
            if (config != null && config.autoDismiss) {
                dismiss();
            }
        }
        // Every event is consumed, so touches do not reach views beneath the mask while this
        // listener is installed.
        return true;
    }

    public void setClickToDismiss(boolean clickToDismiss) {
        this.clickToDismiss = clickToDismiss;
    }

    public void setPages(GuideItem[] pages) {
        this.pages = pages;
    }

    public void setLifecycleListener(GuideBuilder.OnVisibilityChangedListener listener) {
        this.lifecycleListener = listener;
    }

    public void setSlideListener(GuideBuilder.OnSlideListener listener) {
        this.slideListener = listener;
    }

    public void show(Activity activity) {
        showIn(activity, null);
    }

    public void showIn(Activity activity, ViewGroup dest) {
        maskView = createMaskView(activity, dest);
        if (dest == null) {
            dest = (ViewGroup) activity.getWindow().getDecorView();
        }
        // Only an explicit config.targetView lets the mask attach; a mask whose target was found
        // through targetViewId alone is built but not added.
        if (maskView.getParent() == null && config.targetView != null) {
            dest.addView(maskView);
            if (config.enterAnimationId != -1) {
                Animation animation = AnimationUtils.loadAnimation(activity, config.enterAnimationId);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (lifecycleListener != null) {
                            lifecycleListener.onShown();
                        }
                    }
                });
                maskView.startAnimation(animation);
            } else if (lifecycleListener != null) {
                lifecycleListener.onShown();
            }
        }
    }

    private MaskView createMaskView(Activity hostActivity, ViewGroup dest) {
        if (dest == null) {
            dest = (ViewGroup) hostActivity.getWindow().getDecorView();
        }
        MaskView maskView = new MaskView(hostActivity);
        // maskColorId is a colour resource id resolved here; alpha, corner, paddings and graph
        // style pass to the mask unchanged.
        maskView.setMaskColor(hostActivity.getResources().getColor(config.maskColorId));
        maskView.setMaskAlpha(config.alpha);
        maskView.setTargetCorner(config.corner);
        maskView.setTargetPadding(config.padding);
        maskView.setTargetPaddingLeft(config.paddingLeft);
        maskView.setTargetPaddingTop(config.paddingTop);
        maskView.setTargetPaddingRight(config.paddingRight);
        maskView.setTargetPaddingBottom(config.paddingBottom);
        maskView.setTargetGraphStyle(config.graphStyle);
        maskView.setOverlayTarget(config.overlayTarget);
        maskView.setOnKeyListener(this);

        int left, top;
        // dest's window position is subtracted from the target's window rect so the hole lines up
        // inside dest; a container at window (0,75) and a target at (100,300) give a rect starting
        // at (100,225).
        if (dest != null) {
            int[] location = new int[2];
            dest.getLocationInWindow(location);
            left = location[0];
            top = location[1];
        } else {
            left = top = 0;
        }

        if (config.targetView != null) {
            maskView.setTargetRect(GuideViewHelper.getViewRect(config.targetView, left, top));
        } else {
            // Fallback lookup by id in the activity; if nothing matches, no target rect is set.
            View v = hostActivity.findViewById(config.targetViewId);
            if (v != null) {
                maskView.setTargetRect(GuideViewHelper.getViewRect(v, left, top));
            }
        }

        // With outsideTouchable the mask neither claims clicks nor gets this touch listener, so
        // touches fall through to the views below and onTouch never runs.
        if (config.outsideTouchable) {
            maskView.setClickable(false);// 不拦截事件
        } else {
            maskView.setOnTouchListener(this);
        }
        // Throws NullPointerException if setPages was never called; an empty array gives a mask
        // with no items.
        for (GuideItem item : pages) {
            maskView.addView(GuideViewHelper.inflateItem(hostActivity.getLayoutInflater(), item));
        }
        return maskView;
    }

    /**
     * Detaches and releases at once, with no exit animation and no onDismiss callback, unlike
     * dismiss.
     */
    public void remove() {
        if (maskView == null) {
            return;
        }
        final ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent == null) {
            return;
        }

        parent.removeView(maskView);
        release();
    }
}
