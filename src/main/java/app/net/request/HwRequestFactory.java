/*
 * Static entry points build HwRequest objects with a chosen method name, optionally with an
 * escaped User-Agent header, and hand them to HttpUtils for execution or cancellation.
 * createRequest is the base builder; createAgentRequest calls it and then adds the header, and the
 * get, post and upload helpers each pick one of these two. Both builders throw
 * MageRuntimeException until FrameworkConfig holds an Application, so the framework must be set up
 * before a request is made.
 */
package app.net.request;

import app.framework.FrameworkConfig;
import net.jalvovia.HttpUtils;
import app.util.AppUtils;
import app.net.request.model.HwRequest;

import syvelio.mage.exceptions.MageRuntimeException;

/**
 * 说明：HwRequest工厂
 */
public class HwRequestFactory {

    /**
     * 取消对应的请求
     */
    public static void log(String url) {
        HttpUtils.cancel(url);
    }

    /**
     * 创建一个新的下载请求
     */
    public static HwRequest download() {
        // Builds the request directly, so unlike createRequest it skips the Application check and
        // adds no User-Agent.
        HwRequest request = new HwRequest().setMethod("DOWNLOAD");
        return request;
    }

    /**
     * 创建一个带User-Agent的GET请求
     */
    public static HwRequest get() {
        HwRequest hwRequest = createAgentRequest("GET");
        return hwRequest;
    }

    /**
     * 创建一个带User-Agent的POST请求
     */
    public static HwRequest post() {
        HwRequest hwRequest = createAgentRequest("POST");
        return hwRequest;
    }

    /**
     * 创建一个不带User-Agent的GET请求
     */
    public static HwRequest getPlain() {
        return createRequest("GET");
    }

    /**
     * 创建一个不带User-Agent的POST请求
     */
    public static HwRequest postPlain() {
        return createRequest("POST");
    }

    /**
     * 创建一个不带User-Agent的UPLOAD请求
     */
    public static HwRequest upload() {
        return createRequest("UPLOAD");
    }

    /**
     * 创建一个带User-Agent的UPLOAD请求
     */
    public static HwRequest uploadAgent() {
        return createAgentRequest("UPLOAD");
    }

    /**
     * 执行请求
     */
    public static void execute(HwRequest request) {
        HttpUtils.execute(request);
    }

    /**
     * 创建新的HTTP请求
     */
    public static HwRequest createRequest(String methodType) {
        if (FrameworkConfig.getInstance().getApplication() == null) {
            throw new MageRuntimeException("创建HWRequest之前请先初始化Mage框架");
        }
        HwRequest request = new HwRequest();
        request.setMethod(methodType);
        return request;
    }

    /**
     * 取消所有网络请求
     */
    public static void clearAll() {
        HttpUtils.cancelAll();
    }

    /**
     * 创建新的HTTP请求，并添加User-Agent请求头
     */
    public static HwRequest createAgentRequest(String methodType) {
        if (FrameworkConfig.getInstance().getApplication() == null) {
            throw new MageRuntimeException("创建HWRequest之前请先初始化Mage框架");
        }
        HwRequest request = createRequest(methodType);
        // The header value comes from AppUtils.getEscapedUserAgent and is added on top of the
        // plain request built by createRequest.
        request.addHeader("User-Agent", AppUtils.getEscapedUserAgent());
        return request;
    }
}
