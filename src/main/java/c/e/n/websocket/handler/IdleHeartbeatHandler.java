/*
 * Sends a heartbeat text frame when the channel has gone a writer-idle period without writing. It
 * sits in the pipeline behind WebSocketClient's IdleStateHandler and asks the client for a new
 * frame each time.
 */
package c.e.n.websocket.handler;

import app.log.MageLog;
import c.e.n.websocket.WebSocketClient;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * 客户端空闲心跳处理器
 */
public class IdleHeartbeatHandler extends ChannelInboundHandlerAdapter
{
    public static final String TAG = "WEB_SOCKET";

    public WebSocketClient client;

    public IdleHeartbeatHandler(WebSocketClient client)
    {
        this.client = client;
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception
    {
        // Forwarding first lets WebSocketClientHandler still see every event, including the idle
        // ones.
        super.userEventTriggered(ctx, evt);

        // 空闲事件触发
        if (evt instanceof IdleStateEvent
                && ((IdleStateEvent) evt).state() == IdleState.WRITER_IDLE)
        {
            final Object message = client.createTextFrame();

            if (null != message)
            {
                // ctx.writeAndFlush starts from this handler's position, so the frame passes only
                // the handlers before it on the way out; the write isn't awaited, so the log line
                // runs whether or not it succeeds.
                ctx.writeAndFlush(message);

                MageLog.infoWithTag(TAG, "发送心跳: " + message);
            }
        }
    }
}
