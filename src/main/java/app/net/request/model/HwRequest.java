/*
 * Extends the framework HttpRequest with chainable helpers that attach user, device, app and token
 * parameters, each returning this so calls can be chained. Values are read from DeviceInfo,
 * AppUtils, ChannelConfig, TokenStore and UserInfoStore when each helper runs, so the order of
 * helper calls decides the order in which parameters are added. logRequest prints the full URL
 * with its parameters in debug builds and then defers to the base logging.
 */
package app.net.request.model;

import android.app.Application;
import android.content.Context;

import app.framework.FrameworkConfig;
import app.request.validation.HttpRequest;
import app.log.MageLog;
import app.core.token.TokenStore;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.NetworkUtils;
import userstore.UserInfoStore;
import app.util2.ChannelConfig;
import app.util2.PreferenceUtils;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 说明：用于向服务器发送get/post/upload/download请求
 */
public class HwRequest extends HttpRequest<HwRequest> {

    /**
     * 添加用户资料
     */
    public HwRequest addUserParams() {

        Application application = FrameworkConfig.getInstance().getApplication();

        // Token and uid are added only while the long token is valid; the value sent is the short
        // token, and nothing is added otherwise.
        if (TokenStore.isLongTokenValid()) {
            String uid = UserInfoStore.getInstance().loadUserInfo().getUid();
            addParam("token", TokenStore.getShortToken().getToken()).addParam("uid", uid);
        }

        return this;
    }

    /**
     * 添加设备参数
     */
    public HwRequest addDeviceParams() {

        Context application = FrameworkConfig.getInstance().getApplication();
        // 根据SIM运营商代码得到carrier参数
        String carrier = "0";
        String operatorCode = DeviceInfo.getSimOperatorCode();
        // A blank operator code keeps carrier at "0"; the three cmcc codes map to "1", telecomCode
        // to "2", unicomCode to "3", and any other code to "0".
        if (!CommonUtils.isBlank(operatorCode)) {
            if (DeviceInfo.cmccCode.equals(operatorCode) ||
                    DeviceInfo.cmccSuffixCode.equals(operatorCode) ||
                    DeviceInfo.cmccTdCode.equals(operatorCode)) {
                carrier = "1";
            } else if (DeviceInfo.unicomCode.equals(operatorCode)) {
                carrier = "3";
            } else if (DeviceInfo.telecomCode.equals(operatorCode)) {
                carrier = "2";
            } else {
                //未知运营商
                carrier = "0";
            }
        }

        // Numeric values such as connection type and screen size become strings through
        // concatenation, while orientation and product are fixed values.
        addParam("clientVer", AppUtils.getVersionName(application))
                .addParam("clientID", ChannelConfig.getProductCode())
                .addParam("channelID", app.util2.DeviceInfo.getChannel(application))
                .addParam("bundle", application.getPackageName())
                .addParam("brand", DeviceInfo.getBrand())
                .addParam("make", DeviceInfo.getManufacturer())
                .addParam("model", DeviceInfo.getModel())
                .addParam("deviceid", DeviceInfo.getDeviceId(application))
                .addParam("traceid", DeviceInfo.getAndroidId(application))
                .addParam("mac", DeviceInfo.getMacAddress(application))
                .addParam("", "")
                .addParam("os_type", "android")
                .addParam("os_version", DeviceInfo.getOsVersion())
                .addParam("connection_type", NetworkUtils.getNetworkType(application) + "")
                .addParam("orientation", "1")
                .addParam("carrier", carrier)
                .addParam("screenWidth", DeviceInfo.getScreenWidth(application) + "")
                .addParam("screenHeight", DeviceInfo.getScreenHeight(application) + "")
                .addParam("screen_dpi", DeviceInfo.getDensityDpi(application) + "")
                .addParam("product", "20");

        return this;
    }

    /**
     * 添加app参数
     */
    public HwRequest addAppParams() {

        Application application = FrameworkConfig.getInstance().getApplication();

        // Several keys repeat addDeviceParams under other spellings (client_id vs clientID,
        // version_id vs clientVer), so a request using both helpers carries both forms.
        addParam("lang", "zh-Hans")
                .addParam("channel_id", app.util2.DeviceInfo.getChannel(application))
                .addParam("client_id", ChannelConfig.getProductCode())
                .addParam("version_id", AppUtils.getVersionName(application))
                .addParam("sdk_version_id", "3.0.0")
                .addParam("osver", DeviceInfo.getOsVersion())
                .addParam("mac", DeviceInfo.getMacAddress(application))
                .addParam("device_id", DeviceInfo.getDeviceId(application))
                .addParam("brand", DeviceInfo.getBrand())
                .addParam("traceid", DeviceInfo.getAndroidId(application))
                .addParam("model", DeviceInfo.getModel())
                .addParam("", PreferenceUtils.getAppSignatureSha1(application));

        // is_jailbreak is always sent: "1" when DeviceInfo reports a rooted device, "0" otherwise.
        if (DeviceInfo.isRooted()) {
            addParam("is_jailbreak", "1");
        } else {
            addParam("is_jailbreak", "0");
        }

        return this;
    }

    /**
     * 添加token
     */
    public HwRequest addTokenParam() {
        String tokenValue = TokenStore.getShortToken().getToken();
        // A null or empty short token is skipped, so no empty token parameter is sent.
        if (tokenValue != null && !tokenValue.equals("")) {
            addParam("token", tokenValue);
        }
        return this;
    }

    /**
     * 添加map类型的参数
     */
    public HwRequest addParams(Map<String, String> params) {

        // A null map adds nothing; otherwise every entry goes through addParam in the map's
        // iteration order.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }

        return this;
    }

    /**
     * 覆写日志方法，DEBUG版本输出请求日志（包含参数）
     */
    @Override
    public HwRequest logRequest() {

        //打印请求日志
        if (FrameworkConfig.getInstance().isDebug()) {
            // Runs only in debug builds; any exception while building the line, such as URLEncoder
            // failing on a null value, is printed and the line is dropped, but super.logRequest
            // still runs.
            try {
                StringBuilder builder = new StringBuilder();
                builder.append(getBaseUrl())
                        .append("")
                        .append(url);

                // An existing '?' or '&' after the first character means parameters are appended
                // with '&'; otherwise they start with '?'.
                if (url.indexOf('&') > 0 || url.indexOf('?') > 0) {
                    builder.append("&");
                } else {
                    builder.append("?");
                }
                // Token values are masked as *** and other values are URL-encoded as UTF-8, with
                // each pair followed by '&'.
                for (Map.Entry<String, String> entry : getParams().entrySet()) {
                    // token不输出到日志
                    String value = "token".equals(entry.getKey())
                            ? "***"
                            : URLEncoder.encode(entry.getValue(), "UTF-8");
                    builder.append((Object) entry.getKey())
                            .append("=")
                            .append(value)
                            .append("&");
                }
                // Drops the last character: the trailing '&' after the last pair, or the separator
                // itself when there are no params. Example: url "list" with a=1 builds
                // "...list?a=1&" and logs "...list?a=1".
                builder.deleteCharAt(builder.length() - 1);
                MageLog.info(builder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.logRequest();
    }

}
