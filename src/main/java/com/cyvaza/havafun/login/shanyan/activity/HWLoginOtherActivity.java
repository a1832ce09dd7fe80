/*
 * Hosts the alternative login page. initContent hides the title bar, inflates
 * hw_login_activity_other and gives it to a PhoneLoginFragmentPresenter. The activity finishes
 * itself when the "action_login_success" broadcast arrives.
 */
package com.cyvaza.havafun.login.shanyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaza.havafun.login.R;
import com.cyvaza.havefun.framework.template.activity.HWActivityTitleContent;

import d.n.d.a.c.presenter.PhoneLoginFragmentPresenter;

import org.json.JSONObject;

/**
 * 其他方式登陆页面的Activity
 */
public class HWLoginOtherActivity extends HWActivityTitleContent
{
    /**
     * 登录页面View
     */
    public View loginOtherView;

    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);
        // Registers for the login-success action after super.onCreate, so a successful login
        // closes this page too.
        handlePermissions("action_login_success");
    }

    @Override
    public void initTitle(FrameLayout titleContainer)
    {

    }

    @Override
    public void initContent(FrameLayout contentContainer)
    {


        hideTitleBar();

        loginOtherView = LayoutInflater.from(this).inflate(R.layout.hw_login_activity_other, contentContainer, false);
        contentContainer.addView(loginOtherView);

        new PhoneLoginFragmentPresenter(this, loginOtherView);
    }

    @Override
    public void handleRequestParams(JSONObject dataObject)
    {

    }

    @Override
    public void onBroadcastReceived(String action, Intent intent)
    {
        super.onBroadcastReceived(action, intent);
        if (action.equals("action_login_success"))
        {
            // Unlike the home login page, this one closes no SDK auth page; only this activity
            // finishes.
            finish();
        }
    }
}
