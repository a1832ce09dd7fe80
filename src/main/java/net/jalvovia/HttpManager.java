/*
 * Configures the global OkGo client from a RequestConfig and exposes OkGo's shared headers,
 * params, cookies, retry and cache settings through a chainable singleton. Requests are actually
 * sent by an HttpDispatcher set via setDispatcher. Until one is set, executeString and executeFile
 * do nothing. init builds and installs the OkHttpClient, so the timeouts and interceptors in the
 * config apply only after it runs.
 */
package net.jalvovia;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import config.RequestConfig;
import app.request.validation.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpManager {

    public static HttpManager instance;

    public static HttpManager getInstance() {
        if (instance == null)
            instance = new HttpManager();
        return instance;
    }

    public HttpDispatcher dispatcher;

    public void init(Application context, RequestConfig config) {
        // A null config is replaced by a default RequestConfig, so the getters below always have a
        // source.
        if (config == null)
            config = new RequestConfig();

        // 初始化全局参数
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // All three timeouts are read from the config as milliseconds.
        builder.readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS);   //全局的读取超时时间
        builder.writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS);   //全局的写入超时时间
        builder.connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS); //全局的连接超时时间

        // Only a positive value sets the cache lifetime. Zero or less leaves OkGo's default.
        if (config.getCacheTime() > 0)
            OkGo.getInstance().setCacheTime(config.getCacheTime());

        builder.retryOnConnectionFailure(config.isRetryOnConnectionFailure());
        // Cookies are kept through SPCookieStore for this Application.
        CookieJarImpl cookieJar = new CookieJarImpl(new SPCookieStore(context));
        builder.cookieJar(cookieJar);                     //cookie持久化

        // Application interceptors are added in list order.
        if (config.getInterceptors().size() > 0) {
            ArrayList<Interceptor> arr = config.getInterceptors();
            for (int i = 0; i < arr.size(); i++)
                builder.addInterceptor(arr.get(i));
        }

        // Network interceptors are added separately. OkHttp calls these at the network level
        // instead of once per application call.
        if (config.getNetworkInterceptors().size() > 0) {
            ArrayList<Interceptor> arr = config.getNetworkInterceptors();
            for (int i = 0; i < arr.size(); i++)
                builder.addNetworkInterceptor(arr.get(i));
        }

        // The client is built last, so it includes every builder setting above. The retry count
        // from the config replaces OkGo's current value.
        OkGo.getInstance().init(context).setOkHttpClient(builder.build()).setRetryCount(config.getRetryCount());
    }

    public HttpHeaders getHeaders() {
        return OkGo.getInstance().getCommonHeaders();
    }

    public HttpParams getParams() {
        return OkGo.getInstance().getCommonParams();
    }

    public CookieJarImpl getCookieJar() {
        return OkGo.getInstance().getCookieJar();
    }

    public int getRetryCount() {
        return OkGo.getInstance().getRetryCount();
    }

    public HttpManager setRetryCount(int retryCount) {
        OkGo.getInstance().setRetryCount(retryCount);
        return this;
    }

    public HttpManager setCacheMode(CacheMode mode) {
        OkGo.getInstance().setCacheMode(mode);
        return this;
    }

    public long getCacheTime() {
        return OkGo.getInstance().getCacheTime();
    }

    /**
     * Adds to OkGo's common params instead of replacing them. setHeaders below does the same for
     * headers.
     */
    public HttpManager setParams(HttpParams params) {
        OkGo.getInstance().addCommonParams(params);
        return this;
    }

    public HttpManager setHeaders(HttpHeaders headers) {
        OkGo.getInstance().addCommonHeaders(headers);
        return this;
    }

    public HttpManager setDispatcher(HttpDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        return this;
    }

    public void executeString(HttpRequest request, com.lzy.okgo.model.Response<String> callback) {
        // With no dispatcher the request is dropped silently, and the callback is never touched.
        if (dispatcher != null)
            dispatcher.executeString(request, callback);
    }

    public void executeFile(HttpRequest request, com.lzy.okgo.model.Response<File> callback) {
        if (dispatcher != null)
            dispatcher.executeFile(request, callback);
    }
}
