package net.elvilio;

import static org.junit.Assert.assertEquals;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;

/**
 * The MINA WebSocket codec of the string long connection (StringNioController): a text frame the
 * encoder writes, with a 7-bit, 16-bit or 64-bit length, decodes back to the same text.
 */
public class WebSocketCodecTest {

    @Test
    public void framesOfEveryLengthFormDecodeBackToTheirText() throws Exception {
        WebSocketProtocolCodecFactory codec = new WebSocketProtocolCodecFactory();
        for (int length : new int[]{5, 300, 70000}) {
            StringBuilder text = new StringBuilder();
            while (text.length() < length)
                text.append("心跳").append(text.length() % 10);
            WebSocketMessage message = new WebSocketMessage();
            message.setContent(text.toString());

            ProtocolCodecSession session = new ProtocolCodecSession();
            codec.getEncoder(session).encode(session, message, session.getEncoderOutput());
            IoBuffer frame = (IoBuffer) session.getEncoderOutputQueue().poll();
            codec.getDecoder(session).decode(session, frame, session.getDecoderOutput());

            assertEquals(text.toString(), ((WebSocketMessage) session.getDecoderOutputQueue().poll()).getContent());
        }
    }
}
