/*
 * Keeps ChatManager entries with unique chat names and finds them by name, by message or
 * conversation class, or by an object's class. getEntryClasses lists the message and conversation
 * classes of the entries that use the database.
 */
package chat.registry;

import androidx.annotation.NonNull;

import app.util.CommonUtils;

import chat.kit.ChatKit;
import chat.kit.conversation.ChatManager;

import syvelio.mage.exceptions.MageRuntimeException;

import java.util.ArrayList;

/***
 * 聊天对象注册表，可按名称或实体类检索聊天对象。
 */

public class ChatRegistry extends ChatRegistryBase
{

    public ArrayList<ChatManager> entries = new ArrayList<>();

    public ChatRegistry(ChatKit chatCore)
    {
        super(chatCore);
    }

    public ArrayList<ChatManager> getEntries()
    {
        return entries;
    }

    /**
     * A case-sensitive name comparison against every entry throws MageRuntimeException on a
     * duplicate before anything is added; a null chat name throws NullPointerException once
     * entries exist.
     */
    public void addEntry(ChatManager chat)
    {
        // 确保不要添加重名的聊天对象
        for (int c = 0; c < entries.size(); c++)
            if (chat.getChatName().equals(entries.get(c).getChatName()))
                throw new MageRuntimeException("相同名称的聊天不可添加多个!");

        entries.add(chat);
    }

    public ArrayList<Class> getEntryClasses()
    {
        ArrayList<Class> result = new ArrayList<>();

        for (int c = 0; c < entries.size(); c++)
        {
            ChatManager chat = entries.get(c);
            if (!chat.isUseDatabase())
                continue;

            // Adds two classes per database entry, message first and then conversation; for
            // example, two such entries give a list of four.
            result.add(chat.getMessageClass());
            result.add(chat.getConversationClass());
        }

        return result;
    }

    public ChatManager findEntryByName(String name)
    {
        if (CommonUtils.isBlank(name))
            return null;

        // The first entry whose name is exactly equal wins.
        for (int c = 0; c < entries.size(); c++)
            if (entries.get(c).getChatName().equals(name))
                return entries.get(c);

        return null;
    }

    public ChatManager findEntryByClass(@NonNull Class cls)
    {
        if (cls == null)
            return null;

        // Matching compares exact class names, so an instance of a subclass of a registered class
        // finds no entry.
        String className = cls.getName();

        for (int c = 0; c < entries.size(); c++)
        {
            ChatManager chat = entries.get(c);
            if (chat.getMessageClass().getName().equals(className)
                    || chat.getConversationClass().getName().equals(className))
                return entries.get(c);
        }

        return null;
    }

    public ChatManager findEntryByObject(@NonNull Object obj)
    {
        // A null obj throws NullPointerException at getClass, before the null check in
        // findEntryByClass is reached.
        return findEntryByClass(obj.getClass());
    }

}
