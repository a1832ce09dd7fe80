/*
 * Holds the per-chat settings that the manager classes build on: name and title, the Activity
 * class for the chat screen, comparators for conversations and messages, and display flags.
 * Setters return the object cast to ChatType so calls chain on the concrete manager. Comparators
 * fall back to time-based defaults created on first access. init stores the application context
 * and refuses to continue until a chat UI class is set, and reset clears that class again.
 */
package chat.kit.conversation;

import android.content.Context;

import app.chat.list.ConversationTimeComparator;
import app.chat.list.MessageTimeComparator;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.exceptions.MageRuntimeException;

import java.util.Comparator;

/**
 * 该类，用于配置一个聊天的各种主要的特征类
 */
public class ChatConfig<FieldType extends EntityBaseMessage, Conv extends CIM_Conversation, ChatType extends ChatManager> {

    /**
     * 默认聊天的唯一名称
     */
    public static final String DEFAULT_CHAT_NAME = "cim_default_chat";

    /**
     * 全局APP的上下文
     */
    public Context context;

    /**
     * 聊天界面
     */
    public Class chatUiClass;

    /**
     * 会话对象之间的比较器
     */
    public Comparator<Conv> conversationComparator;

    /**
     * 消息与消息之间的比较器
     */
    public Comparator<FieldType> messageComparator;


    /**
     * 聊天名称的唯一标识
     */
    public String chatName = DEFAULT_CHAT_NAME;

    /**
     * 隐藏空会话,默认不隐藏
     */
    public boolean hideEmpty = false;

    /**
     * 是否在有新消息到来时显示通知,默认不显示通知
     */
    public boolean showNotification = false;

    /**
     * 聊天的title标题
     */
    public String chatTitle;


    /***
     *
     * @param chatName 设置聊天名
     * @param chatTitle 标题
     */
    public ChatConfig(String chatName, String chatTitle) {
        this.chatTitle = chatTitle;
        this.chatName = chatName;
    }

    /**
     * 设置由哪一个类来展示聊天界面!
     */
    public ChatType setChatUiClass(Class chatUiClass) {
        this.chatUiClass = chatUiClass;
        // The cast is checked at run time against ChatType's erasure, ChatManager, so chaining
        // works only when this object is a ChatManager; the same holds for every setter returning
        // ChatType.
        return (ChatType) this;
    }

    /**
     * 是否保存输入框草稿
     */
    public boolean draftEnabled = true;

    public boolean isDraftEnabled() {
        return draftEnabled;
    }

    public Class getChatUiClass() {
        return chatUiClass;
    }

    public Comparator<Conv> getConversationComparator() {
        if (conversationComparator == null) {
            // Created on first access when none was set, then cached; setConversationComparator
            // replaces it at any time.
            conversationComparator = new ConversationTimeComparator<>();
        }
        return conversationComparator;
    }

    public String getChatTitle() {
        return chatTitle;
    }

    public Comparator<FieldType> getMessageComparator() {
        // After reset clears this field, the next call creates a fresh default
        // MessageTimeComparator.
        if (messageComparator == null) {
            messageComparator = new MessageTimeComparator<>();
        }
        return messageComparator;
    }

    public String getChatName() {
        return chatName;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isHideEmpty() {
        return hideEmpty;
    }

    /**
     * 清除聊天界面类和消息比较器
     */
    public void reset() {
        // Only these two fields are cleared; the conversation comparator, name, title and flags
        // are kept, and init throws until setChatUiClass is called again.
        this.chatUiClass = null;
        this.messageComparator = null;
    }

    /**
     * 设置隐藏空会话
     *
     * @param hideEmpty 是否隐藏为空的会话
     */
    public ChatType setHideEmpty(boolean hideEmpty) {
        this.hideEmpty = hideEmpty;
        return (ChatType) this;
    }

    /**
     * 设置聊天的标题
     *
     * @param chatTitle 聊天列表界面的标题
     */
    public ChatType setChatTitle(String chatTitle) {
        this.chatTitle = chatTitle;
        return (ChatType) this;
    }

    /**
     * 设置会话与会话直接的比较器
     */
    public ChatType setConversationComparator(Comparator<Conv> conversationComparator) {
        this.conversationComparator = conversationComparator;
        return (ChatType) this;
    }


    /**
     * 设置消息到来时，是否显示新消息通知
     *
     * @param showNotification 是否在有新消息到来时显示通知
     */
    public ChatType setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return (ChatType) this;
    }

    /**
     * 由聊天名称、平台和pushId拼接会话id
     */
    public String buildConversationId(String pushId, String platform) {
        // Example: chat name "cim_default_chat", platform "android" and pushId "42" give
        // "cim_default_chat_android_42"; the arguments come pushId first, but the id puts platform
        // first.
        return getChatName() + "_" + platform + "_" + pushId;
    }


    @SuppressWarnings("all")
    /**
     * 初始化，保存应用上下文并检查聊天界面类
     */
    public void init(Context context) {
        // 保存应用上下文
        this.context = context.getApplicationContext();

        // The context is stored before this check, so an init that throws still leaves the context
        // set.
        if (this.chatUiClass == null) {
            throw new MageRuntimeException("请通过setChatUiTemplate()来设置聊天UI模版!");
        }
    }

    /**
     * 获取上下文
     */
    public Context getContext() {
        return this.context;
    }
}
