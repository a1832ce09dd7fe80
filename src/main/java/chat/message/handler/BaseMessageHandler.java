/*
 * Base for handlers that recognise, parse and apply one kind of incoming JSON message: the
 * registry asks matches first, then passes the JSON to parse and its result to update. Both
 * constructors store context.getApplicationContext(), so a handler built from an Activity does not
 * keep that Activity.
 */
package chat.message.handler;

import android.content.Context;

import syvelio.chat.bean.fields.EntityBaseMessage;

import org.json.JSONObject;

/**
 * describe：信息处理者的基础类
 */

public abstract class BaseMessageHandler<FieldType extends EntityBaseMessage>
{

    /**
     * 上下文
     */
    public Context context;

    /**
     * 处理者的名字
     */
    public String name;

    /**
     * Leaves name null until setName is called.
     */
    public BaseMessageHandler(Context context)
    {
        this.context = context.getApplicationContext();
    }

    public String getName()
    {
        return name;
    }

    public Context getContext()
    {
        return context;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public BaseMessageHandler(Context context, String name)
    {
        this.context = context.getApplicationContext();
        this.name = name;
    }

    /**
     * 判断收到的消息是否由自身处理
     * 
     * @param json 收到的消息
     * @return true：自行处理，false：由别人处理
     */
    public abstract boolean matches(JSONObject json);

    /**
     * 从JSONObject中解析出消息主体
     * 
     * @param json 收到的消息
     * @return 消息主体对象
     */
    public abstract FieldType parse(JSONObject json);

    /**
     * 处理解析出的消息主体
     * 
     * @param fields 消息主体
     */
    public abstract void update(FieldType fields);
}
