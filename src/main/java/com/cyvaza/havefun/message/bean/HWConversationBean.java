/*
 * A conversation record typed to HWEntityMessage that also keeps a sender identity type, stored by
 * ORMLite and starting at -1.
 */
package com.cyvaza.havefun.message.bean;

import app.log.MageLog;

import syvelio.chat.bean.conversation.CIM_Conversation;

import com.j256.ormlite.field.DatabaseField;

/**
 * 类的描述：IM会话
 */
public class HWConversationBean extends CIM_Conversation<HWEntityMessage, HWConversationBean> {

    // 用户身份
    @DatabaseField
    public int userType = -1;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }


    /**
     * 是否是真人（用户身份不大于0）
     */
    public boolean isRealUser() {
        // Both the default -1 and 0 count as real; a userType of 1 returns false.
        return userType <= 0;
    }

    @Override
    public void saveCustomFields(HWEntityMessage message) {
        // Each call overwrites userType with the passed message's value.
        MageLog.debug("saveCustomFields message.getUserType=" + message.getUserType());
        setUserType(message.getUserType());
    }
}
