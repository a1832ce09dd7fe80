/*
 * Builds one POST request through chained calls and sends it. The calls run create, then with,
 * url, desc and params, then optionally the login or profile parameter set, then send with a
 * handler.
 */
package app.modules.framework.common.net;

import android.app.Activity;

import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;

/**
 * 登录模块的POST请求构建器（基于HwRequest）
 */
public class RequestFactory {

    /**
     * Each factory wraps its own request, made when the factory is constructed; every chained call
     * changes that same request.
     */
    private final HwRequest request = HwRequestFactory.post();

    public static RequestFactory create() {
        return new RequestFactory();
    }

    public RequestFactory with(Activity activity) {
        request.bind(activity);
        return this;
    }

    public RequestFactory url(String url) {
        request.setUrl(url);
        return this;
    }

    public RequestFactory desc(String desc) {
        request.setRequestDesc(desc);
        return this;
    }

    public RequestFactory param(String key, String value) {
        request.addParam(key, value);
        return this;
    }

    /**
     * 登录请求：带app与设备参数
     */
    public RequestFactory asLoginRequest() {
        // App parameters go on first, then device parameters, both on this request.
        request.addAppParams().addDeviceParams();
        return this;
    }

    /**
     * 用户资料请求：带token
     */
    public RequestFactory asProfileRequest() {
        request.addTokenParam();
        return this;
    }

    public void send(ResponseHandler handler) {
        request.send(handler);
    }
}
