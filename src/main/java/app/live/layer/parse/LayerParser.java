/*
 * Wraps LiveLayerManager.parseLayer for one layer type set by constructor or setType, caches the
 * parsed object in layer and reports JSON failures through an optional listener. The type must be
 * set before parse, since a null type makes parseLayer throw NullPointerException, which is not
 * caught here.
 */
package app.live.layer.parse;

import app.live.layer.LiveLayerManager;

import live.intercept.request.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：拦截狂解析类
 */
public class LayerParser<T extends RequestBuilder> {

    /**
     * 解析的拦截层类型
     */
    public String type;
    /**
     * 解析的对象直接缓存
     */
    public T layer;
    public ParseErrorListener errorListener;

    public static LayerParser create() {
        return new LayerParser<>();
    }

    public LayerParser() {
    }

    public void setType(String type) {
        this.type = type;
    }

    public LayerParser(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * 解析json为拦截层对象
     *
     * @param data - 拦截层json对象
     */
    public T parse(JSONObject data) {
        try {
            // The cast to T is unchecked, so a wrong T only fails later where the caller uses the
            // result.
            layer = (T) LiveLayerManager.parseLayer(type, data);
        } catch (JSONException e) {
            // On failure, layer is cleared, so null is returned.
            layer = null;
            e.printStackTrace();
            if (errorListener != null) {
                // The listener is told after the stack trace is printed, and parse still returns
                // null.
                errorListener.onError(e);
            }
        }
        return layer;
    }

    public interface ParseErrorListener {
        void onError(Exception e);
    }
}
