/*
 * Collects a URL and key/value pairs into a lazily created org.json JSONObject. store then
 * serializes it and passes the URL and JSON text to the wrapped request's setJson, returning that
 * request so chaining continues on it. Every put goes through getParams, so the object exists by
 * the first put; store on a builder with no puts sends an empty object, {}.
 */
package json;

import app.request.validation.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder<T extends HttpRequest> {

    public String url;
    public JSONObject params;
    public T request;

    public JsonBuilder(T request) {
        this.request = request;
    }

    public JsonBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Creates the object on first use, so after setParams(null) the next call starts a fresh empty
     * one.
     */
    public JSONObject getParams() {
        if (params == null) {
            params = new JSONObject();
        }
        return params;
    }

    public String getUrl() {
        return url;
    }

    public JsonBuilder setParams(JSONObject params) {
        this.params = params;
        return this;
    }

    /**
     * A JSONException is printed and swallowed, so a failed put still returns this and the pair is
     * simply absent.
     */
    public JsonBuilder put(String key, String value) {
        try {
            this.getParams().put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder put(String key, int value) {
        try {
            this.getParams().put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder put(String key, long value) {
        try {
            this.getParams().put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * org.json rejects NaN and infinite doubles, which lands in the catch below.
     */
    public JsonBuilder put(String key, double value) {
        try {
            this.getParams().put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder put(String key, boolean value) {
        try {
            this.getParams().put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder put(String key, Object value) {
        try {
            this.getParams().put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public T store() {
        this.request.setJson(this.getUrl(), this.getParams().toString());
        return request;
    }
}
