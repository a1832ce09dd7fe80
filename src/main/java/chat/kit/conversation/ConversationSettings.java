/*
 * Adds display settings (background color, timestamp format, whether timestamps show) and a list
 * of open-conversation records on top of FileStorageSettings. Each record is an ErrorInfo whose
 * getMessage() value serves as its key and is compared with a conversation's getlConvId().
 * addConversation keeps keys unique. The contains and remove methods look records up by that key.
 * closeConversation finishes a conversation's chat template before it removes the record. Setters
 * return this cast to ChatType for chaining.
 */
package chat.kit.conversation;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;

import app.chat.model.error.ErrorInfo;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import java.util.ArrayList;

public class ConversationSettings<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation, ChatType extends ChatManager> extends FileStorageSettings<FieldType, ConType, ChatType>
{

    /***
     * 全局背景色
     */
    public int backgroundColor = Color.parseColor("#ebebeb");

    /***
     * 全局时间戳显示格式。
     */
    public String dateFormat = "yyyy-MM-dd HH:mm:ss";

    /***
     * 是否在聊天内容中显示系统时间戳
     */
    public boolean showTimestamp = false;

    /***
     * 会话页面列表
     */
    public ArrayList<ErrorInfo> conversations = new ArrayList<>();


    public ConversationSettings(String chatTitle, String chatName)
    {
        super(chatTitle, chatName);
    }

    /***
     * 设置全局背景色
     */
    public ChatType setBackgroundColor(@ColorInt int color)
    {
        backgroundColor = color;
        return (ChatType) this;
    }

    /***
     * 设置全局时间戳显示格式
     */
    public ChatType setDateFormat(String dateFormat)
    {
        this.dateFormat = dateFormat;
        return (ChatType) this;
    }

    /***
     * 设置时间戳是否显示
     */
    public ChatType setShowTimestamp(boolean showTimestamp)
    {
        this.showTimestamp = showTimestamp;
        return (ChatType) this;
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    public String getDateFormat()
    {
        return dateFormat;
    }

    public ArrayList<ErrorInfo> getConversations()
    {
        return conversations;
    }

    public boolean isShowTimestamp()
    {
        return showTimestamp;
    }

    @Override
    public void init(Context context)
    {
        // Only delegates, so FileStorageSettings.init still builds and creates the storage
        // directory.
        super.init(context);

    }

    @Override
    public void reset()
    {
        super.reset();
    }

    public void addConversation(ErrorInfo bean)
    {
        // A linear scan looks for an existing record with the same key. On a match the new bean is
        // dropped and the earlier one kept, and the loop keeps going after the match. If the list
        // is non-empty and the new bean's getMessage() is null, this throws NullPointerException.
        boolean isExist = false;
        for (int i = 0; i < conversations.size(); i++)
        {
            if (bean.getMessage().equals(conversations.get(i).getMessage()))
            {
                isExist = true;
            }
        }
        if (isExist)
        {
            return;
        }
        conversations.add(bean);
    }

    public boolean containsConversation(ConType conBean)
    {
        // Early return for the empty list; the loop below would also give false.
        if (conversations.size() == 0)
            return false;

        boolean contains = false;
        for (int i = 0; i < conversations.size(); i++)
        {
            // Throws NullPointerException if conBean.getlConvId() is null while records exist.
            if (conBean.getlConvId().equals(conversations.get(i).getMessage()))
            {
                contains = true;
            }
        }

        return contains;
    }

    public boolean containsConversationId(String id)
    {
        if (conversations.size() == 0)
        {
            return false;
        }
        boolean contains = false;
        for (int i = 0; i < conversations.size(); i++)
        {
            // Here the stored key is the receiver of equals, so a null stored key throws, while a
            // null id simply yields false.
            if (conversations.get(i).getMessage().equals((id)))
            {
                contains = true;
            }
        }
        return contains;
    }

    public void removeConversation(ConType conversation)
    {
        ErrorInfo session = null;

        // Only the first matching record is taken, which is enough because addConversation keeps
        // keys unique.
        for (int i = 0; i < conversations.size(); i++)
        {
            if (conversation.getlConvId().equals(conversations.get(i).getMessage()))
            {
                session = conversations.get(i);
                break;
            }
        }

        // If nothing matched, session is null, and ArrayList.remove(null) removes nothing unless
        // the list holds a null entry.
        conversations.remove(session);
    }

    public void closeConversation(ConType conversation)
    {
        // A null conversation, or one without a chat template, returns without touching the list,
        // so its record stays.
        if (conversation == null)
            return;
        if (conversation.getChatTemplate() == null)
            return;

        // finish runs before removal, so if finish throws, the record is kept.
        conversation.getChatTemplate().finish();
        removeConversation(conversation);
    }

}
