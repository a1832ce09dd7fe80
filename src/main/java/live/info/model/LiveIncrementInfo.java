/*
 * Reads one emotion wall emoticon from JSON.
 */
package live.info.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One emoticon of the emotion wall (msgType 1016).
 */
public class LiveIncrementInfo {

    public String id;
    public String url;
    public int count;

    public void fromJson(JSONObject json) throws JSONException {
        id = json.optString("id");
        url = json.optString("url");
        // getInt throws JSONException if count is missing or not a number, unlike the opt reads
        // above, which fall back to empty strings.
        count = json.getInt("count");
    }
}
