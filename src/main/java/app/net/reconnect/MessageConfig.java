/*
 * Schedules reconnection of a NioAbstractService after disconnects and connectivity changes, with
 * a cap on retries. register binds the service and listens for CONNECTIVITY_ACTION. Both
 * onDisconnected and later broadcasts go through checkNeedReconnect, which posts reconnectTask
 * after retryDelay while the network is up and fewer than maxRetries attempts have been made.
 * unregister drops the receiver and the service; after that, the next check removes any pending
 * task.
 */
package app.net.reconnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.NetworkUtils;

import net.valroza.log.SocketLogger;

import syvelio.mage.nio.service.NioAbstractService;

public class MessageConfig {

    // 上下文
    public NioAbstractService service = null;
    // 重试间隔
    public int retryDelay = 2 * 1000;
    // 标记注册状态
    public boolean registered = false;
    // 是否需要重连
    public boolean needReconnect = true;
    // 最大重试次数
    public int maxRetries = 3;
    // 当前重试次数
    public int retryCount = 0;

    // 重连任务调度
    public Handler handler = new Handler();
    /**
     * The Handler built with no arguments is tied to the Looper of the thread that constructed
     * this object, so this task runs there. The null check covers unregister clearing service
     * before a delayed post fires.
     */
    public Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            if (service != null)
                service.connect();
        }
    };

    public boolean isRegistered() {
        return registered;
    }

    public void resetRetryCount() {
        retryCount = 0;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public synchronized void register(@NonNull NioAbstractService s) {
        if (registered)
            return;

        registered = true;
        // 绑定服务
        service = s;
        // 注册网络变化广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        s.registerReceiver(connectivityReceiver, intentFilter);
    }

    public synchronized void unregister() {
        if (!registered)
            return;

        // The service is the Context the receiver was registered on, so the receiver must be
        // unregistered before service is cleared.
        service.unregisterReceiver(connectivityReceiver);
        registered = false;
        service = null;
    }

    /**
     * 网络状态发生变化时候进行连接处理
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction()))
                return;
            else if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
                return;

            SocketLogger.log("NioReconnectHelper.onReceiveBroadcast(CONNECTIVITY_ACTION)");

            // needReconnect starts true, so the first broadcast after creation only clears the
            // flag; that may be the sticky broadcast delivered at registration. Later broadcasts
            // run the check.
            if (needReconnect)
                needReconnect = false;
            else
                checkNeedReconnect();
        }
    };

    public void onDisconnected() {
        SocketLogger.log("NioReconnectHelper.onDisconnected()");
        checkNeedReconnect();
    }

    private synchronized void checkNeedReconnect() {
        SocketLogger.log("NioReconnectHelper.checkNeedReconnect()");

        if (handler == null)
            return;

        if (!isRegistered()) {
            handler.removeCallbacks(reconnectTask);
            return;
        }

        // With maxRetries 3, successive calls raise retryCount to 1, 2 and 3, and the fourth call
        // stops at the limit. Only resetRetryCount or a network loss sets the count back to 0.
        if (NetworkUtils.isNetworkAvailable(service)) {
            // 如果已经是最大重试次数
            if (retryCount == maxRetries) {
                SocketLogger.log("NioReconnectHelper.checkNeedReconnect: on max retry!");
                return;
            }
            // 重试次数自增
            retryCount += 1;
            SocketLogger.log("NioReconnectHelper.checkNeedReconnect: currentRetryTime = " + retryCount);
            // 如果已有重连任务，先移除
            handler.removeCallbacks(reconnectTask);
            // 延迟执行重连任务
            handler.postDelayed(reconnectTask, retryDelay);
        } else {
            retryCount = 0;
        }
    }

}
