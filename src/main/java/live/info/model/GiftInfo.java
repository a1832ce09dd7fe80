package live.info.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonUtils;

/**
 * A gift as it travels in gift messages ("gift" of msgType 1004 / 4202). The prop's svga is sent as
 * "propVga" and its effect as "giftAeURL"; a parsed gift exposes them also as svgaUrl/animationUrl
 * and effectUrl, the names the effect players read.
 */
public class GiftInfo {

    public String giftId = "";
    public String giftName = "";
    public String giftPicUrl = "";
    public String giftAeUrl = "";
    public String propVga = "";
    public String svgaUrl = "";
    public String fallbackUrl = "";
    public String effectUrl = "";
    public String animationUrl = "";
    public int num;
    public int start;
    public String wholeFlag = "0";
    public long serverTimestamp;
    public int extraId;

    public GiftInfo() {
    }

    public GiftInfo(JSONObject json) {
        parseJson(json);
    }

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        giftId = JsonUtils.getString("giftId", json);
        giftName = JsonUtils.getString("giftName", json);
        giftPicUrl = JsonUtils.getString("giftPicUrl", json);
        giftAeUrl = JsonUtils.getString("giftAeURL", json);
        propVga = JsonUtils.getString("propVga", json);
        svgaUrl = JsonUtils.getString("svgaUrl", json, propVga);
        fallbackUrl = JsonUtils.getString("fallbackUrl", json);
        effectUrl = giftAeUrl;
        animationUrl = propVga;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("giftId", giftId);
            json.put("giftName", giftName);
            json.put("giftPicUrl", giftPicUrl);
            json.put("giftAeURL", giftAeUrl);
            json.put("propVga", propVga);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
