/*
 * Base activity for a chat screen: it finds a chat manager and a conversation from the launching
 * intent, asks for storage permissions, and starts the chat only once all are granted. Message
 * additions and removals go through it into the conversation. The dirty flag is reset in onCreate
 * and set only by clearing or removing messages, and onDestroy checks it with the manager to
 * decide whether to save. Subclasses supply the settings, panel hiding and initChat.
 * loadConversation must succeed before any method that reaches getConversation, since those use
 * the result without a null check.
 */
package syvelio.chat.activity;

import android.Manifest;
import android.os.Bundle;

import androidx.annotation.Nullable;

import chat.builder.SettingsBase;
import chat.kit.ChatKit;
import chat.kit.conversation.ChatManager;
import app.chat.message.MessageWrapper;
import app.chat.view.ActivityProvider;
import app.jump.IntentUtils;
import app.util.CommonUtils;
import permission.model.PermissionRequest;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import java.util.ArrayList;

/**
 * 消息界面基类
 */
public abstract class CIM_ChatBaseActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends ABUniversalActivity
        implements ActivityProvider
{

    // 聊天模块
    public ChatManager<FieldType, ConType> conversationProvider;

    // 当前聊天
    public ConType conversation;

    // 申请的权限列表
    public String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // 是否发生了未储存的会话变化
    public boolean dirty = false;

    /**
     * 获得当前的ChatSettings配置器
     */
    public abstract SettingsBase getChatSettings();

    /**
     * 获得当前的ChatProvider
     */
    public ChatManager<FieldType, ConType> getConversationProvider()
    {
        return conversationProvider;
    }

    /**
     * 隐藏BottomBar，Panel，回到普通模式
     */
    public abstract void hidePanels();

    /**
     * 获得会话对象
     */
    public ConType getConversation()
    {
        return conversation;
    }

    @Override
    public CIM_ChatBaseActivity getActivity()
    {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Each new instance starts clean, so a save on destroy reflects only changes made in this
        // instance.
        dirty = false;
    }

    @Override
    public void onDestroy()
    {
        // Saving runs only if something set dirty, the provider asks for storage, and the last
        // message ID is blank. Adding messages never sets dirty; only clearMessages and
        // removeMessage do.
        super.onDestroy();

        // 会话有变化且需要储存时，保存会话
        if (dirty && conversationProvider.needsStore() && CommonUtils.isBlank(conversation.getLastMessageID()))
            getConversationProvider().saveConversation(conversation);

        // 内存垃圾清理
        conversation = null;
        // After this, getConversation and getConversationProvider return null, so message methods
        // must not be called once the activity is destroyed.
        conversationProvider = null;
    }

    public void clearMessages()
    {
        // Marks the conversation changed so onDestroy can store the emptied state.
        getConversation().removeAllMessages();
        dirty = true;
    }

    /**
     * 初始化View
     */
    public void initViews()
    {
    }

    /**
     * 获取会话，等到了会话再initChat
     */
    public boolean loadConversation()
    {
        // Both keys come from the launching intent; chat_category chooses which registered chat
        // manager serves this screen.
        String conversationId = IntentUtils.getStringExtra("conversationId", getIntent());
        String chatCategory = IntentUtils.getStringExtra("chat_category", getIntent());

        conversationProvider = ChatKit.getInstance().getChat(chatCategory);

        // With no manager for the category, the conversation field is left untouched and the
        // caller gets false.
        if (conversationProvider == null)
            return false;

        // The manager decides the source: a database lookup by ID, or its in-memory set of
        // conversations.
        if (conversationProvider.isUseDatabase())
            conversation = conversationProvider.getConversationFromDb(conversationId);
        else
            conversation = conversationProvider.findConversation(conversationId);

        // True only when a conversation was found; callers should go on to initChat only in that
        // case.
        return conversation != null;

    }

    public void requestPermissions()
    {
        // 申请SDCard的IO权限
        requestPermission(new PermissionRequest(permissions)
        {
            @Override
            public void onDenied(String[] permissions)
            {
                finish();
            }

            @Override
            public void onAllGranted()
            {
                initChat();
            }
        });
    }

    public abstract void initChat();

    /**
     * 第二代添加信息
     */
    public <T extends MessageWrapper> void addMessage(T messageWrapper)
    {
        // The wrapper is saved first, then its message is appended to the conversation.
        messageWrapper.save();
        getConversation().addMessage(messageWrapper.getMessage());
    }

    /**
     * 第二代从开头添加消息
     */
    public <T extends MessageWrapper> void addMessageList(int index, ArrayList<T> messageWrapper)
    {
        // Each wrapper is saved in list order, and its message is collected; the whole batch is
        // then inserted at index in one call, e.g. index 0 puts older history at the top.
        ArrayList messages = new ArrayList<>();
        for (T wrapper : messageWrapper)
        {
            wrapper.save();
            messages.add(wrapper.getMessage());
        }
        getConversation().addMessageList(index, messages);
    }

    /**
     * 第二代删除信息
     */
    public void removeMessage(FieldType messageWrapper)
    {
        // Sets dirty so the removal can be stored in onDestroy.
        getConversation().removeMessage(messageWrapper);
        dirty = true;
    }

}
