/*
 * Supplies the framework's token presenter with the refresh call. buildRefreshRequest makes the
 * RefreshToken request from the long token and device details, parseRefreshResult turns the reply
 * into a MageTokenResultAfterSend, and onTokenInvalid announces logout by local broadcast. A
 * successful parse also writes uid, domain, imSign and status into UserInfoStore and pushes login
 * info to LiveUISdk, so parsing has side effects beyond the returned result.
 */
package app.net.token;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.request.validation.HttpRequest;
import app.core.token.TokenPresenter;
import app.core.token.TokenStore;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.JsonUtils;
import live.ui.sdk.LiveUISdk;
import app.net.request.ApiUrls;
import userstore.UserInfoStore;
import app.util2.ChannelConfig;
import app.util2.PreferenceUtils;

import syvelio.framework.MageApplication;
import syvelio.mage.token.MageTokenResultAfterSend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：刷新Token的请求实现类
 */
public class TokenRefresher extends TokenPresenter {

    /**
     * 构建Token刷新请求
     */
    @Override
    public HttpRequest buildRefreshRequest() {

        Context application = MageApplication.instance;

        // A plain HttpRequest rather than an HwRequest, so TokenProvider's buildTokenParam and
        // replaceToken do not act on it.
        HttpRequest request = new HttpRequest<>();

        // Mostly the same keys as HwRequest.addAppParams, plus long_token and relogin; the context
        // comes from MageApplication.instance rather than FrameworkConfig.
        request.setBaseUrl(ApiUrls.TOKEN_BASE_URL)
                .setApiName("RefreshToken").setSuffix("")
                .addParam("long_token", TokenStore.getLongToken().getToken())
                .addParam("relogin", "2")
                .addParam("lang", "zh-Hans")
                .addParam("sdk_version_id", DeviceInfo.getOsVersion())
                .addParam("channel_id", app.util2.DeviceInfo.getChannel(application))
                .addParam("client_id", ChannelConfig.getProductCode())
                .addParam("version_id", AppUtils.getVersionName(application))
                .addParam("device_id", DeviceInfo.getDeviceId(application))
                .addParam("osver", DeviceInfo.getOsVersion())
                .addParam("mac", DeviceInfo.getMacAddress(application))
                .addParam("brand", DeviceInfo.getBrand())
                .addParam("traceid", DeviceInfo.getAndroidId(application))
                .addParam("model", DeviceInfo.getModel())
                .addParam("", PreferenceUtils.getAppSignatureSha1(application));

        // is_jailbreak follows the same rooted check as addAppParams.
        if (DeviceInfo.isRooted()) {
            request.addParam("is_jailbreak", "1");
        } else {
            request.addParam("is_jailbreak", "0");
        }

        return request;
    }

    /**
     * 解析服务器返回的更新结果
     */
    @Override
    public MageTokenResultAfterSend parseRefreshResult(String body) {
        MageTokenResultAfterSend result = new MageTokenResultAfterSend();
        try {
            JSONObject jsonResult = new JSONObject(body);

            int ret = JsonUtils.getInt("retcode", jsonResult);
            String msg = JsonUtils.getString("msg", jsonResult);

            if (ret == 1) {

                JSONObject data = JsonUtils.getJSONObject(jsonResult, "data");

                //短Token的值
                String shortToken = JsonUtils.getString("shortToken", data);
                //短Token的过期时间（单位秒）
                long shortExpireTime = JsonUtils.getLong("shortExpireTime", data);

                //长Token的值
                String longToken = JsonUtils.getString("longToken", data);
                //长Token的过期时间（单位秒）
                long longExpireTime = JsonUtils.getLong("longExpireTime", data);

                // A blank short token or a non-positive expiry fails with error 21 before any
                // result field or user data is written.
                if (CommonUtils.isBlank(shortToken) || shortExpireTime <= 0) {
                    result.setSuccess(false);
                    result.setErrorCode(21);
                    return result;
                }

                //更新短Token
                result.setSuccess(true);
                result.setShortToken(shortToken);

                //将接口返回的短Token过期时间减少120秒
                if (shortExpireTime > 120L) {
                    result.setShortTokenValidity((shortExpireTime - 120L) * 1000L);
                } else {
                    result.setSuccess(false);
                    result.setErrorCode(20);
                }

                //更新长Token
                if (!CommonUtils.isBlank(longToken) && longExpireTime > 3600L) {
                    result.setLongToken(longToken);
                    result.setLongTokenValidity((longExpireTime - 3600L) * 1000L);
                }

                //更新用户资料
                String uid = JsonUtils.getString("uid", data);
                int userStatus = JsonUtils.getInt("userStatus", data);
                String hwlDomainName = JsonUtils.getString("welroFenDomainName", data);
                String imSign = JsonUtils.getString("imSign", data);

                // A blank uid, domain or imSign is not written, which keeps earlier values;
                // userStatus is written whatever was parsed, and LiveUISdk below receives the
                // parsed uid and imSign even when they are blank.
                if (!CommonUtils.isBlank(uid)) {
                    UserInfoStore.getInstance().loadUserInfo().setUid(uid);
                }

                if (!CommonUtils.isBlank(hwlDomainName)) {
                    UserInfoStore.getInstance().loadUserInfo().setWelroFenDomainName(hwlDomainName);
                }

                if (!CommonUtils.isBlank(imSign)) {
                    UserInfoStore.getInstance().loadUserInfo().setImSign(imSign);
                }

                //更新用户状态
                UserInfoStore.getInstance().loadUserInfo().setUserStatus(userStatus);

                //更新SDK的登录信息
                LiveUISdk.getCurrentInstance().setLoginInfo(shortToken, uid, imSign);

            } else if (ret == -431) {
                // retcode -431 maps to error 20; every other retcode that is not 1, and any
                // JSONException, maps to error 21.
                result.setSuccess(false);
                result.setErrorCode(20);
            } else {
                result.setSuccess(false);
                result.setErrorCode(21);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            result.setSuccess(false);
            result.setErrorCode(21);
        }

        return result;
    }

    /**
     * token过期回调
     */
    @Override
    public void onTokenInvalid() {
        // The intent goes through LocalBroadcastManager, so only receivers registered in this app
        // process for that action see it.
        Context context = MageApplication.instance;
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("action_longTokenInvalid.logout"));
    }
}
