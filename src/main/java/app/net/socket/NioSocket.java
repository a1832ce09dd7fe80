/*
 * Wraps an Apache MINA NioSocketConnector. setup builds the connector and its filter chain,
 * connect opens a session on a single-thread executor, sendMessage writes a task and blocks until
 * the write completes, and destroy tears everything down. Connection events and failures reach the
 * IoHandler passed to setup. Most methods lock this object, so a blocking write delays disconnect,
 * destroy and isConnected. setup must run before connect, and again after destroy, because destroy
 * clears the connector.
 */
package app.net.socket;

import androidx.annotation.NonNull;

import app.nio.codec.CodecConfig;

import app.task.KeyedTask;

import app.util.CommonUtils;

import net.melsatia.ErrorMessages;

import net.selrilin.HeartBeatMessageFactory;

import net.valroza.log.SocketLogger;

import syvelio.mage.nio.result.NioMessageResult;

import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * socket异步连接
 */
public class NioSocket {

    /**
     * Created lazily by connect and shut down by destroy; it is replaced whenever it is null or
     * shut down.
     */
    public ExecutorService executor;

    // 连接器
    public volatile NioSocketConnector connector;
    // 连接结果
    public volatile ConnectFuture connectFuture;
    /**
     * Assigned from the connect task's thread, hence volatile; disconnect closes the session but
     * keeps the reference.
     */
    public volatile IoSession session;

    // 异步连接任务
    public FutureTask<Boolean> connectTask;

    /**
     * Set by connect and cleared by the connect task on success or failure, so a second connect
     * while an attempt runs is ignored.
     */
    public volatile boolean connecting = false;

    public NioSocket() {
        SocketLogger.log("NioSocket.NioSocket()");
    }

    /**
     * 是否已连接
     */
    public synchronized boolean isConnected() {
        // Returns true only if the connector is active, the connect future completed with a
        // connection, and the session is still connected.
        SocketLogger.log("NioSocket.isConnected()");

        return connector != null && connector.isActive() && connectFuture != null && connectFuture.isConnected() && session != null && session.isConnected();

    }

    public boolean isConnecting() {
        return connecting;
    }

    // 断开连接
    public synchronized void disconnect() {
        // Closes only the session; the connector stays, so connect can be called again without
        // setup.
        if (session != null && session.isConnected()) {
            session.closeNow();
            SocketLogger.log("NioSocket.disconnect: session.closeNow()");
        }
    }

    /**
     * 设置Socket
     */
    public synchronized void setup(long connectTimeout,
                                   @NonNull IoHandler handler,
                                   HeartBeatMessageFactory heartBeatMessageFactory,
                                   CodecConfig... codecConfigs) {
        SocketLogger.log("NioSocket.setup()");

        // 创建连接处理管理器
        connector = new NioSocketConnector();
        // 连接超时时间
        connector.setConnectTimeoutMillis(connectTimeout);
        // 绑定处理器
        connector.setHandler(handler);

        // Codec filters are appended in array order, so the first config sits nearest the socket.
        // The keep-alive filter goes after all of them.
        if (codecConfigs != null && codecConfigs.length > 0) {
            for (int i = 0; i < codecConfigs.length; i++) {
                connector.getFilterChain().addLast(codecConfigs[i].getName(),
                        new ProtocolCodecFilter(codecConfigs[i].getCodecFactory()));
            }
        }

        // Without a factory, no KeepAliveFilter is added and no heartbeat is sent.
        if (heartBeatMessageFactory != null)
            connector.getFilterChain().addLast(heartBeatMessageFactory.getName(),
                    new KeepAliveFilter(
                            heartBeatMessageFactory,
                            heartBeatMessageFactory.getIdleStatus(),
                            heartBeatMessageFactory.getTimeoutHandler(),
                            heartBeatMessageFactory.getInterval(),
                            heartBeatMessageFactory.getTimeout()));

    }

