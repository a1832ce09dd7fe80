/*
 * Keeps one protobuf socket open from a started service, queuing outgoing messages and sending
 * them on a thread pool. Intents reaching onStartCommand become task objects for handleTask, which
 * creates and connects the client, closes it, stops the service or queues a message. Each send
 * outcome, real or a forced failure after close, reaches the service from getResultServiceClass as
 * an Intent carrying a NioMessageResult. The userDisconnected flag and a connectivity/screen
 * receiver decide whether a lost connection is retried after 3 seconds; closeClient sets the flag
 * and each connect task clears it.
 */
package syvelio.mage.nio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.log.MageLog;
import app.nio.message.MessageCache;
import c.e.n.websocket.SocketClient;
import app.net.callback.ProtoSupplier;
import app.net.callback.ResultCallback;
import app.net.config.ConnectionConfig;
import app.task.KeyedTask;
import app.task.NamedCountTask;
import app.task.TypeThreeTask;
import app.task.TypeTwoTask;
import net.valroza.log.SocketLogger;
import syvelio.mage.nio.result.NioMessageResult;
import syvelio.mage.nio.task.NioTask;
import app.util.NetworkUtils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class NioPortoBufSocketService extends NioAbstractService implements ResultCallback, ProtoSupplier
{
    // ---------------------------------------------------------------------------------------------
    //
    //                                         属性声明
    //
    // ---------------------------------------------------------------------------------------------

    private static final String TAG = "PROTOCOL_BUFFER_SOCKET";

    /**
     * Cached pool, so each flushed or failed message runs as its own task and flushMessages
     * returns without waiting for sends.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    private SocketClient protoBufClient;

    /**
     * Messages waiting for a connected client. flushMessages sends them, and failPendingMessages
     * reports them as failed once the client is closed.
     */
    private ConcurrentLinkedQueue<KeyedTask> messageQueue = new ConcurrentLinkedQueue<>();

    /**
     * True until the first connectivity broadcast arrives. That first event is swallowed, so
     * registering the receiver does not itself start a reconnect.
     */
    private boolean autoReconnect = true;

    /**
     * Set by closeClient and cleared by each NamedCountTask. While it is true, tryReconnect
     * schedules nothing and the screen-on check treats the drop as intended.
     */
    private boolean userDisconnected = false;

    // ---------------------------------------------------------------------------------------------
    //
    //                                  连接超时自动重连
    //
    // ---------------------------------------------------------------------------------------------

    private Handler handler = new Handler();
    /**
     * Posted by tryReconnect and removed in onDestroy. The no-argument Handler runs it on the
     * looper of the thread that built the service, where it calls the subclass's connect.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    /**
     * Schedules a connect 3000 ms later only when the user has not disconnected and NetworkUtils
     * reports a usable network; otherwise it only logs. It is reached from onDisconnected, later
     * connectivity broadcasts and the screen-on check.
     */
    private void tryReconnect() {
        Context mContext = this;
        boolean isNetworkValid = NetworkUtils.isNetworkAvailable(mContext);

        MageLog.infoWithTag(TAG, "重连检测: 网络状态 isNetworkValid = " + isNetworkValid);

        if (userDisconnected)
            MageLog.infoWithTag(TAG, "断开原因: 用户手动断开");

        if (!userDisconnected && isNetworkValid) {
            MageLog.infoWithTag(TAG, "重连结果: 3秒后尝试重连!");
            handler.postDelayed(reconnectTask, 3000);
        } else {
            MageLog.infoWithTag(TAG, "重连结果: 用户手动断开或网络不可用，取消重连!");
        }
    }

    /**
     * Registered in onCreate for connectivity changes and screen-on events, and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns early on a null intent or empty action, so the equals calls below never see
            // null.
            if (intent == null || TextUtils.isEmpty(intent.getAction()))
                return;

            String action = intent.getAction();

            // Any connectivity change after the first one goes to tryReconnect, which rechecks the
            // network and the user flag itself.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                SocketLogger.log("NioReconnectHelper.onReceiveBroadcast(CONNECTIVITY_ACTION)");

                // 忽略因为网络状态变化而带来的首次连接事件
                if (autoReconnect) {
                    autoReconnect = false;
                    return;
                }

                // 执行重连
                if (context != null)
                    tryReconnect();

            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {

                MageLog.infoWithTag(TAG, "屏幕点亮,正在检查连接状态...");

                // On screen-on, a reconnect is attempted only for a client that exists, is neither
                // connected nor connecting, and was not closed on purpose.
                if (protoBufClient != null) {
                    if (protoBufClient.isConnected())
                        MageLog.infoWithTag(TAG, "状态: 连接正常!");
                    else if (protoBufClient.isConnecting())
                        MageLog.infoWithTag(TAG, "状态: 正在连接中...");
                    else {
                        MageLog.infoWithTag(TAG, "状态: 连接已断开!");

                        if (userDisconnected)
                            MageLog.infoWithTag(TAG, "断开原因: 开发者主动断开!");
                        else {
                            MageLog.infoWithTag(TAG, "断开原因: 异常断开!");
                            tryReconnect();
                        }
                    }
                } else {
                    MageLog.infoWithTag(TAG, "状态: protoBufClient对象为空，可能已经被销毁!");
                }

            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {

                MageLog.infoWithTag(TAG, "屏幕熄灭，可能影响连接状态!");
            }
        }
    };

    // ---------------------------------------------------------------------------------------------
    //
    //                                        连接管理
    //
    // ---------------------------------------------------------------------------------------------

    private synchronized void closeClient() {
        // The drop is marked as intended before close(). A disconnect callback raised by the close
        // therefore finds userDisconnected set and schedules no retry.
        if (protoBufClient != null) {
            userDisconnected = true;
            protoBufClient.close();
            // With the field null, the next NamedCountTask builds a fresh client, and pool tasks
            // that read the field afterwards skip their send.
            protoBufClient = null;
            // Messages still queued can no longer go out on this client, so each one is reported
            // as failed.
            failPendingMessages();
        }
    }

    /**
     * Sends the queue only through a connected client. Otherwise it calls connect and returns with
     * the queue intact, leaving messages for a later call.
     */
    private synchronized void flushMessages() {
        if (protoBufClient == null || !protoBufClient.isConnected()) {
            this.connect();
            return;
        }

        if (protoBufClient.isConnecting())
            return;

        // Each poll removes one message and gives it its own pool task. Sends may therefore
        // overlap, and results may reach the result service in any order.
        while (messageQueue.size() > 0) {
            final KeyedTask message = messageQueue.poll();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Reads the field once, so the null check and the send use the same client
                    // even if closeClient clears the field meanwhile.
                    SocketClient client = protoBufClient;
                    if (client != null && message != null) {
                        // 发送
                        NioMessageResult nioMessageResult = client.send(NioPortoBufSocketService.this, message);
                        // The result service picks the outcome up in onStartCommand by this action
                        // and the "result" extra key.
                        Intent mIntent = new Intent(NioResultService.ACTION_MESSAGE_RESULT);
                        mIntent.putExtra("result", nioMessageResult);
                        mIntent.setClass(NioPortoBufSocketService.this, NioPortoBufSocketService.this.getResultServiceClass());
                        startService(mIntent);
                    }
                }
            });
        }
    }

    /**
     * Empties the queue and, on the pool, reports each message as failed with code -3 and its task
     * id. The action string equals ACTION_MESSAGE_RESULT, so the result service handles it like
     * any other failure.
     */
    private synchronized void failPendingMessages() {
        while (messageQueue.size() > 0) {
            final KeyedTask message = messageQueue.poll();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    NioMessageResult result;
                    result = new NioMessageResult(message.getTaskId());
                    result.setSuccess(false);
                    result.setCode(-3);
                    result.setMessage("发送失败: 通道不可用，请重新初始化 Nio !");
                    Intent intent = new Intent("syvelio.nio.message.result");
                    intent.putExtra("result", result);
                    intent.setClass(NioPortoBufSocketService.this, NioPortoBufSocketService.this.getResultServiceClass());
                    startService(intent);
                }
            });
        }
    }

    // ---------------------------------------------------------------------------------------------
    //
    //                                    Service生命周期
    //
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onCreate() {
        super.onCreate();
        // 注册系统事件广播:
        // 1. 网络状态变化
        // 2. 屏幕点亮
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Pairs with unregisterReceiver in onDestroy. CONNECTIVITY_ACTION is a sticky broadcast,
        // so an event can arrive right after registering; that is the one autoReconnect swallows.
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        // Cancels a pending delayed connect, so no reconnect runs after the service is gone.
        handler.removeCallbacks(reconnectTask);
        // Takes the same close-and-stop path as ACTION_DESTROY, so queued messages are reported as
        // failed.
        this.handleTask(new TypeThreeTask());
        MageLog.infoWithTag(TAG, "Service已死!");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(NioSocketService.ACTION_CONNECT)) {
                SocketLogger.log("NioSocketService.onStartCommand: receive ACTION_CONNECT");
                this.connect();
            } else if (intent.getAction().equals(NioSocketService.ACTION_SEND)) {
                SocketLogger.log("NioSocketService.onStartCommand: receive ACTION_SEND");
                // Only the message id travels in the Intent. The message is fetched from
                // MessageCache, and an id that is not found is ignored.
                KeyedTask message = MessageCache.getMessageById(intent.getStringExtra(NioSocketService.EXTRA_MESSAGE_ID));
                if (message != null) {
                    this.handleTask(message);
                }
            } else if (intent.getAction().equals(NioSocketService.ACTION_DISCONNECT)) {
                SocketLogger.log("NioSocketService.onStartCommand: receive ACTION_DISCONNECT");
                this.disconnect();
            } else if (intent.getAction().equals(NioSocketService.ACTION_DESTROY)) {
                SocketLogger.log("NioSocketService.onStartCommand: receive ACTION_DESTROY");
                this.handleTask(new TypeThreeTask());
            }
        }

        // With START_STICKY the system restarts a killed service with a null intent, which the
        // check at the top handles.
        return START_STICKY;
    }

    // ---------------------------------------------------------------------------------------------
    //
    //                                              Handler
    //
    // ---------------------------------------------------------------------------------------------

    public void handleTask(@NonNull NioTask task) {
        // A NamedCountTask builds the client once, wiring this service as its listener and proto
        // provider, then connects to "name:count"; for example, name "a" and count 5 give "a:5".
        if (task instanceof NamedCountTask) {

            // socket对象若未创建，则创建之
            if (this.protoBufClient == null) {
                this.protoBufClient = new SocketClient(createProtocol());
                this.protoBufClient.setListener(this);
                this.protoBufClient.setProtoProvider(this);
            }

            NamedCountTask namedCountTask = (NamedCountTask) task;

            // 手动连接时重置 userDisconnected
            userDisconnected = false;

            // An existing client is reused for the new connect, so a reconnect after a drop does
            // not build a new one.
            this.protoBufClient.connect(namedCountTask.getName() + ":" + namedCountTask.getCount());


        } else if (task instanceof TypeTwoTask) {

            // 关闭socket
            this.closeClient();

        } else if (task instanceof TypeThreeTask) {

            // 关闭服务
            this.closeClient();
            // stopSelf leads to onDestroy, which runs a TypeThreeTask again. By then closeClient
            // finds the client null and does nothing.
            stopSelf();

        } else if (task instanceof KeyedTask) {

            // 缓存数据，等待连接成功后flush所有数据
            messageQueue.offer((KeyedTask) task);
            // The message is queued before flushing, so a message sent while disconnected waits in
            // the queue rather than being dropped.
            this.flushMessages();
        }
    }

    // ---------------------------------------------------------------------------------------------
    //
    //                                     抽象方法实现.
    //
    // ---------------------------------------------------------------------------------------------

    public abstract ConnectionConfig createProtocol();

    @Override
    public void onDisconnected() {
        // Each drop reported by the client goes through tryReconnect, which decides from the user
        // flag and the network whether to retry.
        tryReconnect();
    }

    @Override
    public void onFailure(Throwable e) {

    }
}
