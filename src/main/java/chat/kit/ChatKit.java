/*
 * Holds one process-wide ChatKit, reached through getInstance(), that keeps the application
 * context and a ChatRegistry of ChatManager entries. It also passes work on to the shared
 * MessageHandlerRegistry and to CIM_MessageProcessorService. The expected order is getInstance(),
 * then init(context) to create the registry, then addChat for each chat. getChat and
 * getChatClasses read the registry, so they throw NullPointerException if init has not run.
 */
package chat.kit;

import android.content.Context;

import app.log.MageLog;
import app.util.CommonUtils;
import chat.message.handler.BaseMessageHandler;
import chat.message.handler.MessageHandlerRegistry;
import chat.kit.conversation.ChatManager;
import chat.registry.ChatRegistry;

import syvelio.chat.services.CIM_MessageProcessorService;
import syvelio.mage.exceptions.MageRuntimeException;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 聊天服务容器，所有Chat需要注册到这里来
 */
public class ChatKit {

    /* 日志标签 */
    public static final String LOG_TAG = "CIM_ChatKit";

    /**
     * Shared instance, created on the first getInstance() call; it is public and not final, so
     * other code can also assign it.
     */
    public static ChatKit instance;

    /**
     * Set to true by the first addChat call and not cleared anywhere in this class; getChat only
     * uses it to decide whether to log.
     */
    public boolean initialized = false;
    public Context appContext;

    public ChatRegistry chatRegistry;

    /* 更新会话的action */
    public static final String ACTION_UPDATE_CONVERSATION = "com.colorim.update.conversation";

    /**
     * 近期会话id
     */
    public static final String EXTRA_CONVERSATION_ID = "conversationId";

    /**
     * 聊天类别
     */
    public static final String EXTRA_CHAT_CATEGORY = "chat_category";


    /**
     * Returns the same object on every call after the first; init must still be called on it
     * before registry-backed methods are used.
     */
    public static ChatKit getInstance() {
        if (instance == null)
            instance = new ChatKit();
        return instance;
    }

    /**
     * 插入进应用的上下文
     */
    public ChatKit init(Context context) {
        // Keeping the application context rather than the passed one keeps this long-lived
        // singleton from holding an Activity.
        this.appContext = context.getApplicationContext();
        // The registry receives the static instance, not this; the two are the same object when
        // init is called on the result of getInstance().
        this.chatRegistry = new ChatRegistry(instance);
        return this;
    }

    /**
     * 获取项目上下文
     */
    public Context getContext() {
        return appContext;
    }

    /**
     * 清空已注册的消息处理器
     */
    public ChatKit startMessageProcessor() {
        // Empties the shared handler registry; handlers added earlier with addMessageFilter must
        // be added again afterwards.
        MessageHandlerRegistry.getInstance().clear();
        return this;
    }

    /**
     * 移除一个消息过滤器
     */
    public ChatKit setMessageFilter(BaseMessageHandler handler) {
        // Removes the given handler from the shared registry; nothing is added here.
        MessageHandlerRegistry.getInstance().unregister(handler);
        return this;
    }

    /**
     * 将消息内容交给消息处理服务
     */
    public void sendConversationUpdate(String messageBody) {
        CIM_MessageProcessorService.startProcessorService(getContext(), messageBody);
    }

    /**
     * 根据聊天类型获取聊天对象
     */
    public ChatManager getChat(String chatName) {
        // The flag only controls this log line; the lookup runs whether or not any chat has been
        // added.
        if (initialized) {
            MageLog.infoWithTag("chatInitTag", "已经初始化了");
        }
        return this.chatRegistry.findEntryByName(chatName);

    }


    /**
     * 获取所有的聊天实体
     */
    public ArrayList<Class> getChatClasses() {
        return this.chatRegistry.getEntryClasses();
    }


    /**
     * 允许接管消息的过滤器进入
     */
    public ChatKit addMessageFilter(BaseMessageHandler handler) {
        // A handler with a blank name is rejected with an exception before it reaches the
        // registry.
        if (CommonUtils.isBlank(handler.getName())) {
            throw new MageRuntimeException("必需为消息过滤器设置聊天名称!");
        }

        MessageHandlerRegistry.getInstance().register(handler);
        return this;
    }

    /**
     * 接收消息处理器
     */
    public synchronized boolean processMessage(JSONObject messageJson) {

        // 启动服务来处理
        CIM_MessageProcessorService.startProcessorService(getContext(), messageJson.toString());

        // The service is started for every message, even when no handler matches; the result only
        // reports whether the registry has a handler for this JSON.
        return MessageHandlerRegistry.getInstance().hasHandler(messageJson);
    }

    /**
     * 注册进一个ChatKit
     */
    public ChatKit addChat(ChatManager chatEntry) {
        if (!initialized) {
            initialized = true;
        }
        MageLog.infoWithTag("chatInitTag", "添加一个Chat = " + chatEntry.getChatName());
        this.chatRegistry.addEntry(chatEntry);
        return this;
    }
}
