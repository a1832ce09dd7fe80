/*
 * Base for group web-message rows: loadData binds the avatar base first, then passes the message's
 * web JSON object to the abstract loadWebMsg for subclasses to render.
 */
package com.cyvaza.havefun.message.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.WebMessage;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页消息条目基类
 */

public abstract class GroupBase_WebHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends WebMessage>
        extends GroupBase_AvatarHolder<Template, FieldType, MsgHelper> {

    public GroupBase_WebHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        super.loadData();
        // getMessage().getWebJson() can throw JSONException; it is printed and loadWebMsg is
        // skipped, and unlike the text base there is no blank check beforehand.
        try {
            loadWebMsg(getMessage().getWebJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载网页消息
     */
    public abstract void loadWebMsg(JSONObject webMsg);

}
