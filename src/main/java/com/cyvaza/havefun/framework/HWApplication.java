/*
 * Serves as the application base class and stores its running instance in a static field during
 * onCreate, so other code can reach it through isMainProcess(). initComponents sets up token
 * refreshing, the data repository and the cache manager, then the live room SDK. A failure in
 * cache setup is only logged. initLiveSdk configures the SDK for the HW platform. It pushes the
 * stored login info once at once and again on each login-success broadcast.
 */
package com.cyvaza.havefun.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.core.token.TokenManager;
import app.core.token.TokenPresenter;
import app.core.token.TokenStore;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import userstore.UserInfoStore;

import syvelio.app.base.ABApplication;
import syvelio.app.base.statistics.events.ABCustomStatisticsEvent;
import syvelio.app.base.statistics.events.ABStatisticsEvent;

import app.net.token.TokenProvider;
import app.net.token.TokenRefresher;
import app.data.area.DataRepository;
import app.cache.CacheManager;
import app.config3.ActionConstants;
import app.net.request.ApiUrls;
import live.sdk.bridge.LiveRouterImpl;
import live.ui.sdk.LiveUISdk;

public abstract class HWApplication extends ABApplication {

    /**
     * Null until onCreate runs, after which it holds this Application object.
     */
    public static HWApplication instance2 = null;

    public boolean isActive = true;

    public int activityCount2 = 0;

    /**
     * Returns the object stored in onCreate, or null if called before that.
     */
    public static HWApplication isMainProcess(){
        return instance2;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance2 = this;
    }

    public void initLibraries(){
        // Kills the calling process at once, using its own pid.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void prepare() {

    }

    @Override
    public void onStatisticsEvent(Context context, ABStatisticsEvent eventName) {
        if (eventName.getEventName().contains("点击事件")){
            if (!TextUtils.isEmpty(eventName.getEventDetail())){
            }
        }
    }

    @Override
    public void onCustomStatisticsEvent(Context context, ABCustomStatisticsEvent event) {

    }

    @Override
    public void initComponents() {
        // The refresher is switched on before TokenManager receives it as presenter, then a
        // provider tagged "HW" is added.
        TokenPresenter tokenRefreshLogic = new TokenRefresher();
        tokenRefreshLogic.setActive(true);
        TokenManager.getInstance().setPresenter(tokenRefreshLogic);
        TokenManager.getInstance().addProcessor(new TokenProvider("HW"));
        DataRepository.getInstance().init();
        // Cache setup errors are printed and swallowed, so the live SDK below is still
        // initialised.
        try {
            CacheManager.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initLiveSdk(this);
    }

    /**
     * 直播模块（语音房）：hw 平台，接口主机与 App 同一设置，第三方页面跳转走 LiveRouterImpl；
     * 已登录时（及之后每次登录成功）初始化直播 SDK（检查跳转监听、直播 token、接口主机），没有 licence key
     */
    public static void initLiveSdk(Context context) {
        // Creates the HW platform instance and points its client at ROOM_HOST, with LiveRouterImpl
        // handling page jumps. HW is made the current module before login info is pushed.
        LiveUISdk sdk = LiveUISdk.createInstance(LiveUISdk.PLATFORM_HW);
        sdk.getClientManager()
                .setHttpHost(ApiUrls.ROOM_HOST)
                .setClientPlatform(LiveUISdk.PLATFORM_HW)
                .setPageListener(new LiveRouterImpl());
        LiveUISdk.setCurrentModule(LiveUISdk.PLATFORM_HW);
        initLiveLicence(context);
        // 之后每次登录成功再初始化
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initLiveLicence(context);
            }
        }, new IntentFilter(ActionConstants.loginSuccessAction), Context.RECEIVER_NOT_EXPORTED);
    }

    private static void initLiveLicence(Context context) {
        LiveUISdk sdk = LiveUISdk.getInstance(LiveUISdk.PLATFORM_HW);
        UserInfoBean user = UserInfoStore.getInstance().loadUserInfo();
        // The short token and stored user are re-read on each call, so a login-success broadcast
        // hands the SDK fresh values. The licence is set up only when the SDK's user manager then
        // reports a login.
        sdk.setLoginInfo(TokenStore.getShortToken().getToken(), user.getUid(), user.getImSign());
        if (sdk.getUserManager().isLogin()) {
            sdk.initLicence(LiveUISdk.PLATFORM_HW, context, "", "");
        }
    }
}
