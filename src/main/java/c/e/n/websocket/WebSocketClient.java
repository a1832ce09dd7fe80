/*
 * Runs one WebSocket connection over Netty and relays its events to a ConnectionListener on the
 * Android main thread. connectAsync hands connect to a fresh single-thread executor, which builds
 * a bootstrap whose pipeline ends in an IdleHeartbeatHandler and a WebSocketClientHandler; that
 * handler completes the upgrade and calls back into the on* methods here. The connecting thread
 * stays blocked until the channel closes, then shuts down the event loop group and clears the
 * connecting flag. close tears the group down from another executor, and sendMessage writes text
 * frames to whatever channel is current. The event loop group is a static field, so every instance
 * shares it.
 */
package c.e.n.websocket;

import android.content.Context;
import android.os.Handler;

import app.util.NetworkUtils;

import c.e.n.websocket.handler.IdleHeartbeatHandler;
import c.e.n.websocket.handler.WebSocketClientHandler;

import app.net.callback.ConnectionListener;
import app.net.callback.TextSupplier;
import app.net.config.DefaultSocketConfig;
import app.task.KeyedTask;
import app.log.MageLog;

import syvelio.mage.nio.result.NioMessageResult;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * WebSocket客户端
 */
public class WebSocketClient implements ConnectionListener
{
    public static final String TAG = "WEB_SOCKET";

    // 事件调度执行器
    public ExecutorService executor;

    // 关闭通道执行器
    public ExecutorService closeExecutor;

    /**
     * Shared by all instances; connect and close each shut it down and set it to null, so every
     * connect runs on a freshly created group.
     */
    public static EventLoopGroup eventLoopGroup;

    /**
     * Set by connect before the pipeline is built and set to null when the connection ends or
     * close runs; WebSocketClientHandler reads it through getHandshaker, so it must be set by the
     * time the channel becomes active.
     */
    public WebSocketClientHandshaker handshaker;

    public Bootstrap bootstrap;

    public Channel channel;

    /**
     * Guards connect against re-entry; set in onConnecting and cleared by onConnected, onError,
     * onDisconnected, onClosed and connect's finally block. It is volatile so isConnecting sees
     * writes made on Netty and executor threads.
     */
    public volatile boolean connecting = false;

    /**
     * Extra HTTP headers sent with the upgrade request; they are read when connect builds the
     * handshaker, so set them before connectAsync.
     */
    public HttpHeaders headers;

    /**
     * Source of the heartbeat text; while it is null, createTextFrame returns null and the idle
     * handler sends nothing.
     */
    public TextSupplier request;

    public WebSocketClientHandler handler;

    public IdleHeartbeatHandler idleHandler;

    public DefaultSocketConfig config;

    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * constructs the client; that thread needs a Looper, and every listener callback runs on it.
     */
    public Handler mainHandler = new Handler();

    public WebSocketClient(DefaultSocketConfig config)
    {
        this.config = config;
    }

    /**
     * Receives the callbacks on the main handler's thread; it may be null, and events are then
     * dropped.
     */
    public ConnectionListener listener;

    public WebSocketClientHandshaker getHandshaker()
    {
        return handshaker;
    }

    /**
     * Replaces the shared group without shutting down the previous one and returns the argument;
     * close uses it to clear the group after shutdown.
     */
    public static EventLoopGroup setEventLoopGroup(EventLoopGroup eventLoopGroup)
    {
        WebSocketClient.eventLoopGroup = eventLoopGroup;
        return eventLoopGroup;
    }

    public void setListener(ConnectionListener listener)
    {
        this.listener = listener;
    }

    public void setHeaders(HttpHeaders headers)
    {
        this.headers = headers;
    }

    public void setRequest(TextSupplier request)
    {
        this.request = request;
    }

    public boolean isConnecting()
    {
        return connecting;
    }

