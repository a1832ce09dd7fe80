/*
 * Handler contract: shouldIntercept tests a part key, a data key and a JSON object, and
 * onIntercept handles them.
 */
package live.intercept.callback;

import org.json.JSONObject;

public interface InterceptCallback {
    /**
     * 是否拦截功能
     */
    boolean shouldIntercept(String partKey, String dataKey, JSONObject dataObj);

    /**
     * 拦截功能
     */
    void onIntercept(String partKey, String dataKey, JSONObject dataObj);
}
