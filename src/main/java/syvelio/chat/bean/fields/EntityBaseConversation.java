/*
 * A persistable conversation record. Each public field marked with the ORMLite DatabaseField
 * annotation becomes a column, and lConvId is both the primary key and the name of the
 * conversation's message table. Plain getters and setters wrap most fields, but a few setters
 * enforce rules between fields: setUnReadCount clamps negatives to zero, and setStick and
 * setFixPosition keep pinning and a fixed position mutually exclusive. Saving goes through
 * getChat, which looks up a ChatManager by chatName, so chatName must be set before save is
 * called. Subclasses are typed by their message class and may override saveCustomFields.
 */
package syvelio.chat.bean.fields;

import chat.kit.ChatKit;
import chat.kit.conversation.ChatManager;

import syvelio.mage.exceptions.MageRuntimeException;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class EntityBaseConversation<FieldType extends EntityBaseMessage> implements Serializable {

    /**
     * Holds -1, the same value that createTime and time start with.
     */
    public static int DEFAULT_TIME = -1;

    /***********************
     * 会话创建时间
     ************************/
    @DatabaseField
    public long createTime = -1L;

    /***********************
     * 消息的表名，本地会话id
     ***********************/
    @DatabaseField(id = true, dataType = DataType.STRING, canBeNull = false)
    public String lConvId;

    /**
     * Returns lConvId, so the local conversation id and the message table name are one value;
     * changing lConvId changes which table this conversation points at.
     */
    public String getMessageTableName() {
        return lConvId;
    }

    /***********************
     * 远程会话id
     ***********************/
    public String getrConvId() {
        // Unlike lConvId, this column is not the key and is not declared non-null, so it can stay
        // null until a remote id is known.
        return rConvId;
    }

    /**
     * Declared after its accessors; the placement of a field in the class has no effect on the
     * column.
     */
    @DatabaseField
    public String rConvId;

    public String getlConvId() {
        return lConvId;
    }

    public void setrConvId(String rConvId) {
        this.rConvId = rConvId;
    }

    public void setlConvId(String lConvId) {
        this.lConvId = lConvId;
    }

    /**********************
     * 群组id
     *******************/
    public String getGroupID() {
        // The group fields are stored independently of isGroup; nothing here clears them when
        // isGroup is false.
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    /**********************
     * 群名字
     *******************/
    public String getGroupName() {
        return groupName;
    }

    /**********************
     * 群总人数
     *******************/
    public int getGroupPersonTotal() {
        return groupPersonTotal;
    }

    public void setGroupPersonTotal(int groupPersonTotal) {
        this.groupPersonTotal = groupPersonTotal;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @DatabaseField
    public String groupID;

    @DatabaseField
    public String groupName;

    @DatabaseField
    public int groupPersonTotal;

    /***********************
     * 是否是群聊
     ***********************/
    public boolean isGroup() {
        return isGroup;
    }

    /**
     * The setter for this column is named setGroup, not setIsGroup, while the getter is isGroup.
     */
    @DatabaseField
    public boolean isGroup;

    public void setGroup(boolean group) {
        isGroup = group;
    }

    /**************************
     * 会话里最后一条消息的消息id
     ******************************/
    @DatabaseField
    public String lastMessageID;

    /**
     * Stored as an already formatted string; this class never derives it from time or any other
     * field.
     */
    @DatabaseField
    public String formatTime;

    /***************************
     * 最后一条消息格式化后的时间
     ****************************/
    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    /**************************
     * 会话表最后一次更改的时间
     ******************************/
    @DatabaseField
    public long time = -1L;

    /**************************
     * 聊天会话头像的连接
     ******************************/
    @DatabaseField
    public String avatar;

    /**************************
     * 聊天名称，用于获取对应的聊天管理器
     ******************************/
    @DatabaseField
    public String chatName;

    /**************************
     * 最后一条消息格式化后的展示内容
     ******************************/
    @DatabaseField
    public String textContent;

    /**************************
     * 群聊中自己的别名
     ******************************/
    @DatabaseField
    public String nameInGroup;

    /**************************
     * 是否是免打扰状态
     ******************************/
    @DatabaseField
    public boolean dontDisturb;

    /**************************
     * 是否是置顶状态
     ******************************/
    @DatabaseField
    public boolean stick;

    /**************************
     * 固定会话位置，与置顶互斥
     ******************************/
    @DatabaseField
    public int fixPosition = -1;

    /**************************
     * 是否能删除
     ******************************/
    @DatabaseField
    public boolean canDelete;

    /**************************
     * 该会话未读消息数
     ******************************/
    @DatabaseField
    public int unReadCount;

    /**************************
     * 气泡皮肤
     ******************************/
    @DatabaseField
    public String bubbleRes;

    /**************************
     * 草稿
     ******************************/
    @DatabaseField
    public String draft;

    /**************************
     * 草稿保存的时间
     ******************************/
    @DatabaseField
    public long draftSaveTime;

    /**************************
     * 伪装文本内容
     ******************************/
    @DatabaseField
    public String textDisguiseContent;

    /**************************
     * 该会话有无同步完所有聊天历史标识
     ******************************/
    @DatabaseField
    public boolean finishSyncHistory;

    /**************************
     * 拓展字段
     ******************************/
    @DatabaseField
    public String ext;

    /**************************
     * 登录用户的推送Id
     ******************************/
    @DatabaseField
    public String loginPushId;

    /**************************
     * 对方推送id
     ******************************/
    @DatabaseField
    public String otherSidePushId;

    /**************************
     * 操作系统
     ******************************/
    @DatabaseField
    public String platform;

    /**************************
     * 聊天室背景
     ******************************/
    @DatabaseField
    public String chatBgRes;

    /**
     * The getters and setters from here on read and write their fields directly, with no checks,
     * except where noted below.
     */
    public String getChatBgRes() {
        return chatBgRes;
    }

    public void setChatBgRes(String chatBgRes) {
        this.chatBgRes = chatBgRes;
    }

    public boolean isFinishSyncHistory() {
        return finishSyncHistory;
    }

    public void setFinishSyncHistory(boolean finishSyncHistory) {
        this.finishSyncHistory = finishSyncHistory;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public long getDraftSaveTime() {
        return draftSaveTime;
    }

    public void setDraftSaveTime(long draftSaveTime) {
        this.draftSaveTime = draftSaveTime;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTextDisguiseContent() {
        return textDisguiseContent;
    }

    public void setTextDisguiseContent(String textDisguiseContent) {
        this.textDisguiseContent = textDisguiseContent;
    }

    public String getOtherSidePushId() {
        return otherSidePushId;
    }

    public void setOtherSidePushId(String otherSidePushId) {
        this.otherSidePushId = otherSidePushId;
    }

    public String getLoginPushId() {
        return loginPushId;
    }

    public void setLoginPushId(String loginPushId) {
        this.loginPushId = loginPushId;
    }

    /**************************
     * 获取拓展数据
     ******************************/
    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getBubbleRes() {
        return bubbleRes;
    }

    public void setBubbleRes(String bubbleRes) {
        this.bubbleRes = bubbleRes;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    /**
     * Stores the value first and then clamps it, so setUnReadCount(-3) leaves 0. There is no upper
     * bound, and a caller that decrements past zero ends at 0 rather than going negative.
     */
    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
        // 负数按0处理
        if (this.unReadCount < 0) {
            this.unReadCount = 0;
        }
    }

    public boolean isDontDisturb() {
        return dontDisturb;
    }

    public void setDontDisturb(boolean dontDisturb) {
        this.dontDisturb = dontDisturb;
    }

    public boolean isStick() {
        return stick;
    }

    /**
     * Pinning and a fixed position are mutually exclusive. setStick(true) resets fixPosition to
     * -1; for example, with fixPosition 2, the call leaves stick true and fixPosition -1.
     * setStick(false) leaves fixPosition unchanged.
     */
    public void setStick(boolean stick) {
        this.stick = stick;
        if (stick) {
            fixPosition = -1;
        }
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public int getFixPosition() {
        return fixPosition;
    }

    /**
     * The counterpart of setStick: any position of 0 or more clears stick, so setFixPosition(0)
     * unpins the conversation. A negative value such as -1 leaves stick as it was. Writing the
     * public fields directly skips both rules.
     */
    public void setFixPosition(int fixPosition) {
        this.fixPosition = fixPosition;
        if (fixPosition >= 0) {
            stick = false;
        }
    }

    public String getNameInGroup() {
        return nameInGroup;
    }

    public void setNameInGroup(String nameInGroup) {
        this.nameInGroup = nameInGroup;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getTime() {
        return time;
    }

    /**
     * Set independently of createTime; the class does not update either time on save.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getLastMessageID() {
        return lastMessageID;
    }

    public void setLastMessageID(String lastMessageID) {
        this.lastMessageID = lastMessageID;
    }

    /**
     * 保存会话
     */
    public void save() {
        // Each getChat call looks up the manager again by chatName. The conversation is written
        // only when that manager uses a database.
        if (getChat().isUseDatabase()) {
            getChat().getDatabase().saveConversation(this);
        } else {
            // When the database is off, the method throws MageRuntimeException instead of
            // returning, so callers learn that the conversation was not stored.
            throw new MageRuntimeException("\u4f1a\u8bdd\u9700\u8981\u5b58\u50a8\uff0c\u4f46\u672a\u542f\u7528\u6570\u636e\u5e93!");
        }
    }

    /**
     * 保存自定义字段，默认不做处理
     */
    public void saveCustomFields(FieldType message) {

    }

    /**
     * 获取会话创建时间
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 按聊天名获取对应的聊天管理器
     */
    public ChatManager getChat() {
        // Resolves the manager through the ChatKit singleton on every call, using the current
        // chatName, so the result follows later changes to chatName. Nothing is cached in this
        // object.
        return ChatKit.getInstance().getChat(getChatName());
    }

    /**
     * 更改会话创建时间
     */
    public void setCreateTime(long createTime) {
        // Only changes the field in memory; the new value reaches storage on the next save.
        this.createTime = createTime;
    }

}
