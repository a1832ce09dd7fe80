/*
 * Describes one hot tag from the tag list response. TagCache holds the parsed tags, and the
 * presenter stamps each one with the template that the response names once for all its tags.
 */
package app.model;

import app.util.JsonUtils;

import org.json.JSONObject;

public class HotTag {

    public static final String TEMPLATE_05 = "template_05" ;
    public static final String TEMPLATE_10 = "template_10" ;

    public String template ;

    public String channel ;
    public String tagName ;

    /**
     * Selection flag. The JSON constructor sets it only when the choose field is exactly 1, so 0
     * or any other number gives false.
     */
    public boolean choose = false ;

    public String getChannel() {
        return channel;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTemplate() {
        return template;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public HotTag(){

    }

    /**
     * Leaves template null; HotTagPresenter sets it after construction.
     */
    public HotTag(JSONObject jsonObject){
        setTagName(JsonUtils.getString("tagName", jsonObject));
        setChannel(JsonUtils.getString("channel", jsonObject));
        setChoose(JsonUtils.getInt("choose", jsonObject) == 1);
    }



}
