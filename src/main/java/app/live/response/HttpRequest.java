/*
 * Builds live-room HTTP requests on top of the generic validated request type. withCommonParams
 * stamps device, app, carrier and platform fields onto the request. A set of alias methods passes
 * page binding, descriptions and download folders on to the base class's bind, setDescription and
 * setDirName. Paging values and a combo count are stored as plain fields that this class does not
 * add as parameters. The response-code, timeout and error hooks run the base handling first, then
 * report selected failures to the analytics tracker as "http_error" events carrying the request
 * URL. Token parameters come from the live SDK's user manager, either through setNeedLogin or
 * under a caller-chosen name through addAuthParam.
 */
package app.live.response;

import android.content.Context;

import app.framework.FrameworkConfig;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.NetworkUtils;

import com.alibaba.sdk.android.man.MANHitBuilders;
import com.alibaba.sdk.android.man.MANServiceProvider;

import live.ui.sdk.LiveUISdk;

/**
 * 此HttpRequest 封装了直播间的请求相关基础参数
 * 并增加了 分页参数 page ,pageSize ,total
 */
public class HttpRequest extends app.request.validation.HttpRequest<HttpRequest> {

    /**
     * Paging state is only stored by the setters below; nothing in this class turns it into
     * request parameters.
     */
    public int page;                                   //当前页

    public int pageSize;                               //每页数据量

    public int total;                                  //total


    /**
     * Leaves the method unset, so a later setMethod call is needed, as
     * RequestFactory.createRequest does.
     */
    public HttpRequest() {

    }

    /**
     * Passes the method straight to the base constructor.
     */
    public HttpRequest(String method) {
        super(method);
    }


    /**
     * Appends the shared client and device parameters and returns this for chaining. It reads the
     * application from FrameworkConfig and the client manager from the current LiveUISdk instance,
     * so both must be initialised before the call.
     */
    public HttpRequest withCommonParams() {
        Context application = FrameworkConfig.getInstance().getApplication();

        // Carrier starts as "0" and stays so when the SIM operator code is blank. Otherwise the
        // code is compared with the DeviceInfo constants: a code equal to DeviceInfo.unicomCode
        // gives "3", and one equal to DeviceInfo.telecomCode gives "2".
        String carrier = "0";
        String code = DeviceInfo.getSimOperatorCode();
        if (!CommonUtils.isBlank(code)) {
            // Any of the three cmcc-prefixed constants gives "1"; a code that matches none of the
            // constants reaches the last branch and keeps "0".
            if (DeviceInfo.cmccCode.equals(code)
                    || DeviceInfo.cmccSuffixCode.equals(code)
                    || DeviceInfo.cmccTdCode.equals(code)) {
                carrier = "1";
            } else if (DeviceInfo.unicomCode.equals(code)) {
                carrier = "3";
            } else if (DeviceInfo.telecomCode.equals(code)) {
                carrier = "2";
            } else {
                carrier = "0";
            }
        }

        // Numeric readings such as network type, screen size and density are appended to a string
        // literal so that every parameter is passed as a String. Orientation and product are fixed
        // constants here, not read from the device.
        this.addParam("clientVer", AppUtils.getVersionName(application))
                .addParam("clientID", LiveUISdk.getCurrentInstance().getClientManager().getClientId())    //直播APP的
                .addParam("channelID", LiveUISdk.getCurrentInstance().getClientManager().getChannelId())
                .addParam("bundle", application.getPackageName())
                .addParam("brand", DeviceInfo.getBrand())
                .addParam("make", DeviceInfo.getManufacturer())
                .addParam("model", DeviceInfo.getModel())
                .addParam("deviceid", DeviceInfo.getDeviceId(application))//设备唯一标识符
                .addParam("traceid", DeviceInfo.getAndroidId(application))    //设备id
                .addParam("mac", DeviceInfo.getMacAddress(application))    //mac 地址
                .addParam("ip", "")            //客户端ip
                .addParam("os_type", "android")
                .addParam("os_version", DeviceInfo.getOsVersion())
                .addParam("connection_type", NetworkUtils.getNetworkType(application) + "")        //网络连接类型

                .addParam("orientation", "1")                        //1:竖屏 2:横屏

                .addParam("carrier", carrier)
                .addParam("screenWidth", DeviceInfo.getScreenWidth(application) + "")        //屏幕宽 px
                .addParam("screenHeight", DeviceInfo.getScreenHeight(application) + "")        //屏幕高 px
                .addParam("screen_dpi", DeviceInfo.getDensityDpi(application) + "")        //屏幕密度


                .addParam("product", "20");          //直播间的产品code

        // The platform code comes from the client platform string: "jy" gives 0, "my" gives 6, and
        // anything else gives 4. That includes null, because the literal sits on the left of
        // equals.
        if ("jy".equals(LiveUISdk.getCurrentInstance().getClientManager().getClientPlatform())) {
            this.addParam("platform", String.valueOf(0));
        } else if ("my".equals(LiveUISdk.getCurrentInstance().getClientManager().getClientPlatform())) {
            this.addParam("platform", String.valueOf(6));
        } else {
            this.addParam("platform", String.valueOf(4));
        }
        return this;
    }


