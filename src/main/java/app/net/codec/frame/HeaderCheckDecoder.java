/*
 * Splits an inbound byte stream into frames laid out as a fixed header, then a 4-byte big-endian
 * length, then that many body bytes. The channel is closed when the header does not match or the
 * length is negative. decode is a two-state machine driven by expectHeader: it reads the header
 * and length together and emits the body at once if it is all buffered; otherwise it keeps
 * frameLength and waits for more bytes. Each emitted frame is a retained slice of the input, which
 * the next handler must release.
 */
package app.net.codec.frame;

import app.log.MageLog;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

public class HeaderCheckDecoder extends ByteToMessageDecoder {

    // 消息头
    public byte[] header;

    /**
     * True while the next bytes should be a header. False means the header and length are already
     * consumed and frameLength body bytes are still pending.
     */
    public boolean expectHeader = true;
    public int frameLength = -1;
    public int headerLength = 0;
    public int minLength = 0;
    public int lengthFieldSize = 4;

    public HeaderCheckDecoder(byte[] h) {
        header = h;
        headerLength = header.length;
        // With a 2-byte header, minLength is 6, so nothing is read until the header and the length
        // field are both buffered.
        minLength = headerLength + lengthFieldSize;
    }

    private boolean bytesEqual(byte[] b1, byte[] b2) {
        if (b1 == null || b2 == null)
            return false;
        if (b1.length != b2.length)
            return false;

        // 进行数据比较
        for (int i = 0; i < b1.length; i++) {
            if (b1[i] != b2[i])
                return false;
        }

        return true;
    }

    @Override
    public void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        // 可读的字节数小于最小解析数
        if (expectHeader && in.readableBytes() < minLength)
            return;

        // 期待解析头
        if (expectHeader) {
            byte[] h = new byte[headerLength];
            in.readBytes(h);

            // 协议头校验失败
            if (!bytesEqual(h, header)) {
                logError("消息头校验失败,即将关闭连接!");
                ctx.close();
                expectHeader = true;
                return;
            }

            // 存储长度值
            frameLength = in.readInt();

            // 长度值非法
            if (frameLength < 0) {
                logError("消息长度值小于0,即将关闭连接!");
                ctx.close();
                expectHeader = true;
                return;
            }

            // 可读内容已经达到头的记录值，拆包
            if (in.readableBytes() >= frameLength) {
                int rIndex = in.readerIndex();
                ByteBuf s = in.retainedSlice(rIndex, frameLength);
                in.readerIndex(rIndex + frameLength);
                out.add(s);
            } else {
                expectHeader = false;
            }
        } else {
            if (in.readableBytes() >= frameLength) {
                int rIndex = in.readerIndex();
                ByteBuf s = in.retainedSlice(rIndex, frameLength);
                in.readerIndex(rIndex + frameLength);
                out.add(s);
                expectHeader = true;
            }
        }
    }

    private void logError(String error) {
        MageLog.infoWithTag("PROTOCOL_BUFFER_SOCKET", error);
    }

}
