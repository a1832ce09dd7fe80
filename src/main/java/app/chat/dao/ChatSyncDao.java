/*
 * Wraps one MessageDao and one ConversationDao behind a single object lock, so the conversation
 * and message storage of one logged-in ChatManager can be read and changed together. Each
 * conversation method first switches the conversation DAO to the table keyed by the user's login
 * id. Many message methods switch the message DAO, directly or inside MessageDao, before they
 * query. Both DAOs keep a current-table state that any earlier call may have changed, so these
 * switches matter. Deleting a conversation by local or remote id also empties the message table
 * named by its local id. Paged and latest conversation reads get their last message attached from
 * each conversation's own message table.
 */
package app.chat.dao;

import chat.kit.conversation.ChatManager;
import chat.registry.ChatDaoConfig;
import app.util.CommonUtils;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseConversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import java.util.ArrayList;
import java.util.List;

/*============================================
 * 可与会话表同步更新的聊天DAO
  =============================================*/
public class ChatSyncDao<FieldType extends EntityBaseMessage,Conv extends EntityBaseConversation>
{
    // 消息
    public MessageDao<FieldType> messageDao;
    /**
     * Holds one current table shared by all callers, so the methods below reselect the login id
     * table instead of relying on the last switch.
     */
    public ConversationDao<Conv> conversationDao;

    // 用户
    public ChatManager user;

    // 同步标记
    public String syncTag = "DaoSync";

    /**
     * Both DAOs open the database named by the ChatDaoConfig singleton. Only the conversation DAO
     * is switched here; the message DAO waits until a message call selects a table.
     */
    public ChatSyncDao(ChatManager user,Class<FieldType> fieldTypeClass,Class<Conv> convClass)
    {
        this.user = user;

        messageDao = new MessageDao<>(ChatDaoConfig.getInstance().getName(),fieldTypeClass);
        conversationDao = new ConversationDao<>(ChatDaoConfig.getInstance().getName(),convClass);

        conversationDao.switchTable(user.getLoginId());
    }

    /*=========================
     * 会话操作
     =========================*/

    // ======================== 1. 会话表基础操作

    public synchronized void switchConversationTable(String newTableName)
    {
        // The switch lasts only until the next conversation method, because every one of them
        // switches back to the login id table first.
        conversationDao.switchTable(newTableName);
    }

    /**
     * 获取一个会话
     */
    public synchronized Conv getConversationByLConvId(String lConvId)
    {
        conversationDao.switchTable(user.getLoginId());
        return conversationDao.findByLConvId(lConvId);
    }

    /**
     * 获取这个用户的所有会话
     */
    public synchronized ArrayList<Conv> getAllConversations()
    {
        conversationDao.switchTable(user.getLoginId());
        return conversationDao.getAllOrderedByTime();
    }

    /**
     * 获取分页会话结果
     *
     * @param from  这是从第几条会话后开始读起
     * @param limit 获取几条会话
     */
    public synchronized ArrayList<Conv> getConversationPage(String loginId, long from, long limit)
    {
        conversationDao.switchTable(user.getLoginId());
        // The table comes from the logged-in user, while the row filter uses the loginId argument.
        // Non-sticky rows are paged newest first, and each gets its last message attached. For
        // example, from 20 and limit 10 skip 20 rows and return the next 10.
        return fillLastMessageIds(conversationDao.findPage(loginId,from, limit));
    }

    public synchronized ArrayList<Conv> getNormalConversations(String loginId)
    {
        conversationDao.switchTable(user.getLoginId());
        return conversationDao.findNormal(loginId);
    }

    public synchronized ArrayList<Conv> getStickyConversations(String loginId)
    {
        conversationDao.switchTable(user.getLoginId());
        return conversationDao.findSticky(loginId);
    }

    public synchronized ArrayList<Conv> getFixedConversations(String loginId)
    {
        conversationDao.switchTable(user.getLoginId());
        // A lower bound of -1 keeps every row whose fixPosition is 0 or more. The -1 value is the
        // one findNormal and findSticky treat as not fixed.
        return conversationDao.findAfterFixPosition(loginId, -1);
    }

    public synchronized Conv getConversationByFixPosition(String loginId,int fixPosition)
    {
        conversationDao.switchTable(user.getLoginId());
        // Gives the first matching row, or null when no conversation of that login sits at that
        // position.
        return conversationDao.findFirstByFixPosition(loginId, fixPosition);
    }

