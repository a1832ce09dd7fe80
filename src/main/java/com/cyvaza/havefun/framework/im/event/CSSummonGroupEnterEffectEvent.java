/*
 * Parses a room-entry message into a screen-effect event: effect type, text, display settings,
 * viewer count, button text and the entering user. Simple fields are read first through JsonUtils,
 * and then the entrant is parsed. A failure there is only logged, so the earlier fields stay set.
 * The title is not read from the JSON and comes only from setTitle.
 */
package com.cyvaza.havefun.framework.im.event;

import app.util.CommonUtils;
import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.user.userentrancee.EntranceShowContent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
  进入房间的消息
 */
public class CSSummonGroupEnterEffectEvent extends GroupMessageEffectEvent {
    public String effect; // 飘屏类型
    public String enterContent; // 飘屏文案
    public int showType;
    public EntranceShowContent showObject; //用于展示飘屏的属性数据
    /**
     * Created up front, so an entrant object exists even when parsing the "entrant" object fails.
     */
    public LiveUser entrant = new LiveUser(); // 进入房间的用户
    public int viewerCount; // 当前房间内的观众数量
    public String btn; // 按钮文案
    public String title;

    public CSSummonGroupEnterEffectEvent(JSONObject object) {
        super(object);
        effect = JsonUtils.getString("effect", object);
        showType = JsonUtils.getInt("showType", object);
        enterContent = JsonUtils.getString("enterContent", object);
        showObject = new EntranceShowContent(JsonUtils.getJSONObject(object, "showObject"));
        viewerCount = JsonUtils.getInt("viewerCount", object);
        btn = JsonUtils.getString("btn", object);

        try {
            // org.json's getJSONObject throws when "entrant" is missing or is not an object; the
            // catch keeps the event usable with an empty LiveUser.
            entrant.parseJson(object.getJSONObject("entrant"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSenderName() {
        // Returns the effect (svg) of the entrant's car, not the entrant's own name. Without a car it
        // returns a single space, not an empty string.
        if (entrant.getUsingCar() != null) {
            return entrant.getUsingCar().getSvg();
        }
        return " ";
    }

    public String getBtn() {
        return btn;
    }

    public String getTitle() {
        // Maps null or blank (per CommonUtils.isBlank) to "", so callers get a non-null string;
        // for example, a title never set returns "".
        if (CommonUtils.isBlank(title))
            return "";
        else
            return title;
    }
}
