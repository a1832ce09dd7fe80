package live.message.model;

import org.json.JSONObject;

import app.util.JsonUtils;

/**
 * Starlight challenge state ("XGTZ" action): shown or not, and the reached level.
 */
public class ShowLevelMessage extends AbstractLiveMessage {

    public boolean show;
    public int level;

    public ShowLevelMessage(JSONObject json) {
        if (json == null) {
            return;
        }
        show = JsonUtils.getBoolean("isShow", json);
        level = JsonUtils.getInt("level", json);
    }

    public boolean isShow() {
        return show;
    }

    public int getLevel() {
        return level;
    }
}
