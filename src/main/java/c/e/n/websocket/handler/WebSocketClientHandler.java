/*
 * Drives the client side of the WebSocket upgrade and turns incoming frames into WebSocketClient
 * callbacks. On activation it sends the handshaker's upgrade request, and the first read is taken
 * as the aggregated HTTP response that finishes the handshake. After that each read is a frame:
 * text goes to onMessage, while a close frame or any error closes the channel. Channel shutdown is
 * reported as onDisconnected. It depends on WebSocketClient having set the handshaker before the
 * connection opens.
 */
package c.e.n.websocket.handler;

import app.log.MageLog;
import c.e.n.websocket.WebSocketClient;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketHandshakeException;
import io.netty.util.CharsetUtil;
import io.netty.util.ReferenceCountUtil;

/**
 * WebSocket客户端处理器
 * <p>
 * 该处理器对应netty客户端用于处理服务端返回的消息
 */
public class WebSocketClientHandler extends ChannelInboundHandlerAdapter
{
    public static final String TAG = "WEB_SOCKET";

    // WebSocket客户端
    public WebSocketClient client;

    public WebSocketClientHandler(WebSocketClient client)
    {
        this.client = client;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception
    {
        // Sends the upgrade request as soon as TCP is up; onConnected follows immediately, before
        // the server has answered.
        client.getHandshaker().handshake(ctx.channel());

        MageLog.infoWithTag(TAG, "通道已激活");

        client.onConnected();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception
    {
        MageLog.infoWithTag(TAG, "通道已关闭");

        // Fires for every close, whether it comes from the server, a close frame, an error or the
        // group shutdown, so onDisconnected is the common signal that the link is gone.
        client.onDisconnected();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception
    {
        Channel ch = ctx.channel();
        try
        {
        // While the handshaker exists and isn't complete, the message must be the upgrade
        // response. Once finishHandshake succeeds, the handshaker reworks the pipeline so later
        // reads arrive as WebSocket frames and take the else branch.
        if (null != client.getHandshaker() && !client.getHandshaker().isHandshakeComplete())
        {
            try
            {
                FullHttpResponse response = (FullHttpResponse) msg;
                client.getHandshaker().finishHandshake(ch, response);

                MageLog.infoWithTag(TAG, "WebSocket握手已完成: " + response.headers());

                // After a successful upgrade the client is notified through onClosed.
                client.onClosed();
            }
            catch (WebSocketHandshakeException e)
            {
                // A rejected upgrade is logged here, with its status and body, and the channel closed.
                FullHttpResponse response = (FullHttpResponse) msg;

                MageLog.infoWithTag(TAG, "WebSocket握手失败: status = "
                        + response.status() + " , reason = " + response.content().toString(CharsetUtil.UTF_8));
                ch.close();
            }
            catch (Exception e)
            {
                MageLog.infoWithTag(TAG, "WebSocket握手失败: " + e.getMessage());
                // Other failures, such as a ClassCastException when the first message isn't a full
                // HTTP response, are logged and the channel is closed as well.
                ch.close();
            }
        }
        else
        {
            //非握手消息，不可能出现这样的消息
            if (msg instanceof FullHttpResponse)
            {
                FullHttpResponse response = (FullHttpResponse) msg;
                throw new IllegalStateException(
                        "Unexpected FullHttpResponse (getStatus=" + response.status() +
                                ", content=" + response.content().toString(CharsetUtil.UTF_8) + ")");
            }

            // A message of any other type makes this cast throw, and the exception goes to
            // exceptionCaught, which closes the channel.
            WebSocketFrame frame = (WebSocketFrame) msg;
            if (frame instanceof TextWebSocketFrame)
            {
                TextWebSocketFrame textFrame = (TextWebSocketFrame) frame;

                String content = textFrame.text();

                MageLog.infoWithTag(TAG, "收到消息: " + content);

                client.onMessage(content);
            }
            else if (frame instanceof BinaryWebSocketFrame)
            {
                // Binary frames are logged and dropped; nothing reaches the client.
                MageLog.infoWithTag(TAG, "消息类型错误：BinaryWebSocketFrame");
            }
            else if (frame instanceof PongWebSocketFrame)
            {
                System.out.println("WebSocket Client received pong");
            }
            else if (frame instanceof CloseWebSocketFrame)
            {
                MageLog.infoWithTag(TAG, "收到关闭请求：CloseWebSocketFrame");
                // The channel is closed here without sending a close frame back; channelInactive
                // then reports onDisconnected.
                ch.close();
            }
        }
        }
        finally
        {
            // The message is released on every path, including the thrown IllegalStateException,
            // because this handler is the last in the pipeline; the text has already been copied
            // out as a String.
            ReferenceCountUtil.release(msg);
        }
    }

    /**
     * Read-complete events stop here without being passed on.
     */
    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception
    {

    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception
    {
        MageLog.infoWithTag(TAG, "通道异常: " + cause.toString());
        // Closing the channel ends connect's wait on closeFuture and leads to channelInactive, so
        // pipeline errors reach the listener as onDisconnected rather than onError.
        ctx.channel().close();
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception
    {
        // Passes user events, such as the idle events, on along the pipeline unchanged.
        super.userEventTriggered(ctx, evt);
    }
}
