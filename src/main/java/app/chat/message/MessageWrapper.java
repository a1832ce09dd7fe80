/*
 * Base of the message wrapper classes: holds one EntityBaseMessage and forwards each status,
 * sender, conversation, time, report and extension accessor to it unchanged. Subclasses add typed
 * views over JSON stored in the entity. They override save() to write their pending JSON first,
 * and each calls super.save(), so this class's save() runs last and saves the entity. No method
 * checks for a null entity, so a wrapper built on null throws NullPointerException from any call.
 */
package app.chat.message;

import syvelio.chat.bean.fields.EntityBaseMessage;

public class MessageWrapper<T extends EntityBaseMessage>
{
    /**
     * Public and mutable, and getMessage() returns this same field. Replacing it sends every later
     * call, save() included, to the new entity, while JSON fields that subclasses parsed still
     * hold the old entity's values.
     */
    public T message;

    public MessageWrapper(T message)
    {
        this.message = message;
    }

    public boolean isNeedStore()
    {
        return message.isNeedStore();
    }

    public boolean isNeedUpdateConvr()
    {
        return message.isNeedUpdateConvr();
    }

    public boolean isReceived()
    {
        return message.isReceived();
    }

    public boolean isRemovable()
    {
        return message.isRemovable();
    }

    public boolean isRemoved()
    {
        return message.isRemoved();
    }

    public boolean isRevocable()
    {
        return message.isRevocable();
    }

    public boolean isRevocated()
    {
        return message.isRevocated();
    }

    /**
     * End of every save() chain. By the time it runs, subclasses have already copied their dirty
     * JSON into the entity, so this one call on the entity covers all of it.
     */
    public void save()
    {
        message.save();
    }

    /**
     * The annotation limits the value to the MessageStatus constants declared on
     * EntityBaseMessage; the wrapper passes it through without a check of its own.
     */
    public void setMsgStatus(@EntityBaseMessage.MessageStatus int msgStatus)
    {
        message.setMsgStatus(msgStatus);
    }

    public long getCreateTime()
    {
        return message.getCreateTime();
    }

    /**
     * Returns the live entity, not a copy. Changes made through it bypass subclass dirty flags, so
     * if a subclass has pending JSON for the same column, save() overwrites those edits.
     */
    public T getMessage()
    {
        return message;
    }

    /**
     * Only forwards the flag; isNeedStore() reads it back from the entity with no caching here.
     */
    public void setNeedStore(boolean needStore)
    {
        message.setNeedStore(needStore);
    }

    /**
     * Changes only the entity's id; the wrapper keeps no copy, so getMsgId() reflects it at once.
     */
    public void setMsgId(String id)
    {
        message.setMsgId(id);
    }

    public void setReceived(boolean received)
    {
        message.setReceived(received);
    }

    public long getModifyTime()
    {
        return message.getModifyTime();
    }

    public String getMsgId()
    {
        return message.getMsgId();
    }

    public void setReportContent(String reportContent)
    {
        message.setReportContent(reportContent);
    }

    public int getMsgType()
    {
        return message.getMsgType();
    }

    public void setSenderAvatar(String senderAvatar)
    {
        message.setSenderAvatar(senderAvatar);
    }

    public void setSenderNickname(String senderNickname)
    {
        message.setSenderNickname(senderNickname);
    }

    public void setSenderPushId(String senderPushId)
    {
        message.setSenderPushId(senderPushId);
    }

    public int getReport()
    {
        return message.getReport();
    }

    public String getReportContent()
    {
        return message.getReportContent();
    }

    public void setRConvId(String convId)
    {
        message.setrConvId(convId);
    }

    public String getSenderAvatar()
    {
        return message.getSenderAvatar();
    }

    public String getSenderNickname()
    {
        return message.getSenderNickname();
    }

    public String getSenderPushId()
    {
        return message.getSenderPushId();
    }

    public int getSenderRole()
    {
        return message.getSenderRole();
    }

