/*
 * Root of the group chat holder chain. It wraps each bound entity in a typed message helper once
 * the data is set, then shows the message time. The formatted time is computed once from the
 * creation time and the chat kit's configured pattern. It is stored on the message, and the
 * saveMessage hook is called. Every subclass's loadData calls up to this one, so the time is
 * always loaded before the bubble, avatar or attachment steps.
 */
package com.cyvaza.havefun.message.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.MessageWrapper;
import app.util.CommonUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ClassName:GroupBase_BaseChatHolder<br/>
 * Function: 用于描述消息展示最基础的信息的类<br/>
 */
public abstract class GroupBase_BaseChatHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends MessageWrapper> extends MageViewHolderForActivity<Template, FieldType> {

    public static final String CIM_HOLDER_TAG = "CIM_ChatKit";

    /**
     * Set by onSetDataFinish through createMessage. Every loadData in the chain reads it, so it
     * must be set before the first bind.
     */
    public MsgHelper message;

    public MsgHelper getMessage() {
        return message;
    }

    public GroupBase_BaseChatHolder(@NonNull Activity serverContext, @NonNull View holderRootView) {
        super(serverContext, holderRootView);
    }

    @Override
    public void findViews() {

    }

    @Override
    public void loadData() {
        String msgTime = getMessage().getFormatTime();

        // A formatted time that is already stored is reused as is. The date is built only for
        // messages that lack one.
        if (CommonUtils.isBlank(msgTime)) {
            String format = getActivity().getChatKit().getViewHolderBuilder().getTimeFormat();
            // The pattern comes from the chat kit configuration, and createTime is taken as epoch
            // milliseconds, as Date expects.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date msgDate = new Date(getMessage().getCreateTime());
            msgTime = sdf.format(msgDate);

            getMessage().setFormatTime(msgTime);

            // Empty here. Subclasses can override it to persist the newly stored format time.
            saveMessage();

        }

        loadMsgTime(getMessage().getCreateTime(), msgTime);

    }

    public void saveMessage() {

    }

    @Override
    public void onSetDataFinish() {
        super.onSetDataFinish();

        // The wrapper is rebuilt each time data is set, so a reused holder never keeps the
        // previous entity's helper.
        message = createMessage();

    }

    public abstract MsgHelper createMessage();

    public abstract void loadMsgTime(long createTime, String formatTime);

}
