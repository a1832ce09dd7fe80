package c.e.n.websocket.handler;

import c.e.n.websocket.SocketClient;

import com.google.protobuf.MessageLite;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * 客户端空闲心跳处理器
 */
public class ProtobufIdleHandler extends ChannelInboundHandlerAdapter
{
    public static final String TAG = "PROTOCOL_BUFFER_SOCKET";

    public SocketClient client;

    public ProtobufIdleHandler(SocketClient client)
    {
        this.client = client;
    }

    /**
     * Passes every event on first, then on WRITER_IDLE writes what client.getProtoMessage()
     * returns, unless it is null; other idle states are ignored.
     */
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception
    {
        super.userEventTriggered(ctx, evt);

        // 空闲事件触发
        if (evt instanceof IdleStateEvent
                && ((IdleStateEvent) evt).state() == IdleState.WRITER_IDLE)
        {
            final MessageLite lite = client.getProtoMessage();

            if (null != lite)
                ctx.writeAndFlush(lite);
        }
    }
}