    public String getTxtDisguiseCont()
    {
        return getMessage().getTxtDisguiseCont();
    }

    public String getLConvId()
    {
        return message.getlConvId();
    }

    public String getRConvId()
    {
        return message.getrConvId();
    }

    public boolean isHasDelivered()
    {
        return message.isHasDelivered();
    }

    public boolean isHasRead()
    {
        return message.isHasRead();
    }

    public boolean isHasReceiverRead()
    {
        return message.isHasReceiverRead();
    }

    /**
     * Creation and modification times are independent; neither setter updates the other.
     */
    public void setCreateTime(long createTime)
    {
        message.setCreateTime(createTime);
    }

    public void setModifyTime(long modifyTime)
    {
        message.setModifyTime(modifyTime);
    }

    public void setHasReceiverRead(boolean hasReceiverRead)
    {
        message.setHasReceiverRead(hasReceiverRead);
    }

    public String getExt()
    {
        return message.getExt();
    }

    public void setNeedUpdateConvr(boolean needUpdateConvr)
    {
        message.setNeedUpdateConvr(needUpdateConvr);
    }

    public void setOrigMsg(String origMsg)
    {
        getMessage().setOrigMsg(origMsg);
    }

    public void setRemovable(boolean removable)
    {
        message.setRemovable(removable);
    }

    public void setReceiverPushId(String receiverPushId)
    {
        message.setReceiverPushId(receiverPushId);
    }

    /**
     * Carries the same MessageStatus annotation as setMsgStatus, so callers can compare the result
     * against those constants.
     */
    @EntityBaseMessage.MessageStatus
    public int getMsgStatus()
    {
        return message.getMsgStatus();
    }

    public void setRevocable(boolean revocable)
    {
        message.setRevocable(revocable);
    }

    public String getOrigMsg()
    {
        return getMessage().getOrigMsg();
    }

    public String getPlatform()
    {
        return getMessage().getPlatform();
    }

    public String getReceiverPushId()
    {
        return message.getReceiverPushId();
    }

    public void setTxtDisguiseCont(String txtDisguiseCont)
    {
        getMessage().setTxtDisguiseCont(txtDisguiseCont);
    }

    public void setLConvId(String convId)
    {
        message.setlConvId(convId);
    }

    public String getRoleName()
    {
        return message.getRoleName();
    }

    public void setHasDelivered(boolean hasDelivered)
    {
        message.setHasDelivered(hasDelivered);
    }

    public void setMsgType(int msgType)
    {
        message.setMsgType(msgType);
    }

    /**
     * The annotation restricts the value to the ReportStatus constants, while getReport() returns
     * the raw int without that annotation.
     */
    public void setReport(@EntityBaseMessage.ReportStatus int report)
    {
        message.setReport(report);
    }

    public void setSenderRole(int senderRole)
    {
        message.setSenderRole(senderRole);
    }

    /**
     * Returns a stored formatted string. It is not derived from getCreateTime(), so the two can
     * differ.
     */
    public String getFormatTime()
    {
        return message.getFormatTime();
    }

    public String getLocalExt()
    {
        return getMessage().getLocalExt();
    }

    public void setPlatform(String platform)
    {
        getMessage().setPlatform(platform);
    }

    public void setRemoved(boolean removed)
    {
        message.setRemoved(removed);
    }

    public void setRevocated(boolean revocated)
    {
        message.setRevocated(revocated);
    }

    public void setRoleName(String roleName)
    {
        message.setRoleName(roleName);
    }

    public void setChatName(String chatName)
    {
        getMessage().setChatName(chatName);
    }

    public void setHasRead(boolean hasRead)
    {
        message.setHasRead(hasRead);
    }

    public void setFormatTime(String formatTime)
    {
        message.setFormatTime(formatTime);
    }

    public void setLocalExt(String localExt)
    {
        getMessage().setLocalExt(localExt);
    }

    public String getChatName()
    {
        return getMessage().getChatName();
    }

    public void setExt(String ext)
    {
        message.setExt(ext);
    }

}
