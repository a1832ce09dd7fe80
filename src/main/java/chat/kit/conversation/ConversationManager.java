/*
 * Keeps one chat's in-memory conversation list in step with a ChatSyncDao for the logged-in user.
 * reload and refreshConversations read sticky, fixed and normal conversations, and
 * mergeConversations lays out sticky ones first, then normal ones, then inserts fixed ones at
 * their positions. Flags choose whether the database is used, whether conversations without a last
 * message are shown, and whether out-of-range fixed ones are appended. The DAO is built on first
 * use from the message and conversation classes, so both must be set first; reset drops the store
 * until init runs again.
 */
package chat.kit.conversation;

import android.content.Context;

import androidx.annotation.NonNull;

import app.log.MageLog;
import app.util.CommonUtils;
import app.chat.dao.ChatSyncDao;
import app.chat.list.ConversationList;
import app.chat.list.NoOpConversationComparator;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.exceptions.MageRuntimeException;
import userstore.UserInfoStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会话管理器，配置的基础上，实现会话的各类管理
 */
public class ConversationManager<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation, Chat extends ChatManager>
        extends ConversationSettings<FieldType, ConType, Chat> {

    /**
     * 标记，是否需要启用数据库
     */
    public boolean useDatabase = true;

    /**
     * 标记，位置超出范围的固定会话是否追加到列表尾部
     */
    public boolean appendUnfixed = true;

    /**
     * 标记，是否显示所有会话。
     * 值为false时，显示有消息的会话 ； 值为true时，显示所有会话。
     */
    public boolean showAll = false;

    /**
     * 数据库访问句柄
     */
    public ChatSyncDao<FieldType, ConType> database;


    /**
     * 消息实体类字节码
     */
    public Class messageClass;

    /**
     * 会话类的字节码
     */
    public Class conversationClass;

    /**
     * 会话存储
     */
    public ConversationList<ConType> conversationStore;

    /**
     * 未读消息总数
     */
    public int unreadTotal;


    /**
     * 由聊天名称和聊天标题构造
     */
    public ConversationManager(String chatName, String chatTitle) {
        super(chatName, chatTitle);
    }

    @SuppressWarnings("all")
    /**
     * 初始化
     */
    public void init(Context context) {
        super.init(context);


        if (useDatabase && context == null) {
            throw new MageRuntimeException("context不能为空!");
        }
        if (messageClass == null) {
            throw new MageRuntimeException("必需设置消息实体类的字节码，你可以创建一个类继承自CIM_ChatFields，范型传子类类型!");
        }

        if (conversationClass == null) {
            throw new MageRuntimeException("必需设置会话实体类的字节码，你可以创建一个类继承自CIM_Conversation，范型传子类类型!");
        }

        // Each init starts with a new, empty store, dropping any conversations added before.
        this.conversationStore = new ConversationList<>();

    }

    /**
     * 当前登录用户的id：会话表以它命名，会话行的 loginPushId 也是它
     */
    public String getLoginId() {
        // Reads the current user from UserInfoStore on every call, so a user switch affects the
        // next query without another init.
        return UserInfoStore.getInstance().loadUserInfo().getUid();
    }

    /**
     * 设置消息实体类的字节码
     */
    public Chat setMessageClass(Class messageClass) {
        this.messageClass = messageClass;
        return (Chat) this;
    }


    /**
     * 设置会话实体类的字节码
     */
    public Chat setConversationClass(Class conversationClass) {
        this.conversationClass = conversationClass;
        return (Chat) this;
    }


    /**
     * 向会话存储的头部添加这一个会话，已存在则不添加
     */
    public void addConversation(ConType conversation) {

        List<ConType> conversations = getConversationStore().getItems();
        for (int i = 0; i < conversations.size(); i++) {
            // Duplicates are found by lConvId with a linear scan; with the store still null,
            // before init or after reset, this throws NullPointerException.
            if (conversations.get(i).getlConvId().equals(conversation.getlConvId())) {
                MageLog.info("这个会话已经有了，不再重复添加");
                return;
            }
        }
        // New conversations go to the head, which is where getLatestConversation looks when no
        // database is used.
        this.conversationStore.getItems().add(0, conversation);
    }

    /**
     * 判断此条会话应否显示. 当 showAll 为true时,显示所有。当showAll为false时,显示有消息的会话。
     */
    public boolean shouldDisplay(ConType conversation) {
        if (isShowAll()) {
            return true;
        }
        String lastMessageId = conversation.getLastMessageID();
        // A conversation with a blank last message id counts as empty and is hidden unless showAll
        // is set.
        return !CommonUtils.isBlank(lastMessageId);
    }

    /**
     * 从会话存储中获取一条会话
     */
    public ConType findConversation(@NonNull String lConvId) {
        if (CommonUtils.isBlank(lConvId)) {
            return null;
        }
        ConType con = this.conversationStore.findByLconvId(lConvId);
        return con;
    }


    /**
     * 设置位置超出范围的固定会话是否追加到列表尾部
     */
    public Chat setAppendUnfixed(boolean append) {
        this.appendUnfixed = append;
        return (Chat) this;
    }

    /**
     * 设置是否显示所有会话
     * false，仅显示有消息的会话
     * true，显示所有会话
     */
    public Chat setShowAll(boolean show) {
        this.showAll = show;
        return (Chat) this;
    }

    /**
     * 设置是否保存会话和消息到数据库
     * true，保存
     * false，不保存
     */
    public Chat setUseDatabase(boolean useDatabase) {
        this.useDatabase = useDatabase;
        return (Chat) this;
    }

    /**
     * 获取数据库访问句柄
     */
    public ChatSyncDao<FieldType, ConType> getDatabase() {
        if (this.database == null) {
            // Built once with the message and conversation classes set at that moment and then
            // cached, so classes set later never reach the DAO; the ChatManager cast throws unless
            // this object is one.
            this.database = new ChatSyncDao<FieldType, ConType>((ChatManager) this, this.messageClass, this.conversationClass) {
            };
        }
        return this.database;
    }

    public Class getMessageClass() {
        return messageClass;
    }

    public ConversationList<ConType> getConversationStore() {
        return conversationStore;
    }

    public Class getConversationClass() {
        return conversationClass;
    }

    public int getUnreadTotal() {
        return unreadTotal;
    }

    public boolean isAppendUnfixed() {
        return appendUnfixed;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public boolean isUseDatabase() {
        return useDatabase;
    }

    /**
     * 从数据库取出会话，合并后替换会话存储中的会话。
     * 不追加且启用数据库时，额外取出最后一个固定会话位置之后的会话并入固定会话。
     */
    public void refreshConversations() {
        ArrayList<ConType> stickyList = getDatabase().getStickyConversations(getLoginId());
        ArrayList<ConType> fixedList = getDatabase().getFixedConversations(getLoginId());
        ArrayList<ConType> unfixedList = getDatabase().getNormalConversations(getLoginId());
        // With appending off, conversations after the last fixed position are added to the fixed
        // list, so they go through the positional insert in mergeConversations instead of the
        // normal list.
        if (!isAppendUnfixed() && isUseDatabase()) {
            List<ConType> extraList;
            if (fixedList.size() > 0) {
                // The fix position of the list's last element is the starting point; with no fixed
                // conversations, -1 is passed instead.
                ConType lastFixed = fixedList.get(fixedList.size() - 1);
                extraList = getDatabase().getConversationsAfterFix(getLoginId(), lastFixed.getFixPosition());
            } else {
                extraList = getDatabase().getConversationsAfterFix(getLoginId(), -1);
            }
            if (extraList != null && extraList.size() > 0) {
                fixedList.addAll(extraList);
            }
        }
        // Unlike reload, nothing is sorted here, and unread counts and last messages are not
        // recomputed.
        ArrayList<ConType> conversations = mergeConversations(stickyList, fixedList, unfixedList);
        this.conversationStore.getItems().clear();
        this.conversationStore.getItems().addAll(conversations);
    }

    /**
     * 获取数据库中的会话，并且更新到会话存储中
     */
    public void reload() {

        // 会话存储做全量更新
        this.conversationStore.getItems().clear();
        // With the database off the store stays empty after the clear, so the loop below does
        // nothing and unreadTotal ends at 0.
        if (isUseDatabase()) {
            // 从数据库取出会话，依次是 置顶、固定、普通。
            List<ConType> stickyList = getDatabase().getStickyConversations(getLoginId());

            List<ConType> fixedList = getDatabase().getFixedConversations(getLoginId());

            List<ConType> unfixedList = getDatabase().getNormalConversations(getLoginId());

            // 置顶会话排序
            if (stickyList.size() > 0) {
                // Sticky and normal conversations use getConversationComparator, which defaults to
                // ConversationTimeComparator.
                Collections.sort(stickyList, getConversationComparator());
            }

            if (fixedList.size() > 0) {
                // 定位会话不排序，依固定会话的位置
                Collections.sort(fixedList, new NoOpConversationComparator<ConType>());
            }
            // 非固定会话排序
            if (unfixedList.size() > 0) {
                Collections.sort(unfixedList, getConversationComparator());
            }

            // 合并 stickyList，fixedList，unfixedList
            ArrayList<ConType> conversations = mergeConversations(stickyList, fixedList, unfixedList);
            this.conversationStore.getItems().addAll(conversations);
        }
        MageLog.info(this.conversationStore.toString());

        // 设置未读总数，最后消息，未读数量
        this.unreadTotal = 0;
        ConType conversation;
        List<FieldType> unreadMessages;
        for (int index = 0; index < this.conversationStore.getItems().size(); index++) {
            // Each conversation's unread messages come from its own message table, and its last
            // message is looked up there by the stored lastMessageID.
            conversation = this.conversationStore.getItem(index);
            // 在数据库加载条目
            unreadMessages = getDatabase().getUnreadMessages(conversation.getMessageTableName());
            // 设置最后一条消息
            this.conversationStore.getItem(index).setLastMessage(getDatabase().getMessageByIdInTable(conversation.getMessageTableName(), conversation.getLastMessageID()));
            this.conversationStore.getItem(index).setUnReadCount(unreadMessages.size());
            // unreadTotal is set to 0 before the loop, so repeated reloads do not accumulate;
            // conversations with 2 and 3 unread messages give a total of 5.
            this.unreadTotal += unreadMessages.size();
        }
    }


    /**
     * 检查是否存在该位置的会话
     *
     * @param position 定位会话的位置
     * @return true, 存在; false, 不存在.
     */
    public boolean hasConversationAt(int position) {
        boolean result = false;
        // With the database on, the DAO is asked for this login user's conversation at the
        // position; otherwise the DAO's fixed list is scanned and the loop stops at the first
        // match.
        if (isUseDatabase()) {
            CIM_Conversation conversation = getDatabase().getConversationByFixPosition(getLoginId(), position);
            if (conversation != null) {
                result = true;
            }
        } else {
            ArrayList<ConType> fixList = getDatabase().getFixedConversations(getLoginId());
            if (fixList != null && fixList.size() > 0) {
                ConType cim_conversation;
                for (int i = 0; i < fixList.size(); i++) {
                    cim_conversation = fixList.get(i);
                    if (cim_conversation.getFixPosition() == position) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 把会话从会话存储中移除，启用数据库时同时从数据库移除
     */
    public void deleteConversation(ConType conversation) {
        if (conversation == null) {
            throw new MageRuntimeException("无法删除会话，会话对象为空!");
        }
        // A conversation not marked deletable is left in place without any error.
        if (!conversation.isCanDelete()) {
            return;
        }
        int index = this.conversationStore.indexOfLconvId(conversation.getlConvId());
        // The database row is removed only when the conversation is found in the store; one
        // missing from the store stays in the database.
        if (index != -1) {
            this.conversationStore.removeAt(index);

            if (isUseDatabase()) {
                getDatabase().removeConversation(conversation);
            }
        }
    }

    /**
     * 从数据库获取会话
     */
    public ConType getConversationFromDb(@NonNull String lConvId) {
        if (CommonUtils.isBlank(lConvId)) {
            return null;
        }
        // Null is returned both for a blank id and when the database is disabled, the same as for
        // a missing row.
        if (isUseDatabase()) {
            return getDatabase().getConversationByLConvId(lConvId);
        }
        return null;
    }

    /**
     * 按会话id交给数据库的markAllRead处理
     */
    public void markConversationRead(String lConvId) {
        getDatabase().markAllRead(lConvId);

    }


    @Override
    public void reset() {
        super.reset();
                // With the store null, addConversation, reload and the other store methods throw
                // NullPointerException until init creates a new one.
                this.conversationStore = null;
    }


    /**
     * 合并三类会话
     */
    public ArrayList<ConType> mergeConversations(List<ConType> stickyList, List<ConType> fixedList, List<ConType> unfixedList) {

        ArrayList<ConType> conversations = new ArrayList<>();

        // 先将置顶部分插入进列表
        if (stickyList != null && stickyList.size() > 0) {
            CIM_Conversation conversation;
            for (int i = 0; i < stickyList.size(); i++) {
                conversation = stickyList.get(i);
                // 判断是否需要显示空会话
                if (shouldDisplay((ConType) conversation)) {
                    conversations.add((ConType) conversation);
                }
            }
            // The input lists are emptied as a side effect, so callers must not rely on their
            // contents afterwards.
            stickyList.clear();
        }

        // 再将非固定部分插入进列表
        if (unfixedList != null && unfixedList.size() > 0) {
            CIM_Conversation conversation;
            for (int i = 0; i < unfixedList.size(); i++) {
                conversation = unfixedList.get(i);
                if (shouldDisplay((ConType) conversation)) {
                    conversations.add((ConType) conversation);
                }
            }
            unfixedList.clear();
        }


        // 最后将固定会话插入到各自的位置
        if (fixedList != null && fixedList.size() > 0) {
            CIM_Conversation conversation;
            // Fixed conversations are inserted in list order, so each insert shifts every later
            // entry, including fixed ones placed before at higher positions.
            for (int index = 0; index < fixedList.size(); index++) {
                conversation = fixedList.get(index);
                // Hidden conversations are filtered before their position is read, so they neither
                // take nor shift a slot.
                if (shouldDisplay((ConType) conversation)) {
                    int position = conversation.getFixPosition();
                    // Positions index the merged list, sticky entries included. Example: sticky
                    // [S], normal [A, B], F1 at 1 and F2 at 9: [S, A, B] becomes [S, F1, A, B],
                    // and F2, beyond size 4, is appended only when appendUnfixed is true,
                    // otherwise dropped.
                    if (position >= 0 && position <= conversations.size()) {
                        conversations.add(position, (ConType) conversation);
                    } else {
                        if (isAppendUnfixed()) {
                            conversations.add((ConType) conversation);
                        }
                    }
                }
            }
            fixedList.clear();
        }

        return conversations;
    }
}
