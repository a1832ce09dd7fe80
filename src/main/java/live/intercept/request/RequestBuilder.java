/*
 * Base for builders whose settings are turned into a live layer and shown under a session id. T is
 * the subclass type that the setters return for chaining.
 */
package live.intercept.request;

import android.app.Activity;

import app.live.layer.LiveLayerManager;

public class RequestBuilder<T> {

    public boolean cancelable = false;
    public boolean enabled = true;
    public boolean loading = false;
    public String title;
    public String sessionId;

    public RequestBuilder() {
        title = "";
    }

    public void execute(Activity activity) {
        // The session id is the current time in milliseconds. It is set before createLayer
        // receives this builder, and the same value is then passed to showLayer.
        sessionId = String.valueOf(System.currentTimeMillis());
        LiveLayerManager.createLayer(activity, this);
        LiveLayerManager.showLayer(sessionId);
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * The unchecked cast to T holds only when a subclass names itself as T, as PayRequestBuilder
     * does.
     */
    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return (T) this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public T setEnabled(boolean enabled) {
        this.enabled = enabled;
        return (T) this;
    }

    public boolean isLoading() {
        return loading;
    }

    public T setLoading(boolean loading) {
        this.loading = loading;
        return (T) this;
    }

    public String getTitle() {
        return title;
    }

    public T setTitle(String title) {
        this.title = title;
        return (T) this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
