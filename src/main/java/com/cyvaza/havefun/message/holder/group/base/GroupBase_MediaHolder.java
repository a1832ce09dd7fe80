/*
 * Adds a step for audio and video messages: after the attachment status is handled, the played
 * flag and then the duration from the message are passed to the subclass.
 */
package com.cyvaza.havefun.message.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.VideoMessage;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;

/**
 * ClassName:GroupBase_MediaHolder<br/>
 * Function: 用于描述音频、以及视频的基类ViewHolder<br/>
 */
public abstract class GroupBase_MediaHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends VideoMessage> extends GroupBase_AttachmentHolder<Template, FieldType, MsgHelper> {

    public GroupBase_MediaHolder(@NonNull Activity serverContext, @NonNull View holderRootView) {
        super(serverContext, holderRootView);
    }

    // ==================================================
    // base holder的数据填充接口
    // ==================================================

    @Override
    public void loadData() {

        super.loadData();

        // Runs after the download status has been dispatched, so the attachment callbacks have
        // already run for this bind.
        loadMediaHasPlayed(getMessage().isHasPlay());

        loadMediaDuration(getMessage().getDuration());

    }

    // ==========================================================
    //
    // 以下是需要移交给构造方给adapter的方法：
    //
    // ==========================================================

    public abstract void loadMediaDuration(long duration);

    /**
     * Receives the message's isHasPlay value. That is a separate field from the played flag the
     * voice holder uses during playback.
     */
    public abstract void loadMediaHasPlayed(boolean played);


}
