/*
 * Runs a netty-based WebSocket client inside a started service, using the same Intent actions and
 * task types as the other socket services. handleTask builds the client from the subclass's config
 * and headers, connects it asynchronously, closes it, stops the service or queues a message.
 * Queued messages go out on a thread pool only when the client exists, its channel is active, it
 * is not connecting and the listener-set connected flag is true; otherwise they wait. On close,
 * anything still queued is reported to the result service as failed.
 */
package syvelio.mage.nio.service;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.nio.message.MessageCache;
import c.e.n.websocket.WebSocketClient;
import app.net.callback.ConnectionListener;
import app.net.callback.TextSupplier;
import app.net.config.DefaultSocketConfig;
import app.task.KeyedTask;
import app.task.NamedCountTask;
import app.task.TypeThreeTask;
import app.task.TypeTwoTask;
import net.valroza.log.SocketLogger;
import syvelio.mage.nio.result.NioMessageResult;
import syvelio.mage.nio.task.NioTask;

import io.netty.handler.codec.http.HttpHeaders;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class NioWebSocketService extends NioAbstractService implements ConnectionListener, TextSupplier
{
    // ---------------------------------------------------------------------------------------------
    //
    //                                         属性声明
    //
    // ---------------------------------------------------------------------------------------------

    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Messages waiting for a flush. Each send task and onClosed call flushMessages, and
     * closeClient turns what is left into failures.
     */
    private ConcurrentLinkedQueue<KeyedTask> messageQueue = new ConcurrentLinkedQueue<>();

    private WebSocketClient webSocketClient;

    /**
     * Written only by the ConnectionListener callbacks and read by flushMessages as its last gate
     * before sending.
     */
    private boolean connected = false;

    // ---------------------------------------------------------------------------------------------
    //
    //                                        连接管理
    //
    // ---------------------------------------------------------------------------------------------

    private synchronized void closeClient() {
        // Does nothing when no client exists, so a repeated TypeTwoTask or TypeThreeTask reports
        // no failures.
        if (this.webSocketClient != null) {
            this.webSocketClient.close();
            this.webSocketClient = null;
            // With the field null, a later flush calls connect instead of sending, and the next
            // NamedCountTask builds a new client.
            failPendingMessages();
        }
    }

    private synchronized void flushMessages() {
        // A missing client or an inactive channel triggers connect and returns, keeping the queue
        // for a later flush.
        if (this.webSocketClient == null || !this.webSocketClient.isChannelActive()) {
            this.connect();
            return;
        }
        if (this.webSocketClient.isConnecting())
            return;

        // Even with an active channel, nothing is sent until the listener has set connected.
        if (!this.connected)
            return;

        // One pool task per message, so sends may overlap and results may arrive in any order.
        while (messageQueue.size() > 0) {
            final KeyedTask message = messageQueue.poll();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Reads the field once, so the null check and the send share one reference; if
                    // the client is gone by then, the message is skipped.
                    WebSocketClient client = webSocketClient;
                    if (client != null && message != null) {
                        NioMessageResult result = client.sendMessage(NioWebSocketService.this, message);
                        // This action string equals NioResultService.ACTION_MESSAGE_RESULT, so the
                        // result service handles the Intent.
                        Intent intent = new Intent("syvelio.nio.message.result");
                        intent.putExtra("result", result);
                        intent.setClass(NioWebSocketService.this, NioWebSocketService.this.getResultServiceClass());
                        startService(intent);
                    }
                }
            });
        }
    }

    /**
     * On the pool, reports each queued message as failed with code -3 and its task id, through the
     * same result-service Intent as a normal send.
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
                    intent.setClass(NioWebSocketService.this, NioWebSocketService.this.getResultServiceClass());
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

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(NioSocketService.ACTION_CONNECT)) {
                SocketLogger.log("NioSocketService.onStartCommand: receive ACTION_CONNECT");
                this.connect();
            } else if (intent.getAction().equals(NioSocketService.ACTION_SEND)) {
                SocketLogger.log("NioSocketService.onStartCommand: receive ACTION_SEND");
                KeyedTask message = MessageCache.getMessageById(intent.getStringExtra(NioSocketService.EXTRA_MESSAGE_ID));
                if (message != null) {
                    this.handleTask(message);
                }
            } else if (intent.getAction().equals(NioSocketService.ACTION_DISCONNECT)) {
                SocketLogger.log("NioSocketService.onStartCommand: receive ACTION_DISCONNECT");
                this.disconnect();
            } else if (intent.getAction().equals(NioSocketService.ACTION_DESTROY)) {
                SocketLogger.log("NioSocketService.onStartCommand: receive ACTION_DESTROY");
                // ACTION_DESTROY closes the client and stops the service directly through the
                // TypeThreeTask branch.
                this.handleTask(new TypeThreeTask());
            }
        }

        return START_STICKY;
    }

    // ---------------------------------------------------------------------------------------------
    //
    //                                                Handler
    //
    // ---------------------------------------------------------------------------------------------

    public void handleTask(@NonNull NioTask task) {
        // Setup runs once per client: the listener, headers and this service as text supplier are
        // attached before the first connectAsync.
        if (task instanceof NamedCountTask) {

            if (this.webSocketClient == null) {
                this.webSocketClient = new WebSocketClient(this.createProtocol());
                this.webSocketClient.setListener(this);
                this.webSocketClient.setHeaders(this.createHeaders());
                this.webSocketClient.setRequest(this);
            }

            NamedCountTask namedCountTask = (NamedCountTask) task;
            // The target is "name:count"; for example, name "a" and count 5 give "a:5".
            this.webSocketClient.connectAsync(namedCountTask.getName() + ":" + namedCountTask.getCount());

        } else if (task instanceof TypeTwoTask) {

            this.closeClient();

        } else if (task instanceof TypeThreeTask) {

            // Closing first reports queued messages as failed before the service stops.
            this.closeClient();
            this.stopSelf();

        } else if (task instanceof KeyedTask) {

            // 缓存数据，等待连接成功后flush所有数据
            messageQueue.offer((KeyedTask) task);
            // flush
            this.flushMessages();
        }
    }

    // ---------------------------------------------------------------------------------------------
    //
    //                                    ConnectionListener
    //
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onDisconnected() {
        // Clearing the flag makes flushMessages hold messages until a callback sets it again.
        this.connected = false;
    }

    @Override
    public void onClosed() {
        this.connected = true;
        this.flushMessages();
    }

    // ---------------------------------------------------------------------------------------------
    //
    //                                     方法实现
    //
    // ---------------------------------------------------------------------------------------------

    public abstract HttpHeaders createHeaders();

    /**
     * Read together with createHeaders only when handleTask builds a new client.
     */
    public abstract DefaultSocketConfig createProtocol();
}
