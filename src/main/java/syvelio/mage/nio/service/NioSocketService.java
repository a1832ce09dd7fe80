/*
 * Drives a pluggable NioController from a started service. onCreate builds the heartbeat factory,
 * controller and auth handler from the abstract factory methods, and Intents become tasks for
 * handleTask. Messages are sent on the calling thread once the controller is connected and, if it
 * has an auth handler, logged in; until then they wait in pendingTasks. The controller's onReady
 * callback replays that queue through handleTask, and each send outcome goes to the result service
 * as an Intent.
 */
package syvelio.mage.nio.service;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.nio.message.MessageCache;
import app.task.KeyedTask;
import app.task.NamedCountTask;
import app.task.TypeThreeTask;
import app.task.TypeTwoTask;
import app.nio.controller.AuthHandler;
import app.nio.controller.NioController;
import app.nio.controller.listener.ConnectedListener;
import net.valroza.log.SocketLogger;
import net.selrilin.HeartBeatMessageFactory;
import syvelio.mage.nio.result.NioMessageResult;
import syvelio.mage.nio.task.NioTask;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Nio服务
 */
public abstract class NioSocketService<T extends NioController> extends NioAbstractService
{
    // ---------------------------------------------------------------------------------------------
    //
    //                                         属性声明
    //
    // ---------------------------------------------------------------------------------------------

    /**
     * 意图动作：连接到服务器
     */
    public static final String ACTION_CONNECT = "syvelio.nio.service.connect";

    /**
     * 意图动作：发送消息
     */
    public static final String ACTION_SEND = "syvelio.nio.service.send";

    /**
     * 意图动作：从服务器断开
     */
    public static final String ACTION_DISCONNECT = "syvelio.nio.service.disconnect";

    /**
     * 意图动作：销毁
     */
    public static final String ACTION_DESTROY = "syvelio.nio.service.destroy";

    /**
     * 意图传递的消息ID
     */
    public static final String EXTRA_MESSAGE_ID = "syvelio.messageWrapper.id";

    /**
     * 心跳包规则
     */
    private HeartBeatMessageFactory protocol;

    /**
     * 客户端控制器
     */
    private T client;

    /**
     * 待处理任务队列
     */
    private ConcurrentLinkedQueue<NioTask> pendingTasks = new ConcurrentLinkedQueue<>();

    // ---------------------------------------------------------------------------------------------
    //
    //                                       方法实现
    //
    // ---------------------------------------------------------------------------------------------

    /**
     * 创建客户端
     */
    @NonNull
    public abstract T createClient();

    /**
     * 创建协议
     */
    @NonNull
    public abstract HeartBeatMessageFactory createProtocol();

    /**
     * 创建监听体
     */
    public abstract AuthHandler createListener();

    // ---------------------------------------------------------------------------------------------
    //
    //                                      控制器
    //
    // ---------------------------------------------------------------------------------------------

    public T getClient() {
        // Null until onCreate has run, because the controller is created there.
        return client;
    }

    // ---------------------------------------------------------------------------------------------
    //
    //                                    Service生命周期
    //
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onCreate() {
        super.onCreate();
        // The controller is configured in full here: context, auth handler, ready listener and
        // heartbeat. Tasks handled before onCreate would find client null.
        protocol = createProtocol();
        client = createClient();
        client.setContext(this);
        client.setAuthHandler(createListener());
        client.setConnectedListener(new ConnectedListener() {
            @Override
            public void onReady() {
                // Drains tasks queued while disconnected or not logged in. Each one goes back
                // through handleTask, so every send is checked again against the connection and
                // login state.
                while (!pendingTasks.isEmpty()) {
                    handleTask(pendingTasks.poll());
                }
            }
        });
        client.setHeartBeat(protocol);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every destroy passes through the TypeThreeTask branch, so the controller is torn down
        // whichever way the service was stopped.
        this.handleTask(new TypeThreeTask());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(ACTION_CONNECT)) {
                SocketLogger.log("NioSocketService.onStartCommand: receive ACTION_CONNECT");
                this.connect();
            } else if (intent.getAction().equals(ACTION_SEND)) {
                SocketLogger.log("NioSocketService.onStartCommand: receive ACTION_SEND");
                KeyedTask message = MessageCache.getMessageById(intent.getStringExtra(EXTRA_MESSAGE_ID));
                if (message != null) {
                    this.handleTask(message);
                }
            } else if (intent.getAction().equals(ACTION_DISCONNECT)) {
                SocketLogger.log("NioSocketService.onStartCommand: receive ACTION_DISCONNECT");
                this.disconnect();
            } else if (intent.getAction().equals(ACTION_DESTROY)) {
                SocketLogger.log("NioSocketService.onStartCommand: receive ACTION_DESTROY");
                // Here ACTION_DESTROY only stops the service, and the teardown runs from
                // onDestroy.
                this.stopSelf();
            }
        }

        return START_STICKY;
    }

    // ---------------------------------------------------------------------------------------------
    //
    //                                              Task
    //
    // ---------------------------------------------------------------------------------------------

    public void handleTask(@NonNull NioTask task) {

        // A NamedCountTask passes its name and count to the controller's connectWith. TypeTwoTask
        // and TypeThreeTask only reach the controller and leave pendingTasks as they are.
        if (task instanceof NamedCountTask) {

            // 连接到服务器
            this.client.connectWith((NamedCountTask) task);

        } else if (task instanceof TypeTwoTask) {

            // 断开与服务器的连接
            this.client.disconnect();

        } else if (task instanceof TypeThreeTask) {

            // 销毁：NioController.connect() 调用 NioSocket.destroy()，关闭会话并释放连接器与线程
            this.client.connect();

        } else if (task instanceof KeyedTask) {

            // 发送消息给服务器
            KeyedTask message = (KeyedTask) task;
            // result is set only on the direct-send path. Queued tasks post nothing now and are
            // sent later through onReady.
            NioMessageResult result;

            // When not connected, the task is queued and connect is called only if the controller
            // is not already logging in, so repeated sends during a login start no extra connects.
            if (client.isConnected()) {

                // 如果已经连接，且AuthHandler符合需求，则直接发送。
                if (client.getAuthHandler() == null || (client.getAuthHandler() != null && client.getAuthHandler().isLoggedIn())) {
                    // The send runs on the thread that called handleTask, the main thread for
                    // ACTION_SEND, which waits until sendMessage returns its result.
                    result = client.sendMessage(message);
                    Intent intent = new Intent(NioResultService.ACTION_MESSAGE_RESULT);
                    intent.putExtra("result", result);
                    intent.setClass(this, NioSocketService.this.getResultServiceClass());
                    // The result service receives the outcome by ACTION_MESSAGE_RESULT and the
                    // "result" extra.
                    startService(intent);

                } else {
                    // 如果AuthHandler不为空，且结果没有登录成功，则放进等待队列
                    pendingTasks.offer(task);
                }


            } else {
                // 如果尚未连接，先放入待发送队列，连接成功后，再逐个发送
                pendingTasks.offer(task);
                // 如果不是在登录过程中，则连接服务器
                if (!client.isLoggingIn())
                    connect();
            }


        }
    }

}
