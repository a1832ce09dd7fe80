/*
 * Holds per-client HTTP settings: connect, read and write timeouts in milliseconds, a retry flag
 * and count, lists of OkHttp interceptors and network interceptors, and cache flags. Setters store
 * the value as given, with no range checks, and return this cast to T so chained calls keep the
 * subclass type. Getters return the fields themselves, including the live interceptor lists, so
 * edits through them change this config.
 */
package config;

import java.util.ArrayList;

import okhttp3.Interceptor;

/**
 * Meant to be declared as Sub extends RequestConfig<Sub>; the cast (T) this in each setter is
 * unchecked, so a mismatched T only fails later, at the caller's assignment.
 */
public class RequestConfig<T extends RequestConfig> {

    public long connectTimeout = 60000L;//连接超时时间,默认60s
    public long readTimeout = 60000L;//读取超时时间,默认60s
    public long writeTimeout = 60000L;//写入超时时间,默认60s

    public boolean retryOnConnectionFailure = true;//是否自动尝试重连
    public int retryCount = 3;//重试次数,默认3

    /**
     * Both lists keep insertion order and accept duplicates or null; nothing here removes entries.
     */
    public ArrayList<Interceptor> interceptors = new ArrayList<>();//添加的Interceptors
    public ArrayList<Interceptor> networkInterceptors = new ArrayList<>();//添加的NetworkInterceptors

    public boolean cacheEnabled = true; //http缓存
    /**
     * Starts at -1 and is only changed through setCacheTime, which stores any value unchanged.
     */
    public long cacheTime = -1L;  //缓存时间

    public RequestConfig() {
    }

    public T setRetryOnConnectionFailure(boolean retryOnConnectionFailure) {
        this.retryOnConnectionFailure = retryOnConnectionFailure;
        return (T) this;
    }

    public T setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return (T) this;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public T setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return (T) this;
    }

    public T setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return (T) this;
    }

    public T setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return (T) this;
    }

    public T addInterceptor(Interceptor interceptor) {
        this.interceptors.add(interceptor);
        return (T) this;
    }
    public T addNetworkInterceptor(Interceptor interceptor) {
        this.networkInterceptors.add(interceptor);
        return (T) this;
    }
    public T setCacheEnabled(boolean isCache) {
        this.cacheEnabled = isCache;
        return (T) this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public ArrayList<Interceptor> getInterceptors() {
        return interceptors;
    }

    public ArrayList<Interceptor> getNetworkInterceptors() {
        return networkInterceptors;
    }

    public boolean isRetryOnConnectionFailure() {
        return retryOnConnectionFailure;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    /**
     * 缓存时间
     *
     * @param cacheTime 时间
     */
    public T setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (T) this;
    }
}
