package com.cyvaza.common.live.sdk.base.ui.widget.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The gift panel's tab strip. XTabLayout is a fork of the design library's TabLayout; the callers
 * use only TabLayout's members (Tab, OnTabSelectedListener, getTabAt, setupWithViewPager, ...).
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
