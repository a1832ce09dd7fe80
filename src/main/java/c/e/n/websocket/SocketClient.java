/*
 * Manages one Protobuf-over-TCP connection with Netty and relays its events to a listener on the
 * thread that owns mainHandler. connect() hands the work to a single-thread executor, which builds
 * the pipeline from ConnectionConfig and then blocks on the channel until it closes. The pipeline
 * handlers receive this client as their ResultCallback and report back through it. The event loop
 * group is a static field shared by all instances; each new connection attempt and close() shut
 * the current group down. send() writes a KeyedTask value synchronously and reports the outcome as
 * a NioMessageResult.
 */
package c.e.n.websocket;

import android.content.Context;
import android.os.Handler;

import app.util.NetworkUtils;

import app.net.callback.ProtoSupplier;
import app.net.callback.ResultCallback;
import app.net.config.ConnectionConfig;
import app.net.codec.frame.HeaderCheckDecoder;
import app.net.codec.frame.HeaderPrepender;
import app.log.MageLog;
import app.task.KeyedTask;
import c.e.n.websocket.handler.ProtobufHandler;
import c.e.n.websocket.handler.ProtobufIdleHandler;

import syvelio.mage.nio.result.NioMessageResult;

import com.google.protobuf.MessageLite;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 基于Netty的Protobuf Socket客户端
 */
public class SocketClient implements ResultCallback
{

    /**
     * Log tag for every MageLog line this class writes.
     */
    public static final String TAG = "PROTOCOL_BUFFER_SOCKET";

    /**
     * 连接配置对象
     */
    public ConnectionConfig config;

    /**
     * 线程工作组
     */
    public static EventLoopGroup group;

    /**
     * 外部关于连接线程所使用的监听器
     */
    public ResultCallback listener;

    /**
     * 生成协议对象的提供者
     */
    public ProtoSupplier protoProvider;

    /**
     * 连接线程的关闭任务
     */
    public ExecutorService closeExecutor;

    /**
     * 连接线程的连接任务
     */
    public ExecutorService connectExecutor;

    /**
     * socket连接通道
     */
    public Channel channel;

    /**
     * 启动辅助类
     */
    public Bootstrap bootstrap;

    /**
     * 自定义的责任链
     */
    public ProtobufHandler outboundHandler;

    /**
     * 闲置事件处理链
     */
    public ProtobufIdleHandler inboundHandler;

    /**
     * 是否在连接中
     */
    public boolean connecting = false;

    /**
     * 主线程控制器，用于安全地刷新数据
     */
    public Handler mainHandler = new Handler();

    /**
     * The field initializer new Handler() binds to the Looper of the thread running this
     * constructor. The client must therefore be created on a thread that has a Looper, and all
     * listener callbacks run on that thread.
     */
    public SocketClient(ConnectionConfig config)
    {
        this.config = config;
    }

    /**
     * True from the moment connect() accepts a request until a connected, disconnected or error
     * callback, or the worker's failure path, clears it.
     */
    public boolean isConnecting()
    {
        return connecting;
    }

