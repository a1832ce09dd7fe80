/*
 * Hosts the main login screen. The template calls initContent, which hides the title bar, inflates
 * hw_login_activity into the content container and hands that view to a LoginPageView, which
 * drives it. When the "action_login_success" broadcast arrives, the activity closes the one-key
 * login SDK's auth page and then finishes itself.
 */
package com.cyvaza.havafun.login.shanyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaza.havafun.login.R;
import com.cyvaza.havefun.framework.HWApplication;
import com.cyvaza.havefun.framework.template.activity.HWActivityTitleContent;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import d.n.d.a.c.presenter.LoginPageView;

import org.json.JSONObject;

public class HWLoginHomeActivity extends HWActivityTitleContent
{
    /**
     * 登录页面View
     */
    public View loginView;

    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);
        // This is registered after super.onCreate so the screen hears "action_login_success" and
        // can close itself (the login presenters send it app-wide, so it is registered so too).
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

        loginView = LayoutInflater.from(this).inflate(R.layout.hw_login_activity, contentContainer, false);
        contentContainer.addView(loginView);

        new LoginPageView(this, loginView);
    }

    @Override
    public void handleRequestParams(JSONObject dataObject)
    {

    }

    @Override
    public void onBackPressed()
    {
        // Back is not passed to super, so pressing it does not close this screen. It only calls
        // initLibraries on the object that isMainProcess returns.
        HWApplication.isMainProcess().initLibraries();
    }

    @Override
    public void onBroadcastReceived(String action, Intent intent)
    {
        super.onBroadcastReceived(action, intent);
        if (action.equals("action_login_success"))
        {
            // The SDK's auth page is closed before finish, so it does not stay open behind this
            // screen.
            OneKeyLoginManager.getInstance().finishAuthActivity();
            finish();
        }
    }
}
