/*
 * Stores user identity for one platform in MmkvStore under platformType + "LiveUserManager": the
 * current uid, the live token, the user's own room id and the visitor flag. The string setters
 * skip blank values, so none of these entries can be cleared through them. getLiveToken chooses
 * between the stored token and TokenStore's short token based on the visitor flag, and isLogin is
 * based on that token.
 */
package live.ui.sdk.manager;

import static live.ui.sdk.LiveUISdk.PLATFORM_JY;

import app.kv.MmkvStore;
import app.core.token.TokenStore;
import app.util.CommonUtils;

import live.ui.sdk.LiveUISdk;

public class LiveUserManager {
    /**
     * <p>
     * 用户信息管理器
     */
    public static final String MANAGER_NAME = "LiveUserManager";

    /**
     * 存储名
     */
    public String prefName = PLATFORM_JY + "_" + MANAGER_NAME;

    /**
     * 模块名
     */
    public String moduleName = PLATFORM_JY;

    public LiveUISdk liveUISdk;

    public LiveUserManager(String platformType, LiveUISdk liveUISdk) {
        this.moduleName = platformType;
        this.liveUISdk = liveUISdk;

        // For example, "my" gives "myLiveUserManager".
        prefName = moduleName + MANAGER_NAME;
    }

    /**
     * 设置CurrentUid
     *
     * @param uid currentuid
     * @return 用户信息管理器
     */
    public LiveUserManager setCurrentUid(String uid) {
        // Blank uids are ignored, so the previously stored uid stays in place.
        if (CommonUtils.isBlank(uid)) {
            return this;
        }
        MmkvStore.getInstance().putString(prefName, "currentUid", uid);
        return this;
    }

    /**
     * 登陆后保存token
     *
     * @param val token
     */
    public LiveUserManager setLiveToken(String val) {
        // A blank token is ignored, so the stored token stays in place.
        if (CommonUtils.isBlank(val)) {
            return this;
        }
        MmkvStore.getInstance().putString(prefName, "liveToken", val);
        return this;
    }

    /**
     * 获取token
     */
    public String getLiveToken() {
        // When the visitor flag is true, the stored liveToken is returned. When it is false, the
        // app token is read from TokenStore.getShortToken(). setLiveToken therefore only affects
        // the result in visitor mode.
        if (isVisitorLoggedIn()) {
            return MmkvStore.getInstance().getString(prefName, "liveToken");
        }
        return TokenStore.getShortToken().getToken();
    }

    /**
     * 获取我的房间号
     */
    public String getSelfRoomId() {
        return MmkvStore.getInstance().getString(prefName, "selfRoomId");
    }

    /**
     * 查询游客登录状态
     */
    public boolean isVisitorLoggedIn() {
        boolean isVisitorLoggedIn = MmkvStore.getInstance().getBoolean(prefName, "visitorLoginState");
        return isVisitorLoggedIn;
    }

    /**
     * 设置游客登录状态
     */
    public LiveUserManager setVisitorLoggedIn(boolean isVisitorLoggedIn) {
        MmkvStore.getInstance().putBoolean(prefName, "visitorLoginState", isVisitorLoggedIn);
        return this;
    }

    /**
     * 获取CurrentUid
     */
    public String getCurrentUid() {
        return MmkvStore.getInstance().getString(prefName, "currentUid");
    }

    public LiveUISdk getLiveUISdk() {
        return liveUISdk;
    }

    /**
     * 设置我的房间号
     */
    public LiveUserManager setSelfRoomId(String val) {
        if (CommonUtils.isBlank(val)) {
            return this;
        }
        MmkvStore.getInstance().putString(prefName, "selfRoomId", val);
        return this;
    }



    /**
     * 已登录：有直播 token
     */
    public boolean isLogin() {
        // True when getLiveToken returns a non-blank value from whichever source the visitor flag
        // selects.
        return !CommonUtils.isBlank(getLiveToken());
    }
}
