/*
 * Keeps an ordered list of message handlers and routes each incoming JSON message to the first
 * whose matches returns true; that handler parses it and applies the result. getInstance lazily
 * creates one shared registry, and handlers are added and removed through register, unregister and
 * clear.
 */
package chat.message.handler;

import java.util.ArrayList;

import syvelio.chat.bean.fields.EntityBaseMessage;

import org.json.JSONObject;

/**
 * describe：可管理多个BaseMessageHandler的注册类
 */
public class MessageHandlerRegistry
{
    /**
     * 单例
     */
    public static MessageHandlerRegistry instance = null;

    /**
     * 处理者列表
     */
    public ArrayList<BaseMessageHandler> handlers;

    /**
     * 创建Registry
     */
    public MessageHandlerRegistry()
    {
        if (handlers == null) handlers = new ArrayList<>();
    }

    /**
     * 单例取得信息处理者注册仓库
     */
    public static MessageHandlerRegistry getInstance()
    {
        if (instance == null)
            instance = new MessageHandlerRegistry();
        return instance;
    }

    /**
     * 判断消息是否可以被处理
     */
    public boolean hasHandler(JSONObject json)
    {
        return findHandler(json) != null;
    }

    /**
     * 找到对应的BaseMessageHandler，交给它自己处理
     */
    public synchronized void dispatch(JSONObject json)
    {
        BaseMessageHandler handler = findHandler(json);
        if (handler != null)
        {
            EntityBaseMessage message = handler.parse(json);
            // The parse result reaches update even when null; handlers built on MessageHandler
            // ignore a null.
            handler.update(message);
        }
    }

    /**
     * 注册BaseMessageHandler
     */
    public void register(BaseMessageHandler handler)
    {
        // Null is ignored; the same handler can be added more than once.
        if (handler != null)
            handlers.add(handler);
    }

    /**
     * 清空仓库
     */
    public void clear()
    {
        handlers.clear();
    }

    /**
     * 找到对应的BaseMessageHandler
     *
     * @return 如果有对应的BaseMessageHandler，那么返回一个，否则，返回null
     */
    public synchronized BaseMessageHandler findHandler(JSONObject json)
    {
        // Registration order decides overlaps: when two handlers both match, the earlier
        // registered one is returned.
        for (int i = 0; i < handlers.size(); i++)
        {
            BaseMessageHandler handler = handlers.get(i);
            if (handler.matches(json))
                return handler;
        }
        return null;
    }

    /**
     * 解除注册BaseMessageHandler
     */
    public void unregister(BaseMessageHandler handler)
    {
        // ArrayList.remove drops only the first occurrence, so a handler registered twice stays
        // registered once.
        if (handler != null)
            handlers.remove(handler);
    }
}
