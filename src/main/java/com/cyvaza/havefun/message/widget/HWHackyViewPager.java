/*
 * Lets touch paging be switched off through locked, which setLocked or toggleLock change. While
 * locked, both touch hooks return false, so the pager neither intercepts nor consumes touches and
 * they go to other views.
 */
package com.cyvaza.havefun.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that can be locked against touch paging and that swallows
 * IllegalArgumentException thrown while intercepting touch events.
 */
public class HWHackyViewPager extends ViewPager {
    public boolean locked = false;

    public HWHackyViewPager(Context context) {
        super(context);
    }

    public HWHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isLocked() {
        return locked;
    }

    public void toggleLock() {
        locked = !locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!locked) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // Returning false leaves this event to the child views instead of starting a page
                // drag.
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!locked) {
            // Unlike the intercept hook, this call is not wrapped, so an exception from it still
            // propagates.
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setLocked(boolean lockFlag) {
        locked = lockFlag;
    }
}
