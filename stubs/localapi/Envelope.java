package localapi;

// Part of the local API server stand-in: the app's answer envelope {retcode, msg, data, next, jump}
// (retCode too: the live module's handlers read that spelling).
// retcode 1 is success; next 1 makes the app toast msg; token errors are retcode -1 with err 100
// (short token expired) or err 200 (long token expired).

import org.json.JSONException;
import org.json.JSONObject;

public class Envelope {

    public static JSONObject ok(Object data) {
        return make(1, "ok", data);
    }

    public static JSONObject fail(int retcode, String msg) {
        return make(retcode, msg, null);
    }

    public static JSONObject tokenError(int err, String msg) {
        JSONObject json = make(-1, msg, null);
        put(json, "err", err);
        return json;
    }

    public static JSONObject make(int retcode, String msg, Object data) {
        JSONObject json = new JSONObject();
        put(json, "retcode", retcode);
        put(json, "retCode", retcode); // the live module reads this spelling
        put(json, "msg", msg);
        put(json, "data", data == null ? new JSONObject() : data);
        put(json, "next", 0);
        return json;
    }

    /** Sets a key on a JSONObject without the checked exception. */
    public static JSONObject put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
