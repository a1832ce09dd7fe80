package com.cyvaza.havefun.message;

import android.app.Application;

import app.core.token.TokenManager;
import app.core.token.TokenPresenter;
import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import app.net.token.TokenProvider;
import app.net.token.TokenRefresher;
import app.core.token.TokenStore;
import com.cyvaza.havefun.framework.HWApplication;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import config.RequestConfig;
import live.ui.sdk.LiveUISdk;
import localapi.LocalApiServer;
import org.json.JSONObject;
import syvelio.framework.MageApplication;
import userstore.UserInfoStore;

/** Test set-up: a user logged in to the local server, as login and HWApplication.initComponents leave it. */
public class ChatTestLogin {

    public static void login(Application app, String uid) throws Exception {
        MageApplication.instance = app;
        MmkvStore.initialize(app);
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().registerConfig(new RequestConfig().setRetryCount(0));
        FrameworkConfig.getInstance().init();
        TokenManager.instance = null; // as at a start: no token refresh of an earlier test under way, no request held for it
        TokenPresenter refresher = new TokenRefresher();
        refresher.setActive(true);
        TokenManager.getInstance().setPresenter(refresher);
        TokenManager.getInstance().addProcessor(new TokenProvider("HW"));
        JSONObject tokens = LocalApiServer.get().store().issueTokens(uid);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 600_000L);
        UserInfoBean me = new UserInfoBean();
        me.setUid(uid);
        me.setImSign(tokens.getString("imSign"));
        UserInfoStore.getInstance().saveUserInfo(me);
        HWApplication.initLiveSdk(app);
        // as the token refresh after login does (the live SDK's current uid is stored: an earlier test leaves its own)
        LiveUISdk.getCurrentInstance().setLoginInfo(tokens.getString("shortToken"), uid, tokens.getString("imSign"));
    }
}
