/*
 * Hosts a swappable Navigator inside a FrameLayout and forwards the three page-scroll callbacks to
 * it, doing nothing while none is set. setNavigator detaches the previous navigator and clears the
 * children. Only when the new one is a View does it add it full size and call attach.
 */
package com.cyvaza.common.live.sdk.base.ui.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.live.broadcast.sdk.ui.widget.base.indicator.navigator.api.Navigator;

public class ViewPagerIndicator extends FrameLayout {

    public Navigator navigator;

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public void setNavigator(Navigator navigator) {
        // Setting the same instance again returns early, so it is not detached and re-added.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            this.navigator.detach();
        }
        this.navigator = navigator;
        removeAllViews();
        // A null or non-View navigator leaves the frame empty and is never attached.
        if (this.navigator instanceof View) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, params);
            this.navigator.attach();
        }
    }
}
