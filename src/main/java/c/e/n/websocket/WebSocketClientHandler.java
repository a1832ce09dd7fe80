/*
 * Connects a WebSocket version 13 client with Netty, sends the handshake when the TCP channel
 * becomes active, and prints incoming frames to standard output. The channel is closed on a close
 * frame, an exception or an all-idle timeout. connect() blocks its caller until the channel
 * closes. The same instance is the pipeline's last handler, so its handshaker field is state
 * shared between connect() and the callbacks; run only one connect at a time per instance. The
 * static event loop group is reference-counted across concurrent connect calls.
 */
package c.e.n.websocket;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketHandshakeException;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.CharsetUtil;
import io.netty.util.ReferenceCountUtil;

import java.net.URI;
import java.util.concurrent.TimeUnit;

public class WebSocketClientHandler extends ChannelInboundHandlerAdapter
{

    /**
     * All-idle limit in milliseconds for the IdleStateHandler; 0 or less disables idle detection
     * in Netty.
     */
    public int idleTimeout;

    public WebSocketClientHandshaker handshaker;

    /**
     * Value given to the SO_TIMEOUT channel option at connect.
     */
    public int timeout;

    public static EventLoopGroup group;

    /**
     * Number of connect calls currently using the shared group; guarded by the class lock.
     */
    private static int activeConnects;

