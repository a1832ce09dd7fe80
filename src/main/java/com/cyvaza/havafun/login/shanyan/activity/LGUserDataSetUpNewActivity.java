/*
 * Shows the newer profile setup page after login. initContent inflates
 * hw_login_activity_user_data_set_up_new and hands it to a UserDataSetUpNewView. It then sends a
 * "custom_page_enter" event to the MAN analytics default tracker. Back key presses are swallowed,
 * so back does not close this page.
 */
package com.cyvaza.havafun.login.shanyan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.sdk.android.man.MANHitBuilders;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.cyvaza.havafun.login.R;
import com.cyvaza.havefun.framework.template.activity.HWActivityTitleContent;

import d.n.d.a.c.presenter.UserDataSetUpNewView;

import org.json.JSONObject;

/**
 * 新版用户资料设置
 */

public class LGUserDataSetUpNewActivity extends HWActivityTitleContent
{
    /**
     * 用户信息设置页面
     */
    public View userDataSetUpNewView;

    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);
    }

    @Override
    public void initTitle(FrameLayout titleContainer)
    {

    }

    @Override
    public void initContent(FrameLayout contentContainer)
    {


        hideTitleBar();

        userDataSetUpNewView = LayoutInflater.from(this).inflate(R.layout.hw_login_activity_user_data_set_up_new, contentContainer, false);
        contentContainer.addView(userDataSetUpNewView);


        new UserDataSetUpNewView(this, userDataSetUpNewView);

        // 在本页面进行统计
        try
        {
            // The event name is the same as on the older setup page; only page_name and desc
            // differ, and those are how the two pages are told apart.
            MANHitBuilders.MANCustomHitBuilder customEvent = new MANHitBuilders.MANCustomHitBuilder("custom_page_enter");
            customEvent.setProperty("page_name", "LGUserDataSetUpNewActivity");
            customEvent.setProperty("desc", "新的登录后资料设置页");
            MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send(customEvent.build());
        }
        catch (Exception e)
        {
            // A failed analytics call is only printed. The page and its view, already built above,
            // stay as they are.
            e.printStackTrace();
        }
    }

    @Override
    public void onRestoreState(Bundle state)
    {

    }

    @Override
    public void handleRequestParams(JSONObject dataObject)
    {

    }

    @Override
    public void onSaveState(Bundle bundle)
    {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here, so it cannot finish this activity. Every other key
            // falls through to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