    public int getPageIndex() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Like the other setters here, it only stores the value and returns this for chaining.
     */
    public HttpRequest setPage(int page) {
        this.page = page;
        return this;
    }

    public HttpRequest setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public HttpRequest setTotal(int total) {
        this.total = total;
        return this;
    }

    /**
     * Base handling runs first. A 200 stops there, while any other code, such as 404 or another
     * 2xx, is sent as an http_error event of type HttpError, with the URL and the code as text,
     * for example "404".
     */
    @Override
    public void onResponseCode(int code) {
        super.onResponseCode(code);
        if (code == 200) {
            return;
        }
        MANHitBuilders.MANCustomHitBuilder MANCustomHitBuilder = new MANHitBuilders.MANCustomHitBuilder("http_error");
        MANCustomHitBuilder.setProperty("type", "HttpError");
        MANCustomHitBuilder.setProperty("url", getUrl());
        MANCustomHitBuilder.setProperty("httpResponseCode", code + "");
        MANCustomHitBuilder.setProperty("desc", "服务器报错");
        MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send(MANCustomHitBuilder.build());
    }

    /**
     * Every timeout is reported after the base handling, with type TimeOut and no response-code
     * property.
     */
    @Override
    public void onTimeout() {
        super.onTimeout();
        MANHitBuilders.MANCustomHitBuilder MANCustomHitBuilder = new MANHitBuilders.MANCustomHitBuilder("http_error");
        MANCustomHitBuilder.setProperty("type", "TimeOut");
        MANCustomHitBuilder.setProperty("url", getUrl());
        MANCustomHitBuilder.setProperty("desc", "请求超时");
        MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send(MANCustomHitBuilder.build());
    }

    /**
     * Only two error types are reported: -10001 is labelled IOException and -10002 UnKnown, each
     * with the type number and message. Every other type gets only the base handling.
     */
    @Override
    public void onError(int type, String message) {

        super.onError(type, message);
        if (type == -10001) {
            MANHitBuilders.MANCustomHitBuilder MANCustomHitBuilder = new MANHitBuilders.MANCustomHitBuilder("http_error");
            MANCustomHitBuilder.setProperty("type", "IOException");
            MANCustomHitBuilder.setProperty("url", getUrl());
            MANCustomHitBuilder.setProperty("code", type + "");
            MANCustomHitBuilder.setProperty("msg", message);
            MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send(MANCustomHitBuilder.build());
        } else if (type == -10002) {
            MANHitBuilders.MANCustomHitBuilder MANCustomHitBuilder = new MANHitBuilders.MANCustomHitBuilder("http_error");
            MANCustomHitBuilder.setProperty("type", "UnKnown");
            MANCustomHitBuilder.setProperty("url", getUrl());
            MANCustomHitBuilder.setProperty("code", type + "");
            MANCustomHitBuilder.setProperty("msg", message);
            MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send(MANCustomHitBuilder.build());
        }
    }

    // ---- 绑定页面与描述：直播模块各处用到的名字，都落到 bind / setDescription ----

    public HttpRequest setContext(Context context) {
        return bind(context);
    }

    public HttpRequest withContext(Context context) {
        return bind(context);
    }

    public HttpRequest setActivity(Object activity) {
        return bind(activity);
    }

    public HttpRequest bindActivity(Object activity) {
        return bind(activity);
    }

    public HttpRequest setFragment(Object fragment) {
        return bind(fragment);
    }

    public HttpRequest bindFragment(Object fragment) {
        return bind(fragment);
    }

    public HttpRequest bindTo(Object page) {
        return bind(page);
    }

    public HttpRequest bindPage(Object page) {
        return bind(page);
    }

    public HttpRequest attach(Object page) {
        return bind(page);
    }

    public HttpRequest attachTo(Object page) {
        return bind(page);
    }

    public HttpRequest setTip(String desc) {
        return setDescription(desc);
    }

    public HttpRequest setLogTag(String desc) {
        return setDescription(desc);
    }

    /**
     * 下载文件存放的目录
     */
    public HttpRequest setDownloadDir(String dirName) {
        return setDirName(dirName);
    }

    /**
     * 本次请求对应的连击序号（背包礼物的第几次赠送）
     */
    public int comboCount;

    /**
     * The combo count is kept on this object only; the shown code never sends it as a parameter,
     * so callers read it back with getComboCount.
     */
    public HttpRequest setComboCount(int comboCount) {
        this.comboCount = comboCount;
        return this;
    }

    public int getComboCount() {
        return comboCount;
    }

    /**
     * 需要登录：请求带上直播 token
     */
    public HttpRequest setNeedLogin(boolean needLogin) {
        // True adds the live token only when no "token" parameter exists yet, so a token already
        // added, for example by RequestFactory.createRequest, is kept. False changes nothing and
        // does not remove a token.
        if (needLogin && !getParams().containsKey("token")) {
            addParam("token", LiveUISdk.getCurrentInstance().getUserManager().getLiveToken());
        }
        return this;
    }

    /**
     * 以 name 为参数名带上直播 token
     */
    public HttpRequest addAuthParam(String name) {
        // Adds the token under any name without checking for an existing entry. The token is read
        // from the user manager at call time, so it reflects the login state at that moment.
        return addParam(name, LiveUISdk.getCurrentInstance().getUserManager().getLiveToken());
    }
}
