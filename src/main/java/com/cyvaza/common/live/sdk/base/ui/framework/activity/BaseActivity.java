/*
 * Base activity that hands JSON links to LinkDispatcher whenever shouldHandle allows; by default
 * it always does. Every setContentView overload colours the status bar from the SDK's colour
 * manager. Pause and resume are reported with the page name to the gift panel manager. Subclasses
 * override shouldHandle to filter links.
 */
package com.cyvaza.common.live.sdk.base.ui.framework.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalActivity;

import live.intercept.callback.LinkDispatcher;
import live.ui.sdk.LiveUISdk;

import org.json.JSONObject;

import app.statusbar.StatusBarUtil;

public abstract class BaseActivity extends ABUniversalActivity{

    public boolean shouldHandle(JSONObject jsonObject) {
        return true;
    }

    @Override
    public void handleJsonLink(JSONObject jsonObject) {
        if (shouldHandle(jsonObject)) {
            LinkDispatcher.dispatch(this, jsonObject);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only sets the status bar colour. It runs after each setContentView, once the window content
     * exists.
     */
    public void reportPage() {
        StatusBarUtil.setStatusBarColor(this, LiveUISdk.getCurrentInstance().getColorManager().getStatusBarColor());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reported only when both page info and the gift panel manager are non-null. The last two
        // arguments are passed as empty strings.
        if(getPageInfo()!=null&&LiveUISdk.getCurrentInstance().getGiftPanelManager()!=null) {
            LiveUISdk.getCurrentInstance().getGiftPanelManager().onPagePause(this, getPageInfo().getName(), "", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getPageInfo()!=null&&LiveUISdk.getCurrentInstance().getGiftPanelManager()!=null) {
            LiveUISdk.getCurrentInstance().getGiftPanelManager().onPageResume(this, getPageInfo().getName(), "", "");
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        reportPage();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        reportPage();
    }
}
