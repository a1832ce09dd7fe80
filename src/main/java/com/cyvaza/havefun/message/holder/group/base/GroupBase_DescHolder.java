/*
 * Bubble holder for text messages: after the time and bubble are loaded, the message text is
 * passed to loadDescText.
 */
package com.cyvaza.havefun.message.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.TextMessage;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;

/**
 * ClassName:GroupBase_DescHolder<br/>
 * Function: 用于描述文字消息的类<br/>
 */
public abstract class GroupBase_DescHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends TextMessage> extends GroupBase_BubbleHolder<Template, FieldType, MsgHelper>
        implements View.OnClickListener, View.OnLongClickListener {

    public GroupBase_DescHolder(@NonNull Activity serverContext, @NonNull View holderRootView) {
        super(serverContext, holderRootView);
    }

    @Override
    public void findViews() {
        // Goes to the empty findViews in the base chat holder, so subclasses still have to find
        // their own views.
        super.findViews();
    }

    @Override
    public void loadData() {
        super.loadData();

        // The text comes from getTxtDisguiseCont, loaded after the bubble and time from the base
        // classes.
        loadDescText(getMessage().getTxtDisguiseCont());
    }

    // ==========================================================
    //
    // 以下是需要移交给构造方给adapter的方法：
    //
    // ==========================================================

    public abstract void loadDescText(String desc);
}
