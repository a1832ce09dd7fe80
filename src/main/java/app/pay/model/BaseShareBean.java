/*
 * Base payload for layers shown through LayerManager, holding the shared flags, a request id and
 * content text. T stands for the concrete subclass, so the fluent setters return it through an
 * unchecked cast and chains keep the subclass type. share stamps a time-based id, then adds and
 * shows the layer under it.
 */
package app.pay.model;

import android.app.Activity;

import app.live.LayerManager;

public class BaseShareBean<T> {

    public boolean clickable;
    public boolean showTitle;
    public boolean saveEnabled;
    public String requestId;
    public String content;

    public BaseShareBean() {
        // Defaults: not clickable, title shown, saving off, empty content, and no request id until
        // share() sets one.
        this.clickable = false;
        this.showTitle = true;
        this.saveEnabled = false;
        this.content = "";
    }

    public void share(Activity activity) {
        // The id is the current time in milliseconds as a decimal string, and it is set before
        // addLayer so the added bean and the showLayer call use the same id.
        requestId = String.valueOf(System.currentTimeMillis());
        LayerManager.addLayer(activity, this);
        LayerManager.showLayer(requestId);
    }

    public T setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        // The cast holds only when T is the class itself, as in PayInfo and ShareOptions.
        return (T) this;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isSaveEnabled() {
        return saveEnabled;
    }

    public String getRequestId() {
        return requestId;
    }

    public T setSaveEnabled(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
        return (T) this;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public T setClickable(boolean clickable) {
        this.clickable = clickable;
        return (T) this;
    }

    public String getContent() {
        return content;
    }

    public T setContent(String content) {
        this.content = content;
        return (T) this;
    }
}
