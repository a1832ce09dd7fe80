/*
 * Holds one image piece of rich text: a resource id string, a URL, a width and height, and the
 * inherited jump. parseJson fills it from JSON and always sets type 2, while
 * RichTextParser.parseImageElement fills the same fields through the setters.
 */
package app.richtext.model;

import app.util.JsonUtils;

import org.json.JSONObject;

public class ImageElement extends RichTextElement {


    public String resId;

    public String url  ;

    public int    width;

    public int    height;

    public void parseJson( JSONObject json) {
        setType(2);
        resId = JsonUtils.getString("resId", json);
        url = JsonUtils.getString("url" , json);
        width = JsonUtils.getInt("width" , json);
        height = JsonUtils.getInt("height" , json);
        // jump is overwritten only when the key is present, so an earlier value survives JSON
        // without it.
        if (json.has("jump"))
            setJump( JsonUtils.getString("jump" , json));
    }

    public void setResId( String resId) {
        this.resId = resId;
    }

    public void setUrl( String url) {
        this.url = url;
    }

    public String getResId() {
        return resId;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }


}
