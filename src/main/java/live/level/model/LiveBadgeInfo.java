/*
 * Parses a seat expression prop from JSON into fields exposed through getters, keeping the
 * defaults when the object is null.
 */
package live.level.model;

import org.json.JSONObject;

import app.util.JsonUtils;

/**
 * The expression prop sent to a seat (msgType 1032): type 2 is an SVGA that stops on stopFrame.
 */
public class LiveBadgeInfo {

    public String id = "";
    public int type;
    public String url = "";
    public int stopFrame;
    public String propData = "[]";

    /**
     * A null object leaves id and url empty, type and stopFrame 0, and propData as the text of an
     * empty JSON array.
     */
    public LiveBadgeInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        id = JsonUtils.getString("propId", json);
        type = JsonUtils.getInt("type", json);
        url = JsonUtils.getString("url", json);
        stopFrame = JsonUtils.getInt("stopFrame", json);
        // An absent key falls back to the same empty-array text used for a null object.
        propData = JsonUtils.getString("propData", json, "[]");
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getStopFrame() {
        return stopFrame;
    }

    public String getPropData() {
        return propData;
    }
}