    // 私有化connect方法
    // 强制要求外部通过connectAsync来调用可以避免阻塞UI线程
    private void connect(String url)
    {
        // The check and onConnecting run under the monitor so two threads can't both pass while
        // connecting is false; the slow work below stays outside the lock.
        synchronized (this)
        {
            if (connecting)
                return;

            onConnecting();
        }

        handshaker = null;
        try
        {
            // Any group left from a previous connection is shut down and awaited first; because
            // the field is static, this also closes channels opened by other instances on that
            // group.
            if (null != eventLoopGroup)
            {
                eventLoopGroup.shutdownGracefully().sync();
                eventLoopGroup = null;
            }

            if (null == eventLoopGroup)
                // 创建EventLoop实例对象
                eventLoopGroup = new NioEventLoopGroup();

            // 连接地址
            URI uri = new URI(url);

            MageLog.infoWithTag(TAG, "连接地址: " + url);

            // Creates a V13 handshaker with no subprotocol, extensions allowed and the custom
            // headers; it produces the upgrade request sent in
            // WebSocketClientHandler.channelActive.
            handshaker = WebSocketClientHandshakerFactory
                    .newHandshaker(uri, WebSocketVersion.V13, null, true, headers);

            bootstrap = new Bootstrap();

            bootstrap.group(eventLoopGroup);

            // Fresh handlers are made for each connection and stored in fields so the initializer
            // below can fetch them through the static getters.
            handler = new WebSocketClientHandler(this);
            idleHandler = new IdleHeartbeatHandler(this);

            // Buffer sizes and the connect timeout come from the config; the timeout bounds how
            // long the connect sync below can wait before it throws and onError runs.
            bootstrap.option(ChannelOption.SO_KEEPALIVE, true)
                    .option(ChannelOption.SO_REUSEADDR, true)
                    .option(ChannelOption.SO_RCVBUF, config.getReadBufferSize())
                    .option(ChannelOption.SO_SNDBUF, config.getWriteBufferSize())
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, config.getConnectTimeout())
                    .option(ChannelOption.SO_LINGER, 1)
                    .option(ChannelOption.TCP_NODELAY, true)
                    .option(ChannelOption.ALLOW_HALF_CLOSURE, false)
                    .channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<Channel>()
                    {
                        @Override
                        public void initChannel(Channel channel) throws Exception
                        {
                            final ChannelPipeline pipeline = channel.pipeline();

                            // The IdleStateHandler arguments are the reader, writer and all-idle
                            // periods in milliseconds. A WRITER_IDLE event, raised after the
                            // second period passes without a write, travels down the pipeline and
                            // triggers the heartbeat in IdleHeartbeatHandler.
                            pipeline.addLast("IdleCtrl", new IdleStateHandler(
                                    getConfig(WebSocketClient.this).getWriteTimeout(),
                                    getConfig(WebSocketClient.this).getReadTimeout(),
                                    getConfig(WebSocketClient.this).getWriteTimeout(),
                                    TimeUnit.MILLISECONDS));

                            // HttpClientCodec plus a 40 MiB (41,943,040 byte) aggregator make the
                            // upgrade response arrive as one FullHttpResponse, which
                            // WebSocketClientHandler casts to before finishing the handshake.
                            pipeline.addLast("http-codec", new HttpClientCodec());
                            pipeline.addLast(new HttpObjectAggregator(40 * 1024 * 1024));
                            pipeline.addLast(getIdleHandler(WebSocketClient.this));
                            pipeline.addLast(getHandler(WebSocketClient.this));
                        }
                    });

            // Blocks until the TCP connect succeeds or fails; a refused or timed-out connect
            // throws and lands in the catch below.
            channel = bootstrap.connect(uri.getHost(), uri.getPort()).sync().channel();