    @Override
    public void onConnected()
    {
        // Cleared before posting, so isConnecting() is already false when the listener runs.
        connecting = false;
        runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != listener)
                    listener.onConnected();
            }
        });
    }

    @Override
    public void onConnecting()
    {
        // Set on the calling thread, while the listener notification is posted and runs later on
        // the handler thread.
        connecting = true;

        MageLog.infoWithTag(TAG, "正在连接...");

        runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != listener)
                    listener.onConnecting();
            }
        });
    }

    /**
     * 内部连接方法，由连接线程池执行
     *
     * @param address 连接地址
     */
    private void connectInternal(String address)
    {
        // A second attempt while one is in progress is dropped by connect().
        onConnecting();

        // Runs on the connect executor thread and returns only when the channel closes or an
        // exception occurs, so that thread is held for the whole connection.
        try
        {
            // 如果有上一个线程，就先关闭，置空
            if (null != group)
            {
                // group is static, so this also stops a group left by another instance or an
                // earlier attempt and closes any channel registered on it. sync() waits for
                // termination before a new group is made.
                group.shutdownGracefully().sync();
                group = null;
            }

            // Always true after the block above, so each attempt gets a fresh group.
            if (null == group)
                group = new NioEventLoopGroup();

            // 连接到服务端
            final URI uri = new URI(address);

            MageLog.infoWithTag(TAG, "连接地址: " + address);

            // 初始化辅助类
            bootstrap = new Bootstrap();
            bootstrap.group(group);

            // 初始化处理器
            outboundHandler = new ProtobufHandler(this);
            // The handlers are created once per attempt. The initializer below reads them back
            // through the static getters, so the pipeline uses the instances made here.
            inboundHandler = new ProtobufIdleHandler(this);

            // 打开连接
            bootstrap.option(ChannelOption.SO_KEEPALIVE, true).option(ChannelOption.SO_REUSEADDR, true).option(ChannelOption.SO_RCVBUF, config.getReadBufferSize())
                    .option(ChannelOption.SO_SNDBUF, config.getWriteBufferSize()).option(ChannelOption.CONNECT_TIMEOUT_MILLIS, config.getConnectTimeout()).option(ChannelOption.SO_LINGER, 1)
                    .option(ChannelOption.TCP_NODELAY, true).option(ChannelOption.ALLOW_HALF_CLOSURE, false).channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<Channel>()
                    {
                        // Inbound bytes pass IdleCtrl, the prefix decoder, the protobuf decoder
                        // and then the two custom handlers. Outbound writes from the tail hit the
                        // protobuf encoder first and the prefix encoder after it, so the prefix is
                        // added to already serialized bytes. The idle handler takes the read
                        // timeout for both reader and all-idle limits, and the write timeout for
                        // the writer limit, in milliseconds.
                        @Override
                        public void initChannel(Channel channel) throws Exception
                        {
                            ChannelPipeline pipeline = channel.pipeline();

                            // 超时控制器
                            pipeline.addLast("IdleCtrl", new IdleStateHandler(getConfig(SocketClient.this).getReadTimeout(), getConfig(SocketClient.this).getWriteTimeout(), getConfig(SocketClient.this).getReadTimeout(),
                                    TimeUnit.MILLISECONDS));

                            // 前缀编解码器，仅在配置了前缀时添加
                            if (null != getConfig(SocketClient.this).getPayload())
                            {
                                // One payload configures both prefix handlers; when getPayload()
                                // is null neither is added, and messages travel as bare protobuf
                                // bytes.
                                pipeline.addLast("prefix-Decoder", new HeaderCheckDecoder(getConfig(SocketClient.this).getPayload()));
                                pipeline.addLast("prefix-Encoder", new HeaderPrepender(getConfig(SocketClient.this).getPayload()));
                            }

                            // 解码器
                            pipeline.addLast("protoBuf-Decoder", new ProtobufDecoder(getConfig(SocketClient.this).getMessage()));
                            // 编码器
                            pipeline.addLast("protoBuf-Encoder", new ProtobufEncoder());
                            // 用于监听读写依赖
                            pipeline.addLast(getInboundHandler(SocketClient.this));
                            // 自定义责任链
                            pipeline.addLast(getOutboundHandler(SocketClient.this));
                        }
                    });

            // Only host and port of the URI are used. A URI without a port gives -1, which
            // Bootstrap rejects; that rejection and a failed connect rethrown by sync() both land
            // in the catch block. channel is assigned only after success, so isConnected() stays
            // false until then.
            channel = bootstrap.connect(uri.getHost(), uri.getPort()).sync().channel();

            // Blocks until the channel closes, for example when close() shuts the group down; a
            // normal close returns without calling onError.
            channel.closeFuture().sync();
        } catch (Exception e)
        {
            e.printStackTrace();

            MageLog.infoWithTag(TAG, "连接出错: " + e.getMessage());

            // onError clears connecting and posts the error before the group is torn down.
            onError(e);

            try
            {
                // Shutting down and clearing the group lets the next attempt start from nothing; a
                // failure here is only printed.
                group.shutdownGracefully().sync();
                group = null;
            } catch (Exception e1)
            {
                e1.printStackTrace();
            }

            connecting = false;
        }
    }

    /**
     * 获取请求协议对象
     */
    public MessageLite getProtoMessage()
    {
        // Returns null when no provider is set.
        if (null != protoProvider)
            return protoProvider.buildMessage();
        return null;
    }

    public boolean isConnected()
    {
        // Needs an assigned channel that is both active and open; a channel from an ended
        // connection stays assigned but reports false.
        return null != channel && channel.isActive() && channel.isOpen();
    }

    /**
     * Returns its argument so it can be used inline.
     */
    public static EventLoopGroup setGroup(EventLoopGroup group)
    {
        SocketClient.group = group;
        return group;
    }

    public static EventLoopGroup getGroup()
    {
        return group;
    }

    public void setListener(ResultCallback listener)
    {
        this.listener = listener;
    }

    public void setProtoProvider(ProtoSupplier protoProvider)
    {
        this.protoProvider = protoProvider;
    }

    public void runOnMainThread(Runnable runnable)
    {
        // With mainHandler null the runnable is dropped without notice.
        if (null != mainHandler)
            mainHandler.post(runnable);
    }

    public void connect(final String address)
    {
        // Rejects the call while an attempt is under way or a channel is live. Setting connecting
        // here, on the caller's thread, makes a second immediate call return before the worker has
        // even started.
        if (connecting || isConnected())
            return;
        connecting = true;

        // shutdownNow interrupts a thread still working on an earlier attempt; a sync() it is
        // blocked in then throws and takes the error path.
        if (null != connectExecutor && !connectExecutor.isShutdown())
            connectExecutor.shutdownNow();
        connectExecutor = Executors.newSingleThreadExecutor();

        Runnable connectRunner = new Runnable()
        {
            @Override
            public void run()
            {
                startConnect(SocketClient.this, address);
            }
        };
        connectExecutor.execute(connectRunner);
    }

    @Override
    public void onError(final Exception e)
    {
        // Cleared before the listener hears of the error, so a retry from inside the listener
        // passes connect()'s connecting check.
        connecting = false;
        runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != listener)
                    listener.onError(e);
            }
        });
    }

    @Override
    public void onDisconnected()
    {
        // Same order as onError: the flag first, then the posted notification.
        connecting = false;
        runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != listener)
                    listener.onDisconnected();
            }
        });
    }

    @Override
    public void onResult(final Object object)
    {
        // Results and failures leave the connecting flag untouched and are only forwarded to the
        // listener's thread.
        runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != listener)
                    listener.onResult(object);
            }
        });
    }

    /**
     * These static getters let the anonymous ChannelInitializer read the current handlers and
     * config when the channel is initialised.
     */
    public static ProtobufIdleHandler getInboundHandler(SocketClient client)
    {
        return client.inboundHandler;
    }

    public static ProtobufHandler getOutboundHandler(SocketClient client)
    {
        return client.outboundHandler;
    }

    public static ConnectionConfig getConfig(SocketClient client)
    {
        return client.config;
    }

    @Override
    public void onFailure(final Throwable e)
    {
        runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != listener)
                    listener.onFailure(e);
            }
        });
    }

    /**
     * Entry point for the connect runnable; it runs the blocking connectInternal on the executor
     * thread.
     */
    public static void startConnect(SocketClient client, String remoteAddress)
    {
        client.connectInternal(remoteAddress);
    }

    public static ResultCallback getListener(SocketClient client)
    {
        return client.listener;
    }

    /**
     * Socket发送消息任务
     *
     * @param context 用于检查网络状态的上下文对象
     * @param task    收发任务
     * @return 消息执行结果
     */
    public NioMessageResult send(Context context, KeyedTask task)
    {
        // The result carries the task's key so the caller can match it to the request; on success
        // only the success flag is set.
        NioMessageResult result = new NioMessageResult(task.getKey());

        // Codes: -1 means the network is unavailable; -3 means the channel is unavailable or the
        // write was interrupted or failed.
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            result.setSuccess(false);
            result.setCode(-1);
            result.setMessage("发送失败: 网络不可用");
            return result;
        }

        // Checked after network availability, so an offline device reports -1 even while the
        // channel still looks active.
        if (!isConnected())
        {
            result.setSuccess(false);
            result.setCode(-3);
            result.setMessage("发送失败: 通道不可用");
            return result;
        }

        // Calling send on the channel's own event loop makes sync() throw Netty's
        // BlockingOperationException, which also ends here as code -3.
        try
        {
            // Blocks the caller until the write completes. Interruption and write failures are caught here.
            channel.writeAndFlush(task.getValue()).sync();
            result.setSuccess(true);
        } catch (Exception e)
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
     * 关闭Socket通道
     */
    public void close()
    {
        MageLog.infoWithTag(TAG, "即将关闭通道!");

        // A previous close still running is interrupted before a new executor is made.
        if (null != closeExecutor && !closeExecutor.isShutdown())
            closeExecutor.shutdownNow();
        closeExecutor = Executors.newSingleThreadExecutor();

        Runnable closeRunner = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Shutting down the static group closes the channel, which releases the
                    // connect thread waiting on closeFuture(). When group is already null, the
                    // exception thrown here is absorbed by the empty catch and nothing is logged.
                    getGroup().shutdownGracefully().sync();
                    setGroup(null);
                    MageLog.infoWithTag(TAG, "通道已关闭!");
                } catch (Exception e)
                {
                }
            }
        };
        closeExecutor.execute(closeRunner);
    }

}
