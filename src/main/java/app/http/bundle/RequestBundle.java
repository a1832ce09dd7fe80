/*
 * Pairs a request handler with its response callback; the constructor fills both public fields by
 * calling createHandler and then createProvider, and both run before any subclass field
 * initialisers do.
 */
package app.http.bundle;

import app.core.callback.Callback;
import net.jalvovia.BaseCallback;
import app.request.validation.HttpRequest;

/**
 * 请求包
 */
public abstract class RequestBundle implements Callback {

    public HttpRequest handler = null;

    public BaseCallback provider = null;

    public RequestBundle() {
        this.handler = createHandler();
        this.provider = createProvider();
    }

    public BaseCallback getProvider() {
        return provider;
    }

    public HttpRequest getHandler() {
        return handler;
    }

    public abstract HttpRequest createHandler();

    public abstract BaseCallback createProvider();

    @Override
    public void invoke(Object... args) {

    }
}
