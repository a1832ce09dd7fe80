/*
 * Implements RequestCallback with an empty onFinish, for requests whose completion needs no
 * handling.
 */
package callbacks;

import app.request.validation.HttpRequest;

import app.live.response.RequestCallback;

/**
 * HTTP 请求的空回调
 */
public class NoOpCallback implements RequestCallback {
    @Override
    public void onFinish(HttpRequest request) {
    }
}
