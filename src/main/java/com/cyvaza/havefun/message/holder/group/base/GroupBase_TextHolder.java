/*
 * Base for group text rows: loadData lets the avatar base bind first, then parses getTxtCont into
 * a JSONArray and hands it to the abstract loadTextContent, so subclasses receive parsed content
 * only.
 */
package com.cyvaza.havefun.message.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.SenderMessage;
import app.util.CommonUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;

import org.json.JSONArray;

/**
 * Base for group text rows. The message body is read from getTxtCont as a JSON array, and
 * subclasses render it in loadTextContent.
 */
public abstract class GroupBase_TextHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends SenderMessage>
        extends GroupBase_AvatarHolder<Template, FieldType, MsgHelper> {

    public GroupBase_TextHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
    }

    @Override
    public void loadData() {
        super.loadData();
        // A blank body skips parsing, so loadTextContent is never called for empty content.
        if (!CommonUtils.isBlank(getMessage().getTxtCont())) {
            // Catches a malformed body and anything thrown inside loadTextContent alike; both are
            // printed and the row keeps what super.loadData bound.
            try {
                JSONArray textArray = new JSONArray(getMessage().getTxtCont());
                loadTextContent(textArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void loadTextContent(JSONArray textArray);

}
