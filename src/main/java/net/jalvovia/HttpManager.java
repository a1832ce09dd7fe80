package net.jalvovia;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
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
        // A null config falls back to a default RequestConfig.
        if (config == null)
            config = new RequestConfig();

        // 初始化全局参数
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS);   //全局的读取超时时间
        builder.writeTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS);   //全局的写入超时时间
        builder.connectTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS); //全局的连接超时时间

        // Only a positive value sets a call timeout. Zero or less leaves OkHttp's default of none.
        if (config.getCacheTime() > 0)
            builder.callTimeout(config.getCacheTime(), TimeUnit.MILLISECONDS);

        if (config.isRetryOnConnectionFailure()) {
            d.o.a.f.a_2 cookieJar = new d.o.a.f.a_2(new d.o.a.f.b.b_2(context));
            builder.cookieJar(cookieJar);                     //cookie持久化
        }

        // Interceptors are added in list order, which is the order they run in.
        if (config.getInterceptors().size() > 0) {
            ArrayList<Interceptor> arr = config.getInterceptors();
            for (int i = 0; i < arr.size(); i++)
                builder.addInterceptor(arr.get(i));
        }

        if (config.getNetworkInterceptors().size() > 0) {
            ArrayList<Interceptor> arr = config.getNetworkInterceptors();
            for (int i = 0; i < arr.size(); i++)
                builder.addNetworkInterceptor(arr.get(i));
        }

        // The OkHttpClient is built here once. Later changes to the config's interceptor lists do
        // not reach it.
        d.o.a.a_2.k().a(context).a(builder.build()).a(config.getRetryCount());
    }

    public HttpHeaders getHeaders() {
        return d.o.a.a_2.k().d();
    }

    public HttpParams getParams() {
        return d.o.a.a_2.k().e();
    }

    public d.o.a.f.a_2 getCookieJar() {
        return d.o.a.a_2.k().g();
    }

    public int getRetryCount() {
        return d.o.a.a_2.k().j();
    }

    public HttpManager setRetryCount(int retryCount) {
        d.o.a.a_2.k().a(retryCount);
        return this;
    }

    public HttpManager setCacheMode(CacheMode mode) {
        d.o.a.a_2.k().a(mode);
        return this;
    }

    public long getCacheTime() {
        return d.o.a.a_2.k().c();
    }

    public HttpManager setParams(HttpParams params) {
        d.o.a.a_2.k().a(params);
        return this;
    }

    public HttpManager setHeaders(HttpHeaders headers) {
        d.o.a.a_2.k().a(headers);
        return this;
    }

    public HttpManager setDispatcher(HttpDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        return this;
    }

    /**
     * Without a dispatcher, the request is dropped and the callback is never invoked.
     */
    public void executeString(HttpRequest request, d.o.a.i.b_2<String> callback) {
        if (dispatcher != null)
            dispatcher.executeString(request, callback);
    }

    public void executeFile(HttpRequest request, d.o.a.i.b_2<File> callback) {
        if (dispatcher != null)
            dispatcher.executeFile(request, callback);
    }
}