    /**
     * Sends the HTTP upgrade request; connect() creates handshaker before connecting, so it is set
     * by the time this fires.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception
    {
        handshaker.handshake(ctx.channel());
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception
    {
    }

    /**
     * The first message is the upgrade response, already a FullHttpResponse thanks to
     * HttpObjectAggregator. finishHandshake switches the pipeline to WebSocket frames, so later
     * messages are frames.
     */
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception
    {
        Channel ch = ctx.channel();
        if (!handshaker.isHandshakeComplete())
        {
            try
            {
                handshaker.finishHandshake(ch, (FullHttpResponse) msg);
                System.out.println("WebSocket Client connected! response headers[sec-websocket-extensions]:{}" + ((FullHttpResponse) msg).headers());
            } catch (WebSocketHandshakeException e)
            {
                FullHttpResponse response = (FullHttpResponse) msg;
                System.out.println(String.format("WebSocket Client failed to connect,status:%s,reason:%s", response.status(), response.content().toString(CharsetUtil.UTF_8)));
                ch.close();
            } catch (Exception e)
            {
                e.printStackTrace();
                ch.close();
            }
            // Released on every handshake outcome, success or failure, since nothing else holds
            // the response.
            ReferenceCountUtil.release(msg);
            return;
        }

        // A stray HTTP response after the handshake is released first; the thrown exception then
        // reaches exceptionCaught, which closes the channel.
        if (msg instanceof FullHttpResponse)
        {
            FullHttpResponse response = (FullHttpResponse) msg;
            String error = "Unexpected FullHttpResponse (getStatus=" + response.status() + ", content=" + response.content().toString(CharsetUtil.UTF_8)
                    + ")";
            response.release();
            throw new IllegalStateException(error);
        }

        // Ping and continuation frames match no branch below and are only released, so no pong is
        // sent.
        WebSocketFrame frame = (WebSocketFrame) msg;
        if (frame instanceof TextWebSocketFrame)
        {
            TextWebSocketFrame textFrame = (TextWebSocketFrame) frame;
            System.out.println("TextWebSocketFrame:" + textFrame.text());
        } else if (frame instanceof BinaryWebSocketFrame)
        {
            BinaryWebSocketFrame binFrame = (BinaryWebSocketFrame) frame;
            System.out.println("BinaryWebSocketFrame");
        } else if (frame instanceof PongWebSocketFrame)
        {
            System.out.println("WebSocket Client received pong");
        } else if (frame instanceof CloseWebSocketFrame)
        {
            System.out.println("receive close frame");
            ch.close();
        }
        // Each frame path releases exactly once here, including the close branch.
        frame.release();
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception
    {
    }

    /**
     * Closing here ends the closeFuture() wait in connect(), which then runs its finally block.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception
    {
        cause.printStackTrace();
        ctx.channel().close();
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception
    {
        // With reader and writer limits set to 0, ALL_IDLE is the only idle state the pipeline
        // produces; any other event is passed on.
        if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.ALL_IDLE)
        {
            ctx.channel().close();
        } else
        {
            super.userEventTriggered(ctx, evt);
        }
    }

    public void connect(String ws)
    {
        try
        {
            synchronized (WebSocketClientHandler.class)
            {
                // Counted before the group may be created. The finally block decrements even when
                // the connect fails, so every increment is matched.
                activeConnects++;
                if (group == null)
                {
                    group = new NioEventLoopGroup();
                }
            }
            final URI uri = new URI(ws);
            DefaultHttpHeaders customHeaders = new DefaultHttpHeaders();
            // No subprotocol, extensions allowed and no extra headers.
            handshaker = WebSocketClientHandshakerFactory.newHandshaker(uri, WebSocketVersion.V13, null, true, customHeaders);
            final Bootstrap boot = new Bootstrap();
            boot.group(group);
            // Adding this same instance to the pipeline routes channel events to the handshaker
            // set just above.
            final WebSocketClientHandler handler = this;
            boot.option(ChannelOption.SO_KEEPALIVE, true).option(ChannelOption.SO_REUSEADDR, true).option(ChannelOption.SO_RCVBUF, 10240)
                    .option(ChannelOption.SO_SNDBUF, 10240).option(ChannelOption.SO_TIMEOUT, timeout).option(ChannelOption.SO_LINGER, 1)
                    .option(ChannelOption.TCP_NODELAY, true).option(ChannelOption.ALLOW_HALF_CLOSURE, false).channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<Channel>()
                    {
                        @Override
                        public void initChannel(Channel channel) throws Exception
                        {
                            ChannelPipeline pipeline = channel.pipeline();
                            // idleTimeout is read when the channel is initialised, so a change
                            // made after connect starts has no effect on that channel.
                            IdleStateHandler idleHandler = new IdleStateHandler(0, 0, getIdleTimeout(WebSocketClientHandler.this), TimeUnit.MILLISECONDS);
                            pipeline.addLast("IdleCtrl", idleHandler);
                            pipeline.addLast("http-codec", new HttpClientCodec());
                            // Joins the HTTP response into one FullHttpResponse, which channelRead
                            // casts to; 41943040 is the largest content length in bytes it
                            // accepts.
                            pipeline.addLast(new HttpObjectAggregator(41943040));
                            pipeline.addLast(handler);
                        }
                    });
            // sync() rethrows a connect failure, which is printed and then handled by finally.
            ChannelFuture bootFuture = boot.connect(uri.getHost(), uri.getPort()).sync();
            Channel c = bootFuture.channel();
            // Blocks the caller until the channel closes.
            c.closeFuture().sync();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // Runs after a close or a failure. The last connect still using the shared group shuts
            // it down.
            handshaker = null;
            EventLoopGroup toShutdown = null;
            synchronized (WebSocketClientHandler.class)
            {
                if (--activeConnects == 0)
                {
                    toShutdown = group;
                    group = null;
                }
            }
            try
            {
                if (toShutdown != null)
                {
                    // Shutdown happens outside the lock so other threads are not held up waiting
                    // for it. Example: two connects raise the count to 2; when the first ends the
                    // count falls to 1 and the group stays; when the second ends it reaches 0 and
                    // the group is shut down. Because group is cleared under the lock, a connect
                    // starting during this shutdown creates a fresh group instead of reusing the
                    // one being stopped.
                    toShutdown.shutdownGracefully().sync();
                }
            } catch (Exception ee)
            {
            }
        }
    }

    public static int getIdleTimeout(WebSocketClientHandler handler)
    {
        return handler.idleTimeout;
    }

    /**
     * Runs a single blocking connect. idleTimeout keeps its default of 0 here, so the idle handler
     * never closes the channel.
     */
    public static void main(String[] args)
    {
        String wsurl = "ws://203.0.113.10:60017/live?user=10000001&hash=YOUR_HASH_HERE&cid=626875&mid=wap&ver=6.0&clientid=2&channelid=6";
        final WebSocketClientHandler clientHandler = new WebSocketClientHandler();
        clientHandler.connect(wsurl);
    }

}
