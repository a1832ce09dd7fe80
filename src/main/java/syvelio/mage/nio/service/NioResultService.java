/*
 * Receives send outcomes from the socket services as started-service Intents. It maps each
 * NioMessageResult back to its cached KeyedTask by id, passes that task to the subclass's
 * onSuccess or onFailure, then removes it from MessageCache.
 */
package syvelio.mage.nio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.nio.message.MessageCache;
import app.task.KeyedTask;
import syvelio.mage.nio.result.NioMessageResult;

/**
 * 消息发送结果接收服务
 */
public abstract class NioResultService extends Service {

    public static final String ACTION_MESSAGE_RESULT = "syvelio.nio.message.result";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(ACTION_MESSAGE_RESULT)) {

                // 读取发送回执
                NioMessageResult result = (NioMessageResult) intent.getSerializableExtra("result");

                // An Intent without a result is ignored and the cache is left untouched.
                if (result == null)
                    return START_STICKY;

                // The lookup runs before the removal below, so the callback still receives the
                // cached message object.
                if (result.isSuccess())
                    this.onSuccess(MessageCache.getMessageById(result.getMessageId()));
                else
                    this.onFailure(MessageCache.getMessageById(result.getMessageId()));

                // 移除缓存中的消息对象
                MessageCache.removeMessageById(result.getMessageId());
            }
        }

        return START_STICKY;
    }

    /**
     * 消息发送成功
     */
    public abstract void onSuccess(KeyedTask message);

    /**
     * 消息发送失败
     */
    public abstract void onFailure(KeyedTask message);


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