    /**
     * 异步发起连接，正在连接时不重复发起
     */
    public synchronized void connect(final String host, final int port) {
        SocketLogger.log("NioSocket.connect(" + host + "," + port + ")");

        // The check and the set both run under the monitor, so two threads cannot start an attempt
        // at the same time.
        if (connecting)
            return;
        else
            connecting = true;

        // 创建异步连接任务
        connectTask = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // awaitUninterruptibly blocks only the executor thread. getSession throws when the
                // attempt failed, which sends control to the catch block.
                try {
                    // 创建远端地址对象
                    InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
                    // 进行连接
                    connectFuture = connector.connect(remoteAddress);
                    // 等待连接完成
                    connectFuture.awaitUninterruptibly();
                    // 获取会话
                    session = connectFuture.getSession();

                    // 解除正在连接状态
                    connecting = false;
                } catch (Exception e) {
                    // 连接失败后解除正在连接状态
                    connecting = false;

                    // 连接中失败 等同于 连接已关闭
                    NioSocketConnector currentConnector = connector;
                    // The connector is copied to a local because destroy may null the field
                    // concurrently. The handler is told of the error and then of a closed session,
                    // both with a null session, so it must accept null.
                    if (currentConnector != null) {
                        currentConnector.getHandler().exceptionCaught(null, new Throwable(e.getMessage(), e.getCause()));
                        currentConnector.getHandler().sessionClosed(null);
                    }
                    return false;
                }

                return true;
            }
        });

        // 运行异步连接任务
        if (executor == null || executor.isShutdown()) {
            // After destroy the executor is shut down and nulled, so a fresh one is created here.
            executor = Executors.newSingleThreadExecutor();
        }

        // 执行任务
        executor.submit(connectTask);
    }

    /**
     * Returns a result keyed by the task id. A failure carries code -6 for a blank key, -3 when no
     * session is connected, and -4 when the write fails or returns no future, each with the
     * matching text from ErrorMessages.
     */
    public synchronized NioMessageResult sendMessage(KeyedTask keyedTask) {
        SocketLogger.log("NioSocket.sendMessage() id = " + keyedTask.getTaskId());

        NioMessageResult result = new NioMessageResult(keyedTask.getTaskId());

        // 如果消息为空，返回错误
        if (keyedTask == null || CommonUtils.isBlank(keyedTask.getKey())) {
            result.setSuccess(false);
            result.setCode(-6);
            result.setMessage(ErrorMessages.getInstance().getMessage(-6));
            return result;
        }

        // 如果会话没连上，返回会话断开错误
        if (session == null || !session.isConnected()) {
            result.setSuccess(false);
            result.setCode(-3);
            result.setMessage(ErrorMessages.getInstance().getMessage(-3));
            return result;
        }

        // write()出来的是WriteFuture,等待WriteFuture.isWritten()返回true，说明已经写完
        WriteFuture writeFuture = session.write(keyedTask);
        // 如果写入失败
        if (writeFuture == null) {
            result.setSuccess(false);
            result.setCode(-4);
            result.setMessage(ErrorMessages.getInstance().getMessage(-4));
            return result;
        }

        // 等待写完
        writeFuture.awaitUninterruptibly();
        // 如果已经写完
        if (writeFuture.isWritten()) {
            // isWritten is checked only after the wait, so false here means the write finished
            // without succeeding.
            result.setSuccess(true);
            return result;
        } else {
            result.setSuccess(false);
            result.setCode(-4);
            result.setMessage(ErrorMessages.getInstance().getMessage(-4));
            return result;
        }
    }

    /**
     * Releases resources in this order: session, connect future, connector, connect task,
     * executor, nulling each one it closes. dispose(true) waits for the connector's threads to
     * end, and cancel(true) may interrupt the executor thread.
     */
    public synchronized void destroy() {
        SocketLogger.log("NioSocket.destroy()");

        if (session != null && session.isConnected()) {
            session.closeNow();
            session = null;
            SocketLogger.log("NioSocket.destroy: session.closeNow()");
        }

        if (connectFuture != null && connectFuture.isConnected()) {
            connectFuture.cancel();
            connectFuture = null;
            SocketLogger.log("NioSocket.destroy: connectFuture.cancel()");
        }

        if (connector != null && !connector.isDisposed()) {
            connector.dispose(true);
            connector = null;
            SocketLogger.log("NioSocket.destroy: connector.dispose(true)");
        }

        if (connectTask != null) {
            connectTask.cancel(true);
            connectTask = null;
            SocketLogger.log("NioSocket.destroy: futureTask.cancel(true)");
        }

        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            executor = null;
            SocketLogger.log("NioSocket.destroy: executorService.shutdown()");
        }

    }

}
