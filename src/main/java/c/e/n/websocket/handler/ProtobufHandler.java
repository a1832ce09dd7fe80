/*
 * Relays channel lifecycle, inbound messages and exceptions from a Netty pipeline to a
 * SocketClient. Activation becomes onConnected, deactivation becomes onDisconnected, each non-null
 * read goes to onResult and an exception goes to onFailure.
 */
package c.e.n.websocket.handler;

import app.log.MageLog;
import c.e.n.websocket.SocketClient;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class ProtobufHandler extends ChannelInboundHandlerAdapter
{
    public static final String TAG = "PROTOCOL_BUFFER_SOCKET";

    public SocketClient client;

    public ProtobufHandler(SocketClient client)
    {
        this.client = client;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception
    {
        MageLog.infoWithTag(TAG, "channelActive");
        client.onConnected();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception
    {
        MageLog.infoWithTag(TAG, "channelInactive");
        client.onDisconnected();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception
    {
        // The read is skipped when msg or client is null; otherwise the object goes to
        // client.onResult unchanged.
        if (null != msg && null != client)
            client.onResult(msg);
    }

    /**
     * The body is empty and never calls the context, so read-complete events stop here and don't
     * reach later handlers.
     */
    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception
    {

    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception
    {
        MageLog.infoWithTag(TAG, "通道异常: " + cause.getClass().getName());
        cause.printStackTrace();
        // The channel is left open here; any response to the failure is up to the client.
        client.onFailure(cause);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception
    {
        super.userEventTriggered(ctx, evt);
    }
}
