/*
 * Shows the older profile setup page after login. initContent inflates
 * hw_login_activity_user_data_set_up and hands it to a UserDataSetUpView. It then reports a
 * "custom_page_enter" event to the MAN analytics default tracker. The back key is consumed, so it
 * cannot close this page.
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

import d.n.d.a.c.presenter.UserDataSetUpView;

import org.json.JSONObject;

/**
 * 用户资料设置
 */

public class LGUserDataSetUpActivity extends HWActivityTitleContent
{
    /**
     * 用户信息设置页面
     */
    public View userDataSetUpView;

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

        userDataSetUpView = LayoutInflater.from(this).inflate(R.layout.hw_login_activity_user_data_set_up, contentContainer, false);
        contentContainer.addView(userDataSetUpView);


        new UserDataSetUpView(this, userDataSetUpView);

        // 在本页面进行统计
        try
        {
            // The page_name and desc properties tell this page apart from the newer setup page,
            // which sends the same event name.
            MANHitBuilders.MANCustomHitBuilder customEvent = new MANHitBuilders.MANCustomHitBuilder("custom_page_enter");
            customEvent.setProperty("page_name", "LGUserDataSetUpActivity");
            customEvent.setProperty("desc", "老的登录后资料设置页");
            MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send(customEvent.build());
        }
        catch (Exception e)
        {
            // A failure while building or sending the event is only printed. The view set up above
            // stays in place, so analytics problems do not stop the page from opening.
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
        // Returning true marks the back press as handled. super never sees it, and the activity is
        // not closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
