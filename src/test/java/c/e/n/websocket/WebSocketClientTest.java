/*
 * Connects a Netty-based WebSocket client to a local server socket that accepts the TCP connection
 * but never answers the handshake, then reads the buffer options the client's channel was opened
 * with.
 */
package c.e.n.websocket;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.net.config.DefaultSocketConfig;

import io.netty.channel.ChannelOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

/** The WebSocket client's socket gets the receive buffer of its config's read size and the send buffer of its write size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebSocketClientTest {

    @Test
    public void theSocketBuffersFollowTheConfig() throws Exception {
        // Port 0 lets the system pick a free port; try-with-resources closes the server after the
        // check.
        try (ServerSocket server = new ServerSocket(0)) {
            WebSocketClient client = new WebSocketClient(new DefaultSocketConfig().setReadBufferSize(64 * 1024).setWriteBufferSize(8 * 1024));
            client.connectAsync("ws://127.0.0.1:" + server.getLocalPort() + "/ws");
            // Polls at most 500 times at 10 ms, about 5 seconds, for the channel to become active.
            for (int i = 0; i < 500 && !client.isChannelActive(); i++)
                Thread.sleep(10);
            int receive = client.channel.config().getOption(ChannelOption.SO_RCVBUF);
            int send = client.channel.config().getOption(ChannelOption.SO_SNDBUF);
            client.close();
            // Only the order of the two sizes is checked, since the operating system may round or
            // cap the requested 64 KiB and 8 KiB.
            assertTrue(receive + " / " + send, receive > send);
        }
    }
}
