package localserver.lh;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's reply envelope: retcode 1 with data for success; otherwise retcode and msg, with
 * next=1 so the app shows the message.
 */
public class Replies {

    public static String ok(JSONObject data) {
        try {
            return new JSONObject().put("retcode", 1).put("msg", "").put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String fail(int retcode, String msg) {
        try {
            return new JSONObject().put("retcode", retcode).put("msg", msg).put("next", 1).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
