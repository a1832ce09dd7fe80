/*
 * Encodes WebSocketMessage objects through MINA's demuxing encoder, which routes that class to the
 * inner encoder. A raw message is written as its UTF-8 bytes unchanged. Any other message goes
 * through buildFrame, which makes one unmasked, final text frame. Its header is 2, 4 or 10 bytes,
 * depending on whether the UTF-8 length fits in 7 bits, 16 bits or needs 64 bits.
 */
package net.elvilio.encode;

import java.io.UnsupportedEncodingException;

import net.elvilio.WebSocketMessage;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.DemuxingProtocolEncoder;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class WebSocketEncoder extends DemuxingProtocolEncoder
{
    public WebSocketEncoder()
    {
        // 需注册用于每个不同类型的消息的编码器
        super() ;

        Class<? extends WebSocketMessage> messageClass = WebSocketMessage.class;
		WebSocketMessageEncoder messageEncoder = new WebSocketMessageEncoder();
		addMessageEncoder(messageClass, messageEncoder);
    }

    /**
     * 注册MessageEncode实现到该编码器
     */
    public class WebSocketMessageEncoder implements MessageEncoder<WebSocketMessage>
    {
        @Override
        public void encode(IoSession session, WebSocketMessage message, ProtocolEncoderOutput out) throws Exception
        {
            byte[] bytes ;

            // Raw content already holds a complete frame or plain bytes, so no header is added.
            if(message.getRaw())
            {
                bytes = message.getContent().getBytes("UTF-8") ;
            }
            else
            {
                bytes = buildFrame(message.getContent());
            }

            // The buffer is sized exactly to the bytes; flip sets the limit to the written length,
            // so out reads all of it.
            IoBuffer ioBuff = IoBuffer.allocate(bytes.length);
            ioBuff.put(bytes);

            ioBuff.flip();
            out.write(ioBuff);
        }

        public byte[] buildFrame(String content) throws UnsupportedEncodingException
        {
            // All length decisions use the UTF-8 byte count, not the string's character count.
            byte[] rawData = content.getBytes("UTF-8");

            // header 字节
            int byteNum = 2;

            // 数据不够长，就使用2字节基础头
            if (rawData.length > 125)
            {
                // 64位扩展长度，头从2增长到 10
                if (rawData.length > 65535)
                {
                    // For example, 70000 bytes exceeds 65535, so the header grows to 10 bytes.
                    byteNum += 8;
                }

                // 16位扩展长度，头从2增长到 4
                else if (rawData.length > 125)
                {
                    byteNum += 2;
                }
            }

            // 开始打包，长度为内容长度+请求头长度
            byte[] frame = new byte[rawData.length + byteNum];
            // fin 与 opcode
            frame[0] = (byte) (0x80 | 0x01);

            // 内容长度
            if (rawData.length <= 125)
            {
                // Lengths 0 to 125 fit in the 7-bit field; the mask bit stays 0 because outgoing
                // frames are unmasked.
                frame[1] = (byte) rawData.length;
            }
            // 长度大于125，启动byte级变长模式
            else
            {
                // 64位
                if (rawData.length > 65535)
                {
                    frame[1] = 127;
                    for (int i = 0; i < 8; i++)
                    {
                        // Writes the length big-endian in 8 bytes, with frame[2] as the most
                        // significant byte.
                        frame[2 + i] = (byte) (((long) rawData.length) >> (8 * (7 - i)));
                    }
                }
                // 16位
                else if (rawData.length > 125)
                {
                    frame[1] = 126;
                    // For 300 bytes this gives frame[2] = 300 >> 8 = 1 and frame[3] = 300 % 256 =
                    // 0x2C.
                    frame[2] = (byte) (rawData.length >> 8);
                    frame[3] = (byte) (rawData.length % 256);
                }
            }

            // 填充内容
            for (int i = 0; i < rawData.length; i++)
            {
                // The payload starts right after the header, at offset byteNum.
                frame[i + byteNum] = rawData[i];
            }

            return frame;
        }
    }
}
