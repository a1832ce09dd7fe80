/*
 * Builds ShareOptions from a JSON item, turning on the with-stamp button and turning off the
 * no-stamp button and the notify box. Text comes from "link" and from the first two entries of
 * "link2"; a null item yields default options.
 */
package app.pay.parser;

import app.pay.model.ShareOptions;
import app.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkParser {

    public static ShareOptions parse(JSONObject item) throws JSONException {
        if (item == null) return new ShareOptions();
        ShareOptions bean = new ShareOptions();
        bean.setClickable(true);
        bean.setShowTitle(false);
        bean.setSaveEnabled(false);
        bean.setButtonText(JsonUtils.getString("link", item));
        JSONArray arr = JsonUtils.getJSONArray(item, "link2");
        // optString gives an empty string for a missing index, so a short array leaves those texts
        // empty.
        bean.setHint(arr.optString(0));
        bean.setFooter(arr.optString(1));
        return bean;
    }
}
