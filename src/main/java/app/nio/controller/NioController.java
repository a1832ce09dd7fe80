/*
 * Drives one NioSocket connection and turns its MINA session events into application callbacks run
 * on an Android Handler. setHeartBeat is the only place the shared ioHandler, the timeout and the
 * subclass's codec entries reach the socket. When a session opens, an AuthHandler with a non-blank
 * token causes that token to be sent, and onReady waits for a reply that verifyLoginMessage
 * accepts; without one, onReady fires at once. Replies that fail verification before login, and
 * all messages after it, go to onMessageReceived as strings.
 */
package app.nio.controller;

import android.content.Context;
import android.os.Handler;

import net.melsatia.NetCallback;
import net.melsatia.SessionProvider;
import net.selrilin.HeartBeatMessageFactory;
import app.nio.controller.listener.ConnectedListener;
import net.valroza.log.SocketLogger;
import app.net.socket.NioSocket;
import app.task.KeyedTask;
import app.task.NamedCountTask;
import app.util.CommonUtils;

import syvelio.mage.nio.result.NioMessageResult;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public abstract class NioController implements NetCallback, SessionProvider {

    /**
     * Milliseconds, so 15 * 1000 is 15 seconds; the value is only read in setHeartBeat, so a
     * change after that call does not reach the existing socket setup.
     */
    public long timeout = 15 * 1000;

    public Context context = null;

    public AuthHandler authHandler = null;

    public ConnectedListener connectedListener;

    public NioSocket connection = new NioSocket();

    /**
     * A no-argument Handler binds to the looper of the thread that creates the controller, and
     * every posted session callback below runs on that thread.
     */
    public Handler handler = new Handler();

    public void setConnectedListener(ConnectedListener connectedListener) {
        this.connectedListener = connectedListener;
    }

    public void setAuthHandler(AuthHandler authHandler) {
        this.authHandler = authHandler;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void connect() {
        connection.destroy();
    }

    public void disconnect() {
        connection.disconnect();
    }

    public long getTimeout() {
        return timeout;
    }

    public Context getContext() {
        return context;
    }

    public AuthHandler getAuthHandler() {
        return authHandler;
    }

    public ConnectedListener getConnectedListener() {
        return connectedListener;
    }

    public boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    public boolean isLoggingIn() {
        return connection != null && connection.isConnecting();
    }

    public NioMessageResult sendMessage(KeyedTask task) {
        return connection.sendMessage(task);
    }

    public void setHeartBeat(HeartBeatMessageFactory heartBeat) {
        // Passes the timeout, the IoHandler below, the heartbeat factory and the subclass's codec
        // entries to the socket in one call.
        connection.setup(timeout, ioHandler, heartBeat, getEntries());
    }

    public void connectWith(NamedCountTask task) {
        // Uses the task's name and count as the connect arguments; an already connected socket is
        // left as is.
        if (!connection.isConnected()) {
            connection.connect(task.getName(), task.getCount());
        }
    }

    public IoHandlerAdapter ioHandler = new IoHandlerAdapter() {
        @Override
        public void sessionCreated(final IoSession session) throws Exception {

            // Posting moves the work off MINA's I/O thread, so callbacks and AuthHandler state are
            // only touched on the Handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    SocketLogger.log("NioController.IoHandler: sessionCreated()");

                    // A new session starts logged out, so the next login reply is checked again in
                    // messageReceived.
                    if (authHandler != null)
                        authHandler.setLoggedIn(false);

                }
            });

        }

        @Override
        public void sessionOpened(final IoSession session) throws Exception {

            handler.post(new Runnable() {
                @Override
                public void run() {

                    SocketLogger.log("NioController.IoHandler: sessionOpened()");

                    // 执行连接回调
                    onConnected();

                    // A blank token skips login and reports readiness at once; otherwise readiness
                    // waits for a verified reply.
                    if (authHandler != null &&
                            !CommonUtils.isBlank(authHandler.getLoginToken())) {

                        // 发送验证登录消息
                        SocketLogger.log("NioController.IoHandler: sessionOpened()  send login message...");
                        // buildKey keys this login task by the toString of the object it is given.
                        sendMessage(new KeyedTask(authHandler.getLoginToken()) {
                            @Override
                            public String buildKey(Object object) {
                                return object.toString();
                            }
                        });

                    } else if (connectedListener != null) {

                        // 无需登录验证，直接通知就绪
                        connectedListener.onReady();
                    }

                }
            });


        }

        @Override
        public void sessionClosed(IoSession session) throws Exception {

            handler.post(new Runnable() {
                @Override
                public void run() {

                    SocketLogger.log("NioController.IoHandler: sessionClosed()");

                    if (authHandler != null) {
                        authHandler.setLoggedIn(false);
                    }

                    onClosed();
                }
            });


        }

        @Override
        public void sessionIdle(IoSession session, IdleStatus status) throws Exception {

            // Runs directly on the I/O thread and only logs; idle periods do not change login
            // state.
            SocketLogger.log("NioController.IoHandler: sessionIdle()");

        }

        @Override
        public void messageReceived(final IoSession session, final Object message) throws Exception {

            handler.post(new Runnable() {
                @Override
                public void run() {

                    SocketLogger.log("NioController.IoHandler: messageReceived()  message = " + message.toString());

                    // Verification only runs while not yet logged in. For example, when the token
                    // has been sent and the first accepted reply arrives, onLoginSuccess and then
                    // onReady fire; a second identical reply skips verification and goes to
                    // onMessageReceived.
                    if (authHandler != null && !authHandler.isLoggedIn()
                            && authHandler.verifyLoginMessage(message.toString())) {

                        SocketLogger.log("NioController.IoHandler: messageReceived()  Login success!");

                        // 标记为已登录
                        authHandler.setLoggedIn(true);

                        // 回调
                        onLoginSuccess();
                        if (connectedListener != null) {
                            connectedListener.onReady();
                        }

                    } else {
                        onMessageReceived(message.toString());
                    }

                }
            });


        }

        @Override
        public void messageSent(IoSession session, Object message) throws Exception {

        }

    };

    /**
     * Called on the Handler thread right after loggedIn becomes true and before onReady.
     */
    public abstract void onLoginSuccess();

}
