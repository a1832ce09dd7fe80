package com.lzy.okgo.request.base;

// Stand-in for OkGo's Request (com.lzy.okgo, not served): tag, headers and params, then execute()
// enqueues the call on OkGo's OkHttpClient. Failed connections are retried OkGo's retry count times.
// Callbacks run on the main thread: onStart, then onSuccess or onError, then onFinish.

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected HttpHeaders headers = new HttpHeaders();
    protected HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
        OkGo okGo = OkGo.getInstance();
        headers.put(okGo.getCommonHeaders());
        params.put(okGo.getCommonParams());
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params, boolean... isReplace) {
        for (Map.Entry<String, String> e : params.entrySet())
            this.params.put(e.getKey(), e.getValue());
        return (R) this;
    }

    protected Callback<T> callback;

    protected abstract okhttp3.Request generateRequest();

    /** Hands upload progress to the callback on the main thread. */
    protected void reportUpload(final com.lzy.okgo.model.Progress progress) {
        final Callback<T> target = callback;
        if (target == null) return;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                target.uploadProgress(progress);
            }
        });
    }

    protected okhttp3.Request.Builder newRequestBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> e : headers.headersMap.entrySet())
            builder.header(e.getKey(), e.getValue());
        return builder;
    }

    public void execute(final Callback<T> callback) {
        this.callback = callback;
        final OkGo okGo = OkGo.getInstance();
        okGo.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        final okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (Throwable e) {
            deliver(callback, Response.<T>error(null, e));
            return;
        }
        okGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException is retried here, while OkGo retries only socket timeouts, using
                // the request's own retry count.
                if (!call.isCanceled() && retries++ < okGo.getRetryCount()) {
                    call.clone().enqueue(this);
                    return;
                }
                deliver(callback, Response.<T>error(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // Every non-2xx status is an error here; OkGo reports an error only for 404
                    // and 5xx, with an exception, and converts other codes as success.
                    if (!response.isSuccessful()) {
                        deliver(callback, Response.<T>error(response, null));
                        return;
                    }
                    deliver(callback, Response.success(callback.convertResponse(response), response));
                } catch (Throwable e) {
                    deliver(callback, Response.<T>error(response, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            }
        });
    }
}
