package live.level.model;

import org.json.JSONObject;

import app.util.JsonUtils;

/**
 * A team's standing in a team room score change (msgType 4311).
 */
public class LevelInfo {

    public String name;
    public int level;
    public long value;

    public void fromJson(JSONObject json) {
        name = JsonUtils.getString("name", json);
        level = JsonUtils.getInt("level", json);
        value = JsonUtils.getLong("value", json);
    }

    public int getLevel() {
        return level;
    }
}
