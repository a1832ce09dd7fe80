/*
 * Decodes WebSocket frames for MINA's demuxing decoder in two passes over the same bytes.
 * decodable parses the second header byte, any 2- or 8-byte extended length and the mask bit, only
 * to check that a whole frame is buffered. The demuxing base restores the buffer position
 * afterwards, so decode then parses the same header again, consuming it this time. It then reads
 * the payload, unmasks it when a 4-byte key is present, and emits a WebSocketMessage. The first
 * header byte (FIN and opcode) is skipped without being checked.
 */
package net.elvilio.decode;

import net.elvilio.WebSocketMessage;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.DemuxingProtocolDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderAdapter;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;

/**
 * 解码器<br />
 *
 * 要先判断是否存在 mask
 */
public class WebSocketDecoder extends DemuxingProtocolDecoder
{
    public static final byte TEXT_OPCODE = 0x01;
    /**
     * These two 7-bit length values mean that a 2-byte (126) or 8-byte (127) big-endian extended
     * length follows the second header byte.
     */
    public static final byte SHORT_LENGTH_MARKER = 126;
    public static final byte LONG_LENGTH_MARKER = (byte) 127;

    public static final byte LONG_LENGTH_LIMIT = (byte) 127;

    /**
     * 构造函数
     */
    public WebSocketDecoder()
    {
        // 添加最底下的解码器，以识别websocket信息
        addMessageDecoder(new WebSocketMessageDecoder());
    }

    /**
     * 底层接收客户端返回的数据包
     */
    public class WebSocketMessageDecoder extends MessageDecoderAdapter
    {
        /**
         * Reads header bytes only to measure the frame, and returns OK only once the header, any
         * mask key and the whole payload are buffered.
         */
        @Override
        public MessageDecoderResult decodable(IoSession session, IoBuffer in)
        {
            // 不足2个字节的头, 需要更多数据
            if (in.remaining() < 2)
            {
                // NEED_DATA makes the base wait for more bytes and then call decodable again from
                // the frame start.
                return MessageDecoder.NEED_DATA;
            }
            // 获得第一个字节
            in.get();
            // 获得第二个字节
            byte b = in.get();
            // Stays 0 when an extended length follows, so the loops below can add onto it.
            int length = 0;
            // 取出7位int数据, && 0111 1111 将第一位的 mask 去掉
            byte useLength = (byte) (b & 0x7f);
            // 还原真实长度
            if (useLength < SHORT_LENGTH_MARKER)
            {
                // 返回长度
                length = useLength;
            }
            else if (useLength == SHORT_LENGTH_MARKER)
            {
                // java.lang.Byte只有8位, 表示不了大数据, 必须使用byte[]存放
                if (in.remaining() < 2)
                {
                    return MessageDecoder.NEED_DATA;
                }

                byte[] bytes = new byte[2];
                in.get(bytes);
                // Assembles the length big-endian; for bytes {0x01, 0x2C}, j=1 adds 0x2C and j=0
                // adds 0x01<<8, giving 300.
                for (int i = 0, j = bytes.length - 1; j >= 0; i++, j--)
                {
                    length += ((0xff & bytes[j]) << (8 * i));
                }
            }
            else if (useLength == LONG_LENGTH_MARKER)
            {
                if (in.remaining() < 8)
                {
                    return MessageDecoder.NEED_DATA;
                }

                byte[] bytes = new byte[8];
                in.get(bytes);
                for (int i = 0, j = bytes.length - 1; j >= 0; i++, j--)
                {
                    length += ((0xff & bytes[j]) << (8 * i));
                }
            }

            // 取出第二个字节的第一位, 判断是否有 mask
            int mask = (b >> 7) & 0x0001;
            // 如果存在 mask, 那么数据前4字节就是 mask
            if (mask == 0x0001)
            {
                // A masked frame also carries a 4-byte key before the payload, so length + 4 bytes
                // must be available.
                if (in.remaining() < length + 4)
                {
                    return MessageDecoder.NEED_DATA;
                }
                // OK tells the demuxing base to pass this buffer to decode.
                return MessageDecoder.OK;
            }

            // 如果没有 mask, 那么剩下的空间必须够存储所有内容
            if (in.remaining() < length)
            {
                return MessageDecoder.NEED_DATA;
            }

            return MessageDecoder.OK;
        }

        /**
         * 初步完成从ByteBuffer解码
         */
        @Override
        public MessageDecoderResult decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception
        {
            // 第一个字节, 为控制字节
            in.get();
            // 第二个字节, 为长度字节
            byte b = in.get();

            // 取出长度标记
            byte useLength = (byte) (b & 0x7f);
            // Values 0 to 125 are the payload length itself; 126 and 127 start the sum at 0 for
            // the extended bytes.
            int length = useLength < SHORT_LENGTH_MARKER ? useLength : 0;

            // 读取扩展长度字节
            if (useLength == SHORT_LENGTH_MARKER)
            {
                // decode trusts decodable, which has already confirmed these bytes are present,
                // and reads them in the same order.
                byte[] bytes = new byte[2];
                in.get(bytes);
                for (int i = 0, j = bytes.length - 1; j >= 0; i++, j--)
                {
                    length += ((0xff & bytes[j]) << (8 * i));
                }
            }
            else if (useLength == LONG_LENGTH_MARKER)
            {
                byte[] bytes = new byte[8];
                in.get(bytes);
                for (int i = 0, j = bytes.length - 1; j >= 0; i++, j--)
                {
                    length += ((0xff & bytes[j]) << (8 * i));
                }
            }

            // 取出第二个字节的第一位, 判断是否有 mask
            int mask = (b >> 7) & 0x0001;

            // 最终消息
            WebSocketMessage websocketMessage = new WebSocketMessage() ;
            // 内容
            byte[] bytes;

            // 存在 mask 的情况下
            if(mask == 0x0001)
            {
                // The masking key comes right after the length bytes and before the payload.
                byte[] maskBytes = new byte[4];
                in.get(maskBytes);
                bytes = new byte[length];
                in.get(bytes);
                // Payload byte i is XORed with key byte i % 4 (byte 5 uses maskBytes[1]), which
                // restores the original bytes.
                for (int i = 0; i < bytes.length; i++)
                {
                    // 所有byte跟mask余数异或后存入
                    bytes[i] ^= maskBytes[(i % 4)];
                }
            }
            else
            {
                bytes = new byte[length];
                in.get(bytes);
                // Unmasked frames are flagged raw, so the encoder sends their content back without
                // adding a frame header.
                websocketMessage.setRaw(true);
            }

            // 写出
            websocketMessage.setContent(new String(bytes, "UTF-8"));
            // Passes the message to the next filter or handler; the payload is assumed to be UTF-8
            // text.
            out.write(websocketMessage);

            // 返回
            return MessageDecoder.OK;
        }
    }
}
