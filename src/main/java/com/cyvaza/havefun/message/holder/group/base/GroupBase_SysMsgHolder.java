/*
 * Bubble holder for system messages. After the time and bubble, the text content is parsed as a
 * JSON array and passed to loadSystemMsg. If parsing fails, the stack trace is printed and
 * loadSystemMsg is not called, so the row keeps whatever it showed before.
 */
package com.cyvaza.havefun.message.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.PlainTextMessage;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * ClassName:GroupBase_SysMsgHolder<br/>
 * Function: 用于描述系统消息的基类ViewHolder<br/>
 */
public abstract class GroupBase_SysMsgHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends PlainTextMessage>
        extends GroupBase_BubbleHolder<Template, FieldType, MsgHelper> {

    public GroupBase_SysMsgHolder(@NonNull Activity serverContext, @NonNull View holderRootView) {
        super(serverContext, holderRootView);
    }

    @Override
    public void loadData() {

        super.loadData();

        try {
            // txtCont must be a JSON array string.
            JSONArray txtCont = new JSONArray(getMessage().getTxtCont());
            // Reached only after a successful parse, so the subclass never receives a null array
            // from here.
            loadSystemMsg(txtCont);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    // ==========================================================
    //
    // 以下是需要移交给构造方给adapter的方法：
    //
    // ==========================================================

    public abstract void loadSystemMsg(JSONArray text);

}
