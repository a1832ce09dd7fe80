/*
 * Keeps one LiveUISdk per platform string in a static map and gives each one five managers, all
 * built with the same platformType and a back-reference to the SDK. The managers derive their
 * MmkvStore names from platformType, so each platform's settings are stored apart. createInstance
 * replaces whatever is registered for a key, and getInstance creates an instance on demand. The
 * current platform is stored under SDK_NAME with PLATFORM_JY as the default, and
 * getCurrentInstance resolves it. Setup calls setPageListener, setLoginInfo and setHttpHost before
 * initLicence, because initLicence throws if any of them is missing.
 */
package live.ui.sdk;

import android.content.Context;

import app.kv.MmkvStore;
import app.log.MageLog;
import app.core.token.TokenManager;
import app.util.CommonUtils;

import syvelio.mage.exceptions.MageRuntimeException;

import com.tencent.rtmp.TXLiveBase;

import live.intercept.callback.LiveHelpNavigator;
import app.live.response.TokenInterceptor;
import live.ui.sdk.manager.GiftPanelManager;
import live.ui.sdk.manager.LiveClientManager;
import live.ui.sdk.manager.LiveColorManager2;
import live.ui.sdk.manager.LiveIMManager;
import live.ui.sdk.manager.LiveUserManager;

import java.util.HashMap;

public class LiveUISdk {
    public final static String SDK_NAME = "LiveUISDK";// SDK名称

    public final static String SDK_VERSION = "3.0.0";//  SDK版本号

    public final static String LIVE_VERSION = "1.2.0";//直播版本号

    public final static String PLATFORM_JY = "jy";

    public final static String PLATFORM_BH = "bh";


    public final static String PLATFORM_MY = "my";

    public final static String PLATFORM_HW = "hw";

    /**
     * Holds one SDK per platform key; createInstance and initLicence write to this map.
     */
    public static HashMap<String, LiveUISdk> instances = new HashMap<>();//SDK实例

    /**
     * SDK功能管理类
     * <p>
     * 用户管理器
     */
    public LiveUserManager userManager;

    /**
     * <p>
     * 颜色管理器
     */
    public LiveColorManager2 colorManager;


    /**
     * <p>
     * IM管理器
     */
    public LiveIMManager imManager;

    /**
     * 客户端信息管理器
     */
    public LiveClientManager clientManager;

    /**
     * 礼物面板管理器
     */
    public GiftPanelManager giftPanelManager;

    /**
     * Each manager reads platformType and this, so each one's prefName comes from platformType.
     * Each construction calls addProcessor with a new TokenInterceptor, so creating an instance
     * again calls it again.
     */
    public LiveUISdk(String platformType) {
        // 颜色管理器
        colorManager = new LiveColorManager2(platformType, this);
        // 用户管理器
        userManager = new LiveUserManager(platformType, this);
        // 初始化Client信息
        clientManager = new LiveClientManager(platformType, this);
        /**
         * IM初始化
         */
        imManager = new LiveIMManager(platformType, this);
        /**
         * 礼物面板管理器初始化
         */
        giftPanelManager = new GiftPanelManager(platformType, this);
        // 直播模块网络拦截器
        TokenManager.getInstance().addProcessor(new TokenInterceptor(TokenInterceptor.class.getName()));
    }

    /**
     * Any registered instance for the key is released and dropped first; the new instance is
     * registered under the key, so getInstance returns it from then on.
     */
    public static LiveUISdk createInstance(String platformType) {
        // The second test covers a key that is mapped to null. Such a key is simply overwritten by
        // the put below, and release is not called on it.
        if (instances.containsKey(platformType) && instances.get(platformType) != null) {
            instances.get(platformType).release();
            instances.remove(platformType);
        }
        LiveUISdk liveUISdk = new LiveUISdk(platformType);
        instances.put(platformType, liveUISdk);
        return liveUISdk;
    }

    /**
     * Never returns null. For example, getInstance("bh") with nothing registered logs the error,
     * then createInstance("bh") builds, stores and returns a new instance.
     */
    public static LiveUISdk getInstance(String platformType) {
        LiveUISdk instance = instances.get(platformType);
        if (instance == null) {
            MageLog.errorWithTag("LiveUISDK", "未初始化" + platformType + "平台的LiveUISDK，请先进行初始化！");
            instance = createInstance(platformType);
        }
        return instance;
    }

