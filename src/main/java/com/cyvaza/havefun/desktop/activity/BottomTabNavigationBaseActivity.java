package com.cyvaza.havefun.desktop.activity;

import com.cyvaza.havefun.framework.template.activity.HWActivityBottomTabNavigation;

/**
 * Empty layer, so desktop activities share one base over HWActivityBottomTabNavigation.
 */
public abstract class BottomTabNavigationBaseActivity extends HWActivityBottomTabNavigation {
}
