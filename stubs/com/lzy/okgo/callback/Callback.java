package com.lzy.okgo.callback;

// Stand-in for OkGo's Callback (com.lzy.okgo, not served).

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void uploadProgress(Progress progress);

    void downloadProgress(Progress progress);

    /** Runs on the network thread: turns the raw body into T. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
