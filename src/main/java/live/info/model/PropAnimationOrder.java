/*
 * Reads the red envelope prop of a red packet event from JSON.
 */
package live.info.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The red envelope prop of a red packet event (msgType 1015).
 */
public class PropAnimationOrder {

    public String propId = "";
    public String propName = "";
    public String propSvg = "";
    public int count;

    /**
     * All reads are opt calls, so missing keys give empty strings and a count of 0 instead of
     * failing.
     */
    public void fromJson(JSONObject json) throws JSONException {
        propId = json.optString("propId");
        propName = json.optString("propName");
        propSvg = json.optString("propSvg");
        count = json.optInt("count");
    }
}
