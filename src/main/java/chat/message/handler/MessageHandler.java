/*
 * Supplies the update step for chat message handlers: a parsed message is handed to the
 * ChatManager it belongs to, on the Android main thread. Subclasses still provide matches and
 * parse.
 */
package chat.message.handler;

import android.content.Context;

import chat.kit.conversation.ChatManager;

import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.exceptions.MageRuntimeException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * describe：聊天消息具体类型处理的基础类
 */
public abstract class MessageHandler<FieldType extends EntityBaseMessage> extends BaseMessageHandler<FieldType>
{

    public MessageHandler(Context context)
    {
        super(context);
    }

    public MessageHandler(Context context, String name)
    {
        super(context, name);
    }

    @Override
    public void update(FieldType chatFields)
    {
        // dispatch passes parse results on unchecked, so a null parse result stops here.
        if (chatFields == null) return;

        // subscribeOn with the main-thread scheduler runs the map body on the main thread instead
        // of the caller's thread.
        Observable.just("update")
            .subscribeOn(AndroidSchedulers.mainThread())
            .map(new Func1<String, Object>() {

                @Override
                public Object call(String s)
                {
                    ChatManager chat = chatFields.getChat();
                    if (chat == null)
                        throw new MageRuntimeException("未找到chatFields所属的聊天分类!");

                    chat.onMessageReceived(chatFields);
                    return null;
                }
            }).subscribe();
    }
}
