/*
 * Builds a channel tag from one JSON object. tagName and inlet are copied as strings, and choose
 * becomes true only when the JSON choose value is exactly 1.
 */
package app.havefun.tag;

import app.util.JsonUtils;

import org.json.JSONObject;

public class ChannelTag {

    public String tagName ;
    public boolean choose =false ;
    public String inlet;

    public ChannelTag(JSONObject jo){
        setTagName(JsonUtils.getString("tagName",jo));
        setInlet(JsonUtils.getString("inlet",jo));
        // Example: choose 1 gives true, while 0, 2 or any other integer gives false.
        setChoose(JsonUtils.getInt("choose",jo)==1);
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getTagName() {
        return tagName;

    }

    public boolean isChoose() {
        return choose;
    }

    public String getInlet() {
        return inlet;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setInlet(String inlet) {
        this.inlet = inlet;
    }
}
