/*
 * Base for request callbacks that HttpRequest drives through each stage of a request. Every hook
 * has a permissive or empty default: send, accept the response and do nothing, so a subclass
 * overrides only the stages it uses. The owning request and the last HTTP status are stored here
 * so that any hook can read them.
 */
package net.jalvovia;

import app.request.validation.HttpRequest;

import java.io.File;

/**
 * 网络请求回调基类。HttpRequest 在各阶段调用：
 * onStart -> (isAuthenticated 发送前) -> checkResponse 为 true 时 handleResponse -> afterResponse(onFinish)；
 * 失败时 onError(code, msg)，code 见 ErrorCodes；下载时 onProgress、onFileReceived。
 */
public abstract class BaseCallback<T extends HttpRequest> {

    /**
     * 回调所属的请求，发送时设置
     */
    public T request;

    /**
     * 最近一次响应的 HTTP 状态码
     */
    public int httpCode;

    /**
     * The cast is unchecked under erasure, so a request of the wrong subtype fails only later,
     * where request is used as T.
     */
    @SuppressWarnings("unchecked")
    public void setRequest(HttpRequest request) {
        this.request = (T) request;
    }

    public T getRequest() {
        return request;
    }

    public T getHttpRequest() {
        return request;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void onStart(T request) {
    }

    /**
     * 发送前校验，返回false时请求不发送
     */
    public boolean isAuthenticated(T request) {
        return true;
    }

    /**
     * 收到响应后先校验，返回true才交给 handleResponse
     */
    public boolean checkResponse(T request, String response) {
        return true;
    }

    public void handleResponse(T request, String response) {
    }

    public void onError(int code, String message) {
    }

    public void onTimeout() {
    }

    public void onCancel(T request, String message) {
    }

    public void onProgress(long currentSize, long totalSize, float fraction, long speed) {
    }

    public void onFileReceived(File file) {
    }

    public void notifyTokenExpired() {
    }

    public void onFinish() {
    }

    /**
     * 请求结束（成功、失败或被 TokenManager 结束）
     */
    public void afterResponse() {
        // A subclass that overrides afterResponse has to call super, or onFinish will not run.
        onFinish();
    }
}