            // Keeps this executor thread parked for the whole life of the connection. It returns
            // only when the channel closes, for example after close shuts the group down or the
            // handler closes the channel.
            channel.closeFuture().sync();
        }
        catch (Exception e)
        {
            // Any failure, including an interrupt from connectAsync's shutdownNow, is logged and
            // reported once through onError.
            e.printStackTrace();

            MageLog.infoWithTag(TAG, "连接出错: " + e.getMessage());

            onError(e);
        }
        finally
        {
            // Runs after both a normal close and a failure. It clears the handshaker, then shuts
            // down and awaits the group, and only then clears connecting, so a new connect cannot
            // start while the old group is still shutting down.
            handshaker = null;

            try
            {
                // When close has already set the group to null, this call throws and the empty
                // catch absorbs it; connecting is still cleared below.
                eventLoopGroup.shutdownGracefully().sync();
                eventLoopGroup = null;
            }
            catch (Exception e)
            {

            }

            connecting = false;
        }
    }

    /**
     * Each call replaces the connect executor, and shutdownNow interrupts a thread still blocked
     * in a previous connect, which then reports onError and cleans up. The new connect still
     * returns at once if connecting is already true.
     */
    public void connectAsync(final String url)
    {
        if (null != executor && !executor.isShutdown())
            executor.shutdownNow();

        executor = Executors.newSingleThreadExecutor();

        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                connect(url);
            }
        };

        executor.execute(runnable);
    }

    public boolean isChannelActive()
    {
        // False before the first connect. It is true only while the TCP channel is both open and
        // active, whether or not the WebSocket handshake has finished.
        return null != channel && channel.isActive() && channel.isOpen();
    }

    /**
     * Returns at once, because the shutdown runs on its own single-thread executor. Shutting down
     * the group closes the channel, which ends connect's wait on closeFuture and fires
     * channelInactive.
     */
    public void close()
    {
        MageLog.infoWithTag(TAG, "即将关闭通道!");

        if (null != closeExecutor && !closeExecutor.isShutdown())
            closeExecutor.shutdownNow();

        closeExecutor = Executors.newSingleThreadExecutor();

        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                setHandshaker(WebSocketClient.this, null);
                try
                {
                    // Throws when no group exists; the empty catch then skips the null assignment
                    // and the log line.
                    getEventLoopGroup().shutdownGracefully().sync();

                    setEventLoopGroup(null);

                    MageLog.infoWithTag(TAG, "通道已关闭!");
                }
                catch (Exception e)
                {

                }
            }
        };

        closeExecutor.execute(runnable);
    }

    @Override
    public void onConnecting()
    {
        // connect calls this while holding the monitor; the flag is set before posting, so a
        // competing connect sees it at once.
        connecting = true;

        MageLog.infoWithTag(TAG, "正在连接...");

        postToMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != getListener(WebSocketClient.this))
                    getListener(WebSocketClient.this).onConnecting();
            }
        });
    }

    /**
     * Fired from WebSocketClientHandler.channelActive, when TCP is up and the upgrade request has
     * just been sent, not when the handshake finishes.
     */
    @Override
    public void onConnected()
    {
        connecting = false;

        postToMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != getListener(WebSocketClient.this))
                    getListener(WebSocketClient.this).onConnected();
            }
        });
    }

    @Override
    public void onError(final Exception e)
    {
        connecting = false;

        postToMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != getListener(WebSocketClient.this))
                    getListener(WebSocketClient.this).onError(e);
            }
        });
    }

    @Override
    public void onDisconnected()
    {
        connecting = false;

        postToMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != getListener(WebSocketClient.this))
                    getListener(WebSocketClient.this).onDisconnected();
            }
        });
    }

    /**
     * Messages leave connecting unchanged. Each text is posted separately, so listeners see them
     * in arrival order on the main thread.
     */
    @Override
    public void onMessage(final String message)
    {
        postToMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != getListener(WebSocketClient.this))
                    getListener(WebSocketClient.this).onMessage(message);
            }
        });
    }

    @Override
    public void onClosed()
    {
        connecting = false;

        postToMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != getListener(WebSocketClient.this))
                    getListener(WebSocketClient.this).onClosed();
            }
        });
    }

    /**
     * When mainHandler is null, the event is dropped without notice.
     */
    public void postToMainThread(Runnable runnable)
    {
        if (null != mainHandler)
            mainHandler.post(runnable);
    }

    /**
     * Builds a new frame on each call, because a frame is consumed by the write that sends it; the
     * text comes from request.describe().
     */
    public Object createTextFrame()
    {
        if (null != request)
            return new TextWebSocketFrame(request.describe());
        return null;
    }

    /**
     * 发送消息
     */
    public NioMessageResult sendMessage(Context context, KeyedTask task)
    {
        // The result is keyed by the task key, which is also the text sent. The code is -1 when
        // there is no network and -3 when the channel is inactive or the write fails.
        final NioMessageResult result = new NioMessageResult(task.getKey());

        // 判断网络可用性
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            result.setSuccess(false);
            result.setCode(-1);
            result.setMessage("发送失败: 网络不可用");
            return result;
        }

        // 判断通道可用性
        if (!isChannelActive())
        {
            result.setSuccess(false);
            result.setCode(-3);
            result.setMessage("发送失败: 通道不可用");
            return result;
        }

        try
        {
            // The frame carries the task key itself as its text. sync then blocks the caller until
            // the write completes, and a failed write is thrown here and handled below, so this
            // must not run on the channel's event loop thread.
            TextWebSocketFrame textWebSocketFrame = new TextWebSocketFrame(task.getKey());

            // 将消息写到通道中
            channel.writeAndFlush(textWebSocketFrame).sync();

            // 执行结果
            result.setSuccess(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result.setSuccess(false);
            result.setCode(-3);
            result.setMessage("发送失败: 通道写出失败");

            MageLog.infoWithTag(TAG, "发送失败: " + e.getMessage());
        }

        return result;
    }

    /**
     * The posted runnables call this again on the main thread, so a listener cleared before the
     * post runs receives nothing.
     */
    public static ConnectionListener getListener(WebSocketClient client)
    {
        return client.listener;
    }

    public static DefaultSocketConfig getConfig(WebSocketClient client)
    {
        return client.config;
    }

    public static WebSocketClientHandler getHandler(WebSocketClient client)
    {
        return client.handler;
    }

    public static IdleHeartbeatHandler getIdleHandler(WebSocketClient client)
    {
        return client.idleHandler;
    }

    public static EventLoopGroup getEventLoopGroup()
    {
        return eventLoopGroup;
    }

    /**
     * Returns the value just stored; close uses it to drop the handshaker.
     */
    public static WebSocketClientHandshaker setHandshaker(WebSocketClient client, WebSocketClientHandshaker handshaker)
    {
        client.handshaker = handshaker;
        return client.handshaker;
    }

    /**
     * Runs connect on the calling thread, blocking it until the connection ends.
     */
    public static void connectInternal(WebSocketClient client, String url)
    {
        client.connect(url);
    }
}