    /**
     * 寻找固定位置大于指定位置的会话
     * @param fixPosition 锁定了会话的位置
     */
    public synchronized ArrayList<Conv> getConversationsAfterFix(String loginId,int fixPosition)
    {
        conversationDao.switchTable(user.getLoginId());
        // The bound is exclusive: fixPosition 2 returns positions 3 and up, in ascending order.
        return conversationDao.findAfterFixPosition(loginId,fixPosition);
    }

    public synchronized Conv getLatestConversation()
    {
        conversationDao.switchTable(user.getLoginId());
        // Takes the newest by time across the whole table, without a login filter.
        Conv latest = conversationDao.findLatest();
        if (latest != null)
        {
            // Wraps the row in a one-element list so the shared last-message lookup fills it in
            // place; the same object is returned.
            ArrayList<Conv> one = new ArrayList<>();
            one.add(latest);
            fillLastMessageIds(one);
        }
        return latest;
    }

    public synchronized void deleteConversationsByServerId(String rConvId)
    {
        conversationDao.switchTable(user.getLoginId());
        // The removed rows come back so their message tables can be emptied. Null means the query
        // or delete threw, and then no message table is touched.
        List<Conv> convs = conversationDao.deleteByRConvId(rConvId);
        if (convs != null)
            for (int i = 0; i < convs.size(); i++)
            {
                // Each removed conversation's local id names its message table.
                messageDao.switchTable(convs.get(i).getlConvId());
                messageDao.clearTable(convs.get(i).getlConvId());
            }

    }

    /**
     * 删除和一个用户的会话
     */
    public synchronized void deleteConversationsByLogin(String loginId)
    {
        conversationDao.switchTable(user.getLoginId());
        // Only conversation rows go; their message tables are left as they are, unlike in
        // deleteConversation.
        conversationDao.deleteByLoginPushId(loginId);
    }

    /**
     * 通过全局用户删除这个人的会话
     */
    public synchronized void deleteConversationsByOtherSide(String otherSideId)
    {
        conversationDao.switchTable(user.getLoginId());
        // As with deleteConversationsByLogin, message tables stay untouched.
        conversationDao.deleteByOtherSidePushId(otherSideId);
    }

    /**
     * Each conversation gets its last message, looked up by id in its own message table.
     * Conversations with a blank id, or with no match, keep none.
     */
    private synchronized ArrayList<Conv> fillLastMessageIds(ArrayList<Conv> results)
    {
        if(results.size() > 0)
            for(int i = 0 ; i < results.size() ; i++)
            {
                EntityBaseConversation conv = results.get(i);
                if(!CommonUtils.isBlank(conv.getLastMessageID()))
                {
                    // Switches the shared message DAO to each conversation's table, so after this
                    // loop it stays on the last table looked up.
                    FieldType lastMsg = getMessageByIdInTable(conv.getMessageTableName(), conv.getLastMessageID());
                    // Only a CIM_Conversation can hold the attached message; other conversation
                    // types come back unchanged.
                    if(lastMsg != null && conv instanceof CIM_Conversation)
                        ((CIM_Conversation) conv).setLastMessage(lastMsg);
                }
            }

        return results;
    }

    public synchronized void saveConversation(Conv conversation)
    {
        conversationDao.switchTable(user.getLoginId());
        // The create/update/failure code from saveOrUpdate (1, 0 or -1) is dropped here.
        conversationDao.saveOrUpdate(conversation);
    }

    public synchronized void deleteConversation(String lConvId)
    {
        conversationDao.switchTable(user.getLoginId());
        // Removes the conversation row first, then empties the message table named by the same
        // local id.
        conversationDao.deleteByLConvId(lConvId);
        messageDao.switchTable(lConvId);
        messageDao.clearTable(lConvId);
    }

    public synchronized void removeConversation(Conv conv)
    {
        conversationDao.switchTable(user.getLoginId());
        // Deletes only this row; its messages remain.
        conversationDao.deleteConversation(conv);
    }

    /*===========================
     * 消息操作
     ===========================*/

    public synchronized void switchMessageTable(String newTableName)
    {
        // Most later methods that take a table name reselect it, so this switch matters mainly for
        // calls that don't, such as deleteMessage and getOlderMessages.
        messageDao.switchTable(newTableName);
    }

    /**
     * 通过消息的ID更新修改时间
     */
    public synchronized void updateMessageModTime(String tableName, String msgId,long modTime)
    {
        // MessageDao switches to tableName itself before it updates.
        messageDao.updateModTime(tableName, msgId, modTime);
    }

    public synchronized void deleteMessage(FieldType msg)
    {
        // Deletes from whichever message table is currently selected, so a prior switch must
        // target this message's table.
        messageDao.deleteMessage(msg);
    }

