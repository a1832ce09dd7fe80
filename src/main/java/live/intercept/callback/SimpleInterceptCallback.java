/*
 * Adapts InterceptCallback to two simpler abstract methods. Both drop the second key, and the test
 * also ignores the data object, so subclasses decide by the first key alone.
 */
package live.intercept.callback;

import org.json.JSONObject;

public abstract class SimpleInterceptCallback implements InterceptCallback {

    public abstract boolean isInterceptable(String interceptCode);
    public abstract void handleIntercept(String partKey, JSONObject dataObj);

    @Override
    public boolean shouldIntercept(String interceptCode, String errorCode, JSONObject dataObj) {
        return isInterceptable(interceptCode);
    }

    @Override
    public void onIntercept(String interceptCode, String errorCode, JSONObject dataObj) {
        handleIntercept(interceptCode, dataObj);
    }
}
