/*
 * Keeps client-side settings for one platform in MmkvStore under prefName: client id, version,
 * HTTP host, channel id, client platform string and the desktop flag. The clientInfo callback and
 * the page listener are held in fields. The page listener's class name is also stored, so a later
 * instance for the same platform can rebuild it by reflection the first time getPageListener is
 * called. The isXxPlatform checks compare the stored client platform string with the LiveUISdk
 * constants.
 */
package live.ui.sdk.manager;

import static live.ui.sdk.LiveUISdk.PLATFORM_BH;
import static live.ui.sdk.LiveUISdk.PLATFORM_HW;
import static live.ui.sdk.LiveUISdk.PLATFORM_JY;
import static live.ui.sdk.LiveUISdk.PLATFORM_MY;

import app.kv.MmkvStore;
import app.util.CommonUtils;

import live.intercept.callback.LiveHelpNavigator;
import app.live.response.RequestCallback;
import live.ui.sdk.LiveUISdk;

public class LiveClientManager {

    public LiveUISdk liveUISdk;

    /**
     * manager的名字
     */
    public static final String MANAGER_NAME = "LiveClientManager";

    /**
     * 存储名
     */
    public String prefName = PLATFORM_JY + "_" + MANAGER_NAME;


    /**
     * 平台类型
     */
    public String moduleName = PLATFORM_JY;

    /**
     * Client信息
     */
    public RequestCallback clientInfo;

    /**
     * 页面跳转监听
     */
    public LiveHelpNavigator pageListener;

    public LiveClientManager(String platformType, LiveUISdk liveUISdk) {
        this.moduleName = platformType;
        this.liveUISdk = liveUISdk;
        // Replaces the default name without a separator; for example, "bh" becomes
        // "bhLiveClientManager".
        prefName = platformType + MANAGER_NAME;

    }

    /**
     * 设置Client信息回调
     *
     * @param clientInfo 回调
     */
    public LiveClientManager setClientInfo(RequestCallback clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    /**
     * 设置客户端id
     *
     * @param val clientID
     */
    public LiveClientManager setClientId(String val) {
        MmkvStore.getInstance().putString(prefName, "clientID", val);
        return this;
    }

    /**
     * 获取ClientId
     *
     * @return ClientId
     */
    public String getClientId() {
        return MmkvStore.getInstance().getString(prefName, "clientID");
    }

    /**
     * 设置客户端版本
     */
    public LiveClientManager setClientVersion(String val) {
        // A blank version is ignored and the previously stored one is kept.
        if (CommonUtils.isBlank(val)) {
            return this;
        }
        MmkvStore.getInstance().putString(prefName, "clientVersion", val);
        return this;
    }

    /**
     * 获取ClientVersion
     *
     * @return ClientVersion
     */
    public String getClientVersion() {
        return MmkvStore.getInstance().getString(prefName, "clientVersion");
    }

    /**
     * 直播 module 的接口地址，以 / 结尾；与 App 的接口共用 ApiUrls.HOST 一个设置
     */
    public String getLiveBaseUrl() {
        // Built from ApiUrls.HOST and not from the stored httpHost. For example, a HOST of "api"
        // gives "api/".
        return app.net.request.ApiUrls.HOST + "/";
    }

    public String getHttpHost() {
        // Returns the value saved by setHttpHost, which always ends with "/". initLicence rejects
        // a blank result.
        return MmkvStore.getInstance().getString(prefName, "httpHost");

    }

    /**
     * 获取Client信息
     *
     * @return Client
     */
    public RequestCallback getClientInfo() {
        return clientInfo;
    }

    /**
     * 获取页面跳转监听器
     *
     * @return 监听器
     */
    public LiveHelpNavigator getPageListener() {
        // Lazy rebuild: when the field is null, the stored class name is instantiated through its
        // no-argument constructor. The three reflection exceptions are printed and the method
        // returns null, and the next call tries again.
        if (pageListener == null) {
            String className = MmkvStore.getInstance().getString(prefName, "pageListenerClassName");
            if (!CommonUtils.isBlank(className)) {
                try {
                    pageListener = (LiveHelpNavigator) Class.forName(className).newInstance();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        return pageListener;
    }

    public boolean isBhPlatform() {
        // Calls equals on the constant, so a missing stored platform gives false rather than
        // throwing.
        return PLATFORM_BH.equals(getClientPlatform());
    }

    public boolean isHwPlatform() {
        return PLATFORM_HW.equals(getClientPlatform());
    }

    public boolean isJyPlatform() {
        return PLATFORM_JY.equals(getClientPlatform());
    }

    public boolean isMyPlatform() {
        return PLATFORM_MY.equals(getClientPlatform());
    }

    /**
     * 是否在桌面显示
     *
     * @return 是否在桌面显示
     */
    public boolean isShowInDesktop() {
        return MmkvStore.getInstance().getBoolean(prefName, "showInDesktop");
    }

    /**
     * 设置是否在桌面显示
     */
    public LiveClientManager setShowInDesktop(boolean val) {
        MmkvStore.getInstance().putBoolean(prefName, "showInDesktop", val);
        return this;
    }

    /**
     * 获取渠道id
     */
    public String getChannelId() {
        return MmkvStore.getInstance().getString(prefName, "channelID");
    }

    /**
     * 设置客户端平台
     */
    public LiveClientManager setClientPlatform(String val) {
        // Written and read under the same key, "clientPlatfrom", so both spellings must stay in
        // step.
        MmkvStore.getInstance().putString(prefName, "clientPlatfrom", val);
        return this;
    }

    /**
     * 设置http请求主机
     */
    public LiveClientManager setHttpHost(String val) {
        if (CommonUtils.isBlank(val)) {
            return this;
        }
        // Adds a trailing slash: "host" becomes "host/", and "host/" is stored unchanged.
        String url = val.endsWith("/") ? val : val + "/";
        MmkvStore.getInstance().putString(prefName, "httpHost", url);
        return this;
    }

    /**
     * 设置渠道id
     *
     * @param val channelID
     */
    public LiveClientManager setChannelId(String val) {
        MmkvStore.getInstance().putString(prefName, "channelID", val);
        return this;
    }

    /**
     * 获取客户端平台
     */
    public String getClientPlatform() {
        return MmkvStore.getInstance().getString(prefName, "clientPlatfrom");
    }

    /**
     * 设置页面监听
     *
     * @param val 监听器
     */
    public LiveClientManager setPageListener(LiveHelpNavigator val) {
        // val must not be null, because getClass would throw. The stored class needs a public
        // no-argument constructor for getPageListener to rebuild it.
        this.pageListener = val;
        MmkvStore.getInstance().putString(prefName, "pageListenerClassName", val.getClass().getName());
        return this;
    }

    public LiveUISdk getLiveUISdk() {
        return liveUISdk;
    }

}
