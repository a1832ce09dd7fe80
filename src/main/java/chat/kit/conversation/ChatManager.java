/*
 * Adds message and conversation handling on top of ConversationManager. It turns a message into a
 * stored conversation and message, opens the chat screen for a user pair, and broadcasts
 * conversation refreshes. Conversation ids come from ChatMessageUtil.joinKey with the chat name,
 * the platform and the other party's push id. onMessageReceived and startChat both look
 * conversations up through queryConversation, which reads the DAO when the database is enabled and
 * the in-memory store otherwise. init must run first, since the store, the DAO classes and the
 * chat UI class all come from the superclasses' configuration.
 */
package chat.kit.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.log.MageLog;
import chat.kit.ChatKit;
import app.chat.model.ChatUser;
import app.chat.model.error.ErrorInfo;
import chat.util.message.ChatMessageUtil;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.exceptions.MageRuntimeException;

import java.util.Map;

/**
 * 该类用于定义会话与聊天界面的实体对象，各类公共方法
 */
public class ChatManager<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends ConversationManager<FieldType, ConType, ChatManager> {


    /**
     * 由聊天名称和聊天标题构造
     */
    public ChatManager(String chatName, String chatTitle) {
        super(chatName, chatTitle);
    }

    /**
     * 根据此条消息来构造一个会话
     */
    private ConType createConversation(FieldType message) {
        MageLog.errorWithTag("chat", "构造新会话--");
        ConType conversation = null;
        try {
            // Reflection needs the configured conversation class to have an accessible no-argument
            // constructor; otherwise an exception is caught below and null is returned.
            conversation = (ConType) getConversationClass().newInstance();
            // For a received message the other party is the sender, for a sent one the receiver,
            // so both directions of one exchange map to the same conversation id.
            if (message.isReceived()) {
                conversation.setlConvId(ChatMessageUtil.joinKey(getChatName(), message.getPlatform(), message.getSenderPushId()));
                conversation.setOtherSidePushId(message.getSenderPushId());
            } else {
                conversation.setlConvId(ChatMessageUtil.joinKey(getChatName(), message.getPlatform(), message.getReceiverPushId()));
                conversation.setOtherSidePushId(message.getReceiverPushId());
            }
            // Listed under the logged-in user, like conversations opened by startChat.
            conversation.setLoginPushId(getLoginId());
            conversation.setPlatform(message.getPlatform());
            // 设置会话创建时间
            conversation.setCreateTime(System.currentTimeMillis());
            // 设置会话可删
            conversation.setCanDelete(true);
            // 设置聊天名称
            conversation.setChatName(getChatName());

            // 设置会话的最后一条消息id
            conversation.setLastMessageID(message.getMsgId());
        } catch (IllegalAccessException e) {
            // Failures are only printed; the caller gets null and must check for it, as
            // onMessageReceived does.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return conversation;
    }

    /**
     * 保存一条消息（存入它的会话消息表）
     */
    public void saveMessage(FieldType message) {
        getDatabase().saveMessage(message);
    }

    /**
     * 保存一个会话
     */
    public void saveConversation(ConType conversation) {
        getDatabase().saveConversation(conversation);
    }

    /**
     * 会话与消息是否入库
     */
    public boolean needsStore() {
        // needsStore and canLoadHistoryFromDB both mirror useDatabase, so setUseDatabase changes
        // both answers together.
        return isUseDatabase();
    }

    /**
     * 能否从本地库读历史消息
     */
    public boolean canLoadHistoryFromDB() {
        return isUseDatabase();
    }

    /**
     * 本聊天、本登录用户的文件名前缀（如录音文件）
     */
    public String getFileNamePrefix() {
        // Example: chat name "cim_default_chat" and login id "1001" give "cim_default_chat_1001".
        return getChatName() + "_" + getLoginId();
    }

    /**
     * 获取最新的会话
     */
    public ConType getLatestConversation() {
        if (isUseDatabase()) {
            return getDatabase().getLatestConversation();
        } else {
            // Without a database the first item of the store is returned, which is the most
            // recently added one because addConversation inserts at the head.
            return getConversationStore().getFirstConversation();
        }
    }

    @SuppressWarnings("all")
    @Override
    public void init(Context context) {
        super.init(context);
    }

    public void onMessageReceived(FieldType message) {
        // 从消息中获取会话id
        String lConvId = "";
        if (message.isReceived()) {
            // Same direction rule as createConversation, so the id computed here matches the one a
            // newly built conversation receives.
            lConvId = ChatMessageUtil.joinKey(getChatName(), message.getPlatform(), message.getSenderPushId());
        } else {
            lConvId = ChatMessageUtil.joinKey(getChatName(), message.getPlatform(), message.getReceiverPushId());
        }

        // 检测会话是否存在
        ConType conversation = queryConversation(lConvId);

        // 如果不存在，那么就需要构造一个新会话
        if (conversation == null) {
            conversation = createConversation(message);
        }

        // Reached only when reflection failed inside createConversation.
        if (conversation == null) {
            MageLog.errorWithTag("chat", "收到新消息--上面报错了");
            return;
        }

        // 更新会话
        conversation.updateConversation(message);

        // 保存会话
        MageLog.errorWithTag("chat", "收到新消息--保存会话");
        conversation.save();
        // 将消息插到消息表里面
        FieldType tempMessage = getDatabase().findMessageInTable(lConvId, message.getMsgId());
        if (tempMessage != null) {
            tempMessage.updateMessage(message);
            MageLog.errorWithTag("chat", "收到新消息--更新消息保存消息");
            // 消息更新完毕之后，保存消息
            tempMessage.save();
        } else {
            MageLog.errorWithTag("chat", "收到新消息--新消息保存消息");
            message.save();
        }
    }

    /**
     * 广播会话刷新
     */
    public void broadcastConversationUpdate(ConType conversation) {
        // A null conversation is ignored, while one with no chat or one from a different chat
        // throws.
        if (conversation == null)
            return;

        // 检查会话的有效性
        ChatConfig chat = conversation.getChat();
        if (chat == null) {
            throw new MageRuntimeException("会话刷新广播发送失败! 找不到conversation对应的Chat对象 ！");
        } else {
            String catName = getChatName();
            // Names are compared with equals, so the conversation's chat name must match this
            // manager's name exactly.
            if (!catName.equals(chat.getChatName())) {
                throw new MageRuntimeException("会话刷新广播发送失败，conversation和CIM_Chat不属于同一种聊天!");
            }
        }

        // 广播刷新会话指令
        Intent intent = new Intent(ChatKit.ACTION_UPDATE_CONVERSATION);
        intent.putExtra(ChatKit.EXTRA_CONVERSATION_ID, conversation.getConversationId());
        intent.putExtra(ChatKit.EXTRA_CHAT_CATEGORY, getChatName());
        // Receivers get the conversation id and this chat's name; the broadcast goes out through
        // the application context stored in init.
        getContext().sendBroadcast(intent);

    }


    @Override
    public void reset() {
        super.reset();
    }

    /**
     * 启动聊天
     */
    public void startChat(Activity sender, ChatUser loginUser, ChatUser receiverUser) throws InstantiationException, IllegalAccessException {
        this.startChat(sender, loginUser, receiverUser, null);
    }

    /**
     * 检查会话状态
     */
    public ConType queryConversation(String lConvId) {
        MageLog.errorWithTag("chat", "检查会话状态--" + lConvId);
        ConType conversation = null;
        if (isUseDatabase()) {
            MageLog.errorWithTag("chat", "检查会话状态--数据库中查询会话");
            // The DAO's conversation table is switched to this chat's name before the lookup, so
            // the query that follows runs against it.
            getDatabase().switchConversationTable(getChatName());
            conversation = getDatabase().getConversationByLConvId(lConvId);
            if (conversation != null) {
                MageLog.errorWithTag("chat", "数据库中查询会话--存在");
            }
        } else {
            MageLog.errorWithTag("chat", "检查会话状态--缓存中查询会话");
            // The store is null before init and after reset; this check then yields null instead
            // of an exception.
            if (getConversationStore() != null) {
                conversation = getConversationStore().findByLconvId(lConvId);
            }
        }

        return conversation;
    }


    /**
     * 在sender界面启动聊天
     */
    public void startChat(Activity sender, ChatUser loginUser, ChatUser receiverUser, Map<String, String> params) throws InstantiationException, IllegalAccessException {

        // 根据聊天名称和聊天对方的id构造一个会话id
        String lConvId = ChatMessageUtil.joinKey(getChatName(), receiverUser.getPlatform(), receiverUser.getUid());

        // 检查会话状态
        ConType conversation = queryConversation(lConvId);

        // 如果会话不存在，那么就新建它并且保存
        if (conversation == null) {
            // A missing conversation is built from the two users and saved right away, with the
            // login user's uid as owner and the receiver's uid as the other side.
            conversation = (ConType) getConversationClass().newInstance();

            conversation.setlConvId(lConvId);
            conversation.setLoginPushId(loginUser.getUid());
            conversation.setOtherSidePushId(receiverUser.getUid());
            conversation.setCreateTime(System.currentTimeMillis());
            conversation.setPlatform(receiverUser.getPlatform());
            conversation.setAvatar(receiverUser.getAvatar());
            conversation.setNickName(receiverUser.getNickname());
            conversation.setChatName(getChatName());
            conversation.save();

        }

        // 将这个当前会话添加进会话对象存储里
        addConversation(conversation);

        // 构造聊天界面需要的参数
        Intent intent = new Intent();
        // The extras carry the lConvId built above and this chat's name; caller params are copied
        // after them, so a param with one of these keys replaces that extra.
        intent.putExtra(ChatKit.EXTRA_CONVERSATION_ID, conversation.getlConvId());
        intent.putExtra(ChatKit.EXTRA_CHAT_CATEGORY, getChatName());

        // 将调用者留下的参数，也一并传到
        if (params != null) {
            for (String key : params.keySet()) {
                intent.putExtra(key, params.get(key));
            }
        }

        // 跳转到聊天界面
        intent.setClass(sender, getChatUiClass());
        // The target Activity is the class set through setChatUiClass, which init requires.
        sender.startActivity(intent);

        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setCode(getChatName()).setMessage(conversation.getlConvId()).setDetail(conversation.getMessageTableName());
        this.addConversation(errorInfo);
    }

}