    public synchronized void saveMessageInTable(String msgTableName,FieldType msg)
    {
        messageDao.switchTable(msgTableName);
        // Stores in the named table, unlike saveMessage, which derives the table from the
        // message's own lConvId.
        messageDao.saveOrUpdateMessage(msg);
    }

    /**
     * 取得某个时间点后的数据
     */
    public synchronized ArrayList<FieldType> getMessagesAfterTime(String ltoken, String mId, long count)
    {
        // ltoken names the table. The result holds the messages created after message mId,
        // ascending, at most count of them. It is empty when mId is not found there.
        return messageDao.findAfterTime(ltoken, mId, count);
    }

    public synchronized ArrayList<FieldType> getMessagesAfter(String messageTableName, String after)
    {
        // Has no practical cap, because findAfter passes Long.MAX_VALUE as the count.
        return messageDao.findAfter(messageTableName, after);
    }

    /**
     * 通过这条消息的ID在哪个表里面过滤它
     */
    public synchronized FieldType findMessageInTable(String msgTableName, String msgIdIntoFilter)
    {
        messageDao.switchTable(msgTableName);
        // Does the same switch-then-lookup as getMessageByIdInTable below and
        // MessageDao.findMessageInTable.
        return findMessageByMsgId(msgIdIntoFilter);
    }

    /**
     * 通过消息ID，直接过滤为这个消息
     */
    private synchronized FieldType findMessageByMsgId(String msgIdIntoFilter)
    {
        return messageDao.findByMsgId(msgIdIntoFilter);
    }

    public synchronized FieldType getMessageByIdInTable(String tableName,String msgId)
    {
        messageDao.switchTable(tableName);
        return messageDao.findByMsgId(msgId);
    }

    private synchronized ArrayList<FieldType> queryMessages(String tableName)
    {
        return messageDao.findByLConvId(tableName);
    }

    public synchronized ArrayList<FieldType> findBeforeInTable(String tableName,FieldType topMessage,long screenMessageSize)
    {
        messageDao.switchTable(tableName);
        // The table name also serves as the lConvId filter inside findBefore. The result holds up
        // to screenMessageSize messages older than topMessage, oldest first.
        return messageDao.findBefore(tableName, topMessage, screenMessageSize);
    }

    /**
     * 取得所有会话里面的所有消息（非常费时操作）
     */
    public synchronized ArrayList<FieldType> getMessagesOfAllConversations()
    {
        ArrayList<FieldType> rt = new ArrayList<>();

        // Goes through getAllConversations, which also resets the conversation table. The result
        // is concatenated per conversation, newest conversation first, and each block is ascending
        // by createTime.
        ArrayList<Conv> convs = getAllConversations();
        for(int i = 0 ; i < convs.size() ; i++)
        {
            messageDao.switchTable(convs.get(i).getMessageTableName());
            rt.addAll(messageDao.findAllOrdered());
        }

        return rt;
    }

    @Deprecated
    public synchronized ArrayList<FieldType> getOlderMessages(String tableName,FieldType beforeWhat,long loadCount)
    {
        // Does not switch tables: it reads the currently selected message table and uses tableName
        // only as the lConvId filter.
        return messageDao.findBefore(tableName, beforeWhat, loadCount);
    }

    /**
     * 储存一个数据
     */
    public synchronized void saveMessage(FieldType msg)
    {
        // The message's local conversation id names the table it is stored in.
        messageDao.switchTable(msg.getlConvId());
        messageDao.saveOrUpdateMessage(msg);
    }

    public synchronized ArrayList<FieldType> getMessagesInTable(String messageTableName)
    {
        messageDao.switchTable(messageTableName);
        return messageDao.findAllOrdered();
    }

    public synchronized ArrayList<FieldType> getUnreadMessages(String messageTableName)
    {
        messageDao.switchTable(messageTableName);
        // Returns received messages whose hasRead flag is still false.
        return messageDao.findUnreadReceived();
    }

    /**
     * 清空一个会话
     */
    public synchronized void clearMessages(String tableName)
    {
        // clearTable switches to tableName itself, then deletes every row that has a msgId.
        messageDao.clearTable(tableName);
    }

    public synchronized void markAllRead(String tableName)
    {
        // Sets hasRead on every received message in that table.
        messageDao.markAllRead(tableName);
    }

    /**
     * 标记接受者已读
     */
    public synchronized void markAllReceiverRead(String tableName)
    {
        // Sets hasReceiverRead on every message in the table that was sent rather than received.
        messageDao.markReceiverRead(tableName);
    }

}
