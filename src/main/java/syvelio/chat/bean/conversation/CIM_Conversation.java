/*
 * A conversation entity. Its persisted fields come from the base class plus nickName, while the
 * message list, last message and bound Activity are transient and kept only in memory.
 * updateConversation folds an incoming message into the summary fields. The remove methods also
 * delete from the message table when the chat uses a database, and loadHistoryByDB pages older
 * stored messages into memory. The list is created lazily, so paths that go through
 * getChatFieldsCache never see null.
 */
package syvelio.chat.bean.conversation;

import android.app.Activity;

import app.chat.list.ChatMessageList;
import syvelio.chat.bean.fields.EntityBaseConversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话：数据库中的会话行，加上内存中的消息序列（按时间升序）与绑定的聊天界面
 */
public class CIM_Conversation<FieldType extends EntityBaseMessage, Self extends CIM_Conversation>
        extends EntityBaseConversation<FieldType> {

    /* 对方昵称 */
    @DatabaseField
    public String nickName;

    /* 内存中的消息序列，不入库 */
    public transient ChatMessageList<FieldType> chatFieldsCache;

    /* 最后一条消息，不入库（入库的是 lastMessageID） */
    public transient FieldType lastMessage;

    /* 正在显示本会话的聊天界面 */
    public transient Activity chatTemplate;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 会话id，即本地会话id
     */
    public String getConversationId() {
        return getlConvId();
    }

    public ChatMessageList<FieldType> getChatFieldsCache() {
        if (chatFieldsCache == null) {
            chatFieldsCache = new ChatMessageList<>();
        }
        return chatFieldsCache;
    }

    public FieldType getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(FieldType lastMessage) {
        this.lastMessage = lastMessage;
        if (lastMessage != null) {
            // Only a non-null message updates the stored ID; passing null clears the reference but
            // leaves lastMessageID unchanged.
            setLastMessageID(lastMessage.getMsgId());
        }
    }

    public void setDraftCreateTime(long time) {
        setDraftSaveTime(time);
    }

    public void bindChatTemplate(Activity template) {
        this.chatTemplate = template;
    }

    public Activity getChatTemplate() {
        return chatTemplate;
    }

    /**
     * 排序用的时间：最后消息时间，没有消息时用草稿时间或创建时间
     */
    public long getTimeForSortRule() {
        // A time of 0 or less falls back to the creation time, and a later draft save time wins.
        // For example, time 150 with a draft at 200 sorts at 200.
        long sortTime = getTime() > 0 ? getTime() : getCreateTime();
        return Math.max(sortTime, getDraftSaveTime());
    }

    /**
     * 用一条消息更新会话：最后一条消息、时间与自定义字段
     */
    public void updateConversation(FieldType message) {
        if (message == null) {
            return;
        }
        // Messages flagged as not updating the conversation leave every field untouched, including
        // the nickname, avatar and custom fields.
        if (!message.isNeedUpdateConvr()) {
            return;
        }
        // A message becomes the summary when none exists, when it is at least as new as the
        // current last message, or when it carries the stored last message ID. The last case lets
        // the same message refresh the summary even with an older time.
        if (lastMessage == null || message.getCreateTime() >= lastMessage.getCreateTime()
                || message.getMsgId() != null && message.getMsgId().equals(getLastMessageID())) {
            setLastMessage(message);
            setTime(message.getCreateTime());
            setTextContent(message.getTxtCont());
        }
        // 服务器会话id（列表只显示有它的会话）
        if ((getrConvId() == null || getrConvId().isEmpty()) && message.getrConvId() != null) {
            setrConvId(message.getrConvId());
        }
        // 对方的昵称与头像
        String nick = message.isReceived() ? message.getSenderNickname() : message.getReceiverNickname();
        // For a received message the other party is the sender, otherwise the receiver. The checks
        // below let only non-empty values overwrite the stored name and avatar.
        String face = message.isReceived() ? message.getSenderAvatar() : message.getReceiverAvatar();
        if (nick != null && !nick.isEmpty()) {
            setNickName(nick);
        }
        if (face != null && !face.isEmpty()) {
            setAvatar(face);
        }
        saveCustomFields(message);
    }

    public FieldType getMessage(int index) {
        return getChatFieldsCache().getItem(index);
    }

    public FieldType findMessage(String msgId) {
        if (msgId == null) {
            return null;
        }
        return getChatFieldsCache().findByMsgId(msgId);
    }

    public void addMessage(FieldType message) {
        // A message without a local conversation ID takes this one before it joins the list.
        if (message.getlConvId() == null) {
            message.setlConvId(getlConvId());
        }
        getChatFieldsCache().addItem(message);
    }

    public void addMessageList(int index, List<FieldType> messages) {
        for (int i = 0; i < messages.size(); i++) {
            // Clamping keeps each insert in range. Inserting 3 messages at index 5 into a list of
            // 4 places them at 4, 5 and 6, in order at the end.
            getChatFieldsCache().insertItem(Math.min(index + i, getChatFieldsCache().getItemCount()), messages.get(i));
        }
    }

    /**
     * 加入历史消息（已按时间排好的一批），save 为 true 时同时入库
     */
    public void addHistory(List<FieldType> messages, boolean save) {
        for (FieldType message : messages) {
            // Messages already in memory by ID are skipped, so a repeated page is neither saved
            // nor added twice.
            if (findMessage(message.getMsgId()) != null) {
                continue;
            }
            if (save) {
                message.save();
            }
            addMessage(message);
        }
    }

    public void removeMessage(int position) {
        FieldType message = getMessage(position);
        if (message != null) {
            removeMessage(message);
        }
    }

    public void removeMessage(FieldType message) {
        // The list entry is matched by message ID, not by identity, and the database delete still
        // runs when no entry was found.
        int index = getChatFieldsCache().indexOfMsgId(message.getMsgId());
        if (index != ChatMessageList.INVALID_INDEX) {
            getChatFieldsCache().removeAt(index);
        }
        if (getChat() != null && getChat().isUseDatabase()) {
            getChat().getDatabase().switchMessageTable(getMessageTableName());
            getChat().getDatabase().deleteMessage(message);
        }
    }

    public void removeAllMessages() {
        getChatFieldsCache().getItems().clear();
        if (getChat() != null && getChat().isUseDatabase()) {
            getChat().getDatabase().clearMessages(getMessageTableName());
        }
        // lastMessageID is cleared as well, so a later updateConversation cannot match the removed
        // last message by ID.
        lastMessage = null;
        setLastMessageID(null);
    }

    /**
     * 从数据库读入比当前最早一条更早的 count 条消息，返回读入的条数。
     * loadMore 为 false 时是首次进入：内存序列先清空（未入库的消息，如进入时加的提示，留下）。
     */
    public int loadHistoryByDB(int count, boolean loadMore) {
        if (getChat() == null || !getChat().isUseDatabase()) {
            return 0;
        }
        if (!loadMore) {
            ArrayList<FieldType> kept = new ArrayList<>();
            for (FieldType message : getChatFieldsCache().getItems()) {
                // On first entry, only messages that need no storage or have no database id (0)
                // are kept; everything read from the table before is dropped so it can be read
                // again.
                if (!message.isNeedStore() || message.getId() == 0) {
                    kept.add(message);
                }
            }
            getChatFieldsCache().getItems().clear();
            getChatFieldsCache().getItems().addAll(kept);
        }
        FieldType top = null;
        // The first stored message in the list is the anchor passed to the database query; with
        // none, the anchor is null.
        for (FieldType message : getChatFieldsCache().getItems()) {
            if (message.isNeedStore()) {
                top = message;
                break;
            }
        }
        List<FieldType> older = getChat().getDatabase().findBeforeInTable(getMessageTableName(), top, count);
        if (older == null) {
            return 0;
        }
        for (FieldType message : older) {
            getChatFieldsCache().addItem(message);
        }
        // lastMessage is filled only when unset, from the final element of the returned page;
        // lastMessageID is not touched here.
        if (lastMessage == null && older.size() > 0) {
            lastMessage = older.get(older.size() - 1);
        }
        return older.size();
    }

    /**
     * 消息在库中有变化（如下载完成）：用库中的这条替换内存中的同一条
     */
    public void notifyMessageChange(String msgId) {
        int index = getChatFieldsCache().indexOfMsgId(msgId);
        // Nothing happens unless the message is already in memory and the chat uses a database.
        if (index == ChatMessageList.INVALID_INDEX || getChat() == null || !getChat().isUseDatabase()) {
            return;
        }
        FieldType stored = (FieldType) getChat().getDatabase().getMessageByIdInTable(getMessageTableName(), msgId);
        if (stored != null) {
            // The stored copy takes the same slot, so list order and size stay as they were.
            getChatFieldsCache().getItems().set(index, stored);
        }
    }
}