    public static void setCurrentModule(String moduleName) {
        // Writes only when the value changes. On a store with no entry, setCurrentModule("jy")
        // writes nothing, because getCurrentModule already falls back to PLATFORM_JY.
        if (!getCurrentModule().equals(moduleName)) {
            MmkvStore.getInstance().putString(SDK_NAME, "currentMoudle", moduleName);
        }
    }

    public static String getCurrentModule() {
        return MmkvStore.getInstance().getString(SDK_NAME, "currentMoudle", PLATFORM_JY);
    }

    /**
     * Goes through getInstance, so an SDK for the stored platform is created if none is
     * registered.
     */
    public static LiveUISdk getCurrentInstance() {
        return getInstance(getCurrentModule());
    }

    /**
     * Only createInstance calls this, on the instance it replaces. The IM manager releases its
     * session before it is dropped. The color, user and client managers are only set to null, so
     * their getters return null afterwards. giftPanelManager is not touched.
     */
    private void release() {
        if (colorManager != null) {
            colorManager = null;
        }
        if (userManager != null) {
            userManager = null;
        }
        if (clientManager != null) {
            clientManager = null;
        }
        if (imManager != null) {
            imManager.release();
            imManager = null;
        }
    }

    /**
     * 获取IM管理器
     *
     * @return : 管理器
     */
    public LiveIMManager getImManager() {
        return imManager;
    }

    /**
     * 获取页面跳转监听器
     *
     * @return 监听器
     */
    public LiveHelpNavigator getPageListener() {
        // May build the listener from a stored class name; see LiveClientManager.getPageListener.
        return getClientManager().getPageListener();
    }

    public LiveUserManager getUserManager() {
        return userManager;
    }

    /**
     * 获取礼物面板管理器
     *
     * @return 管理器
     */
    public GiftPanelManager getGiftPanelManager() {
        return giftPanelManager;
    }

    /**
     * 获取颜色管理器
     *
     * @return 管理器
     */
    public LiveColorManager2 getColorManager() {
        return colorManager;
    }

    /**
     * SDK初始化
     *
     * @param context    上下文
     * @param licenceURL licence url
     * @param licenseKey licence key
     */
    public void initLicence(String platformType, Context context, String licenceURL, String licenseKey) {
        // The checks run in order: page listener, token, host. The first one that fails throws,
        // and then neither the licence is set nor this instance registered.
        if (getClientManager().getPageListener() == null) {
            throw new MageRuntimeException("请设置第三方界面跳转监听，因为直播框架可能会跳转到第三方收银台等界面!");
        }
        // 检查token非空
        if (CommonUtils.isBlank(getUserManager().getLiveToken())) {
            throw new MageRuntimeException("直播Token不能为空!");
        }
        // 检查getHttpHost非空
        if (CommonUtils.isBlank(getClientManager().getHttpHost())) {
            throw new MageRuntimeException("httpHost不能为空!");
        }
        TXLiveBase.getInstance().setLicence(context, licenceURL, licenseKey);
        // Registers this instance under platformType, replacing any other instance there without
        // calling release on it.
        instances.put(platformType, this);
    }

    /**
     * 获取客户端信息管理器
     *
     * @return 管理器
     */
    public LiveClientManager getClientManager() {
        return clientManager;
    }

    /**
     * 设置登录信息
     *
     * @param token  直播token
     * @param userId 用户的唯一id
     * @param imSign IM签名
     */
    public void setLoginInfo(String token, String userId, String imSign) {
        // setLiveToken, setCurrentUid and setImSign each ignore blank values, so a blank argument
        // keeps the earlier stored value. The chain goes from the user manager back through its
        // SDK reference, which is this instance, to the IM manager. The last getLiveUISdk result
        // is discarded.
        getUserManager()
                .setLiveToken(token)
                .setCurrentUid(userId)

                .getLiveUISdk()
                .getImManager()
                .setImSign(imSign)

                .getLiveUISdk();
    }

    /**
     * 获取直播模块版本
     *
     * @return 返回直播模块版本
     */
    public static String getLiveVersion() {
        return LIVE_VERSION;
    }

    /**
     * 获取SDK版本
     *
     * @return 返回SDK版本
     */
    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
