/*
 * Base for the socket services. onBind returns null, so they run only as started services driven
 * by Intents, and subclasses supply connect, disconnect and the service that receives send
 * results.
 */
package syvelio.mage.nio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * Nio服务
 */
public abstract class NioAbstractService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 提供接受服务消息的 Service 实现
     */
    public abstract Class<? extends NioResultService> getResultServiceClass();

    /**
     * 连接到服务器
     */
    public abstract void connect();

    /**
     * 从服务器断开
     */
    public abstract void disconnect();

}
