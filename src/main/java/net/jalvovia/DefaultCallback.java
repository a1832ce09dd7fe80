/*
 * Callback that does nothing: handleResponse is empty, and checkResponse accepts every response by
 * returning true.
 */
package net.jalvovia;

import app.request.validation.HttpRequest;

/**
 * 默认的对象网络请求后置回调实现类
 */
public class DefaultCallback<T extends HttpRequest> extends BaseCallback<T> {

    @Override
    public void handleResponse(T request, String tag) {

    }

    @Override
    public boolean checkResponse(T request, String tag) {
        return true;
    }
}
