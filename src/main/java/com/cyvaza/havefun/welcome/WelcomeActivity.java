/*
 * Entry screen that gates the app behind the agreement and a permission request, then routes by
 * login state. onCreate registers for the agreement broadcast and calls checkAgreementAndEnter. If
 * the stored show status is 0 or less, it opens the agreement route, whose agree action later
 * arrives in onBroadcastReceived; otherwise it goes straight to checkPermissionsAndEnter. Once
 * every permission is granted, a one-second delayed task on the main thread reads the stored user,
 * opens the desktop or the login route, and finishes this screen.
 */
package com.cyvaza.havefun.welcome;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util.CommonUtils;
import app.push.offline.PushOfflineCache;

import app.batch.factory.CommandJump;

import app.kv.MmkvStore;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.cyvaza.havefun.R;
import com.cyvaza.havefun.framework.bean.UserInfoBean;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import permission.model.PermissionRequest;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import userstore.UserInfoStore;

public class WelcomeActivity extends ABUniversalActivity {

    public static final String TAG = "Welcome";
    /**
     * Requested together; only onAllGranted continues the flow, and the request is set to finish
     * this screen on denial.
     */
    public String[] permissions = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**********************************************************************************************************************
     * 将包含shceme参数给相应的intent
     ********************************************************************************************************************/
    public static void addSchemeParams(WelcomeActivity activity, Intent intent) {
        activity.putSchemeParams(intent);
    }

    @Override
    public void handleRequestParams(JSONObject stateData) {

    }

    @Override
    public void onBroadcastReceived(String action, Intent data) {
        super.onBroadcastReceived(action, data);
        // The agreement screens send this action on accept, resuming the flow that
        // checkAgreementAndEnter paused by opening the agreement route.
        if ("hw_local_agree_agreement_action".equals(action)) {
            checkPermissionsAndEnter();
        }
    }

    private void putSchemeParams(Intent intent) {
        // Reads this activity's own launch intent, not the target intent; the offline cache is
        // consulted only when that extra is blank, and the target gets the extra only if one of
        // the two sources is non-blank.
        String schemeParams = getIntent().getStringExtra("scheme_params");
        // 应用未启动时点开的推送：载荷在离线缓存中，启动后交给桌面处理一次
        if (CommonUtils.isBlank(schemeParams)) {
            schemeParams = PushOfflineCache.loadOfflineContent();
            PushOfflineCache.saveOfflineContent("");
        }
        if (!CommonUtils.isBlank(schemeParams)) intent.putExtra("scheme_params", schemeParams);
    }

    /**********************************************************************************************************************
     * 权限相关
     ********************************************************************************************************************/

    private void checkPermissionsAndEnter() {
        PermissionRequest request = new PermissionRequest(permissions) {
            @Override
            public void onAllGranted() {
                // The emitted value is unused: the chain only waits one second and then runs the
                // routing on the main thread, where starting activities and finish() take place.
                Observable.just("delay").
                        subscribeOn(Schedulers.io()).
                        delay(1, TimeUnit.SECONDS).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                UserInfoBean userInfo = UserInfoStore.getInstance().loadUserInfo();
                                // Status 2 leads to the desktop and any other value to the login
                                // route; scheme parameters are forwarded only on the desktop path.
                                if (userInfo.getUserStatus() == 2) {
                                    // 桌面即 desktop/activity/BottomTabActivity（路由 HW_Main），按类名启动
                                    Intent intent = new Intent().setClassName(WelcomeActivity.this, "com.cyvaza.havefun.desktop.activity.BottomTabActivity");
                                    //把scheme参数放到下一页的intent
                                    WelcomeActivity.addSchemeParams(WelcomeActivity.this, intent);
                                    startActivity(intent);
                                    //账户信息不为空时，刷新阿里埋点的账户信息
                                    if (!CommonUtils.isBlank(userInfo.getHwId()) && !CommonUtils.isBlank(userInfo.getUid())) {
                                        MANServiceProvider.getService().getMANAnalytics().updateUserAccount(userInfo.getHwId(), userInfo.getUid());
                                    }
                                } else {
                                    CommandJump.forCommand("HWLoginHomeActivity").go(WelcomeActivity.this);
                                }
                                // Runs after either branch, so going back from the next screen
                                // does not return here.
                                finish();
                            }
                        });
            }

            @Override
            public void onDenied(String[] deiniedPermisions) {

            }
        };
        // 拒绝后退出
        request.setFinishOnDenied(true);
        // 允许用户重试
        request.setAllowRetry(true);
        // 显示申请权限原因
        request.setShowRationale(true);
        requestPermission(request);
    }

    @Override
    public void finish() {
        // Applies the empty animation on exit as well, matching the entry transition set in
        // onCreate.
        super.finish();
        overridePendingTransition(R.anim.hw_page_anim_nothing, R.anim.hw_page_anim_nothing);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //使用空动画替代默认的入场动画
        overridePendingTransition(R.anim.hw_page_anim_nothing, R.anim.hw_page_anim_nothing);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Registered before checkAgreementAndEnter so the agree broadcast from the screen it may
        // open can be received.
        registerBroadcastActions(new String[]{"hw_local_agree_agreement_action"});
        checkAgreementAndEnter();
    }

    public void checkAgreementAndEnter() {
        // The agreement screens store 1 on the first accept and 2 on later accepts; 0 or less
        // means it has not been shown yet.
        int status = MmkvStore.getInstance().getInteger("hw_local_showagreement_status");
        if (status <= 0) { // 未展示
            CommandJump.forCommand("LocalHWAgreementActivity4Splash").go(this);
        } else { // 已展示
            checkPermissionsAndEnter();
        }
    }
}
