/*
 * Closes the channel when the leading bytes differ from the configured header; otherwise it hands
 * the input to Netty's length-field decoder. That decoder reads a 4-byte length at offset 4,
 * strips the first 8 bytes and emits the body.
 */
package app.net.codec.frame;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

/**
 * 协议头判断
 */
public class HeaderCheckFrameDecoder extends LengthFieldBasedFrameDecoder {

    // 消息头标志
    public byte[] header;
    // 消息头长度
    public int headerLength;
    public boolean checked = false;
    public int skippedBytes = 0;

    public HeaderCheckFrameDecoder(int maxFrameLength, byte[] h) {
        super(maxFrameLength, 4, 4, 0, 8, true);
        headerLength = h.length;
        header = h;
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
    public Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        // 消息的总长度不大于消息头的总长，此时要等待后续的消息到达
        if (in.readableBytes() <= headerLength)
            return null;

        // 读取当前帧的消息头
        byte[] h = new byte[headerLength];
        // getBytes peeks without moving the reader index, so the parent decoder still sees the
        // header bytes that its offsets count.
        in.getBytes(in.readerIndex(), h, 0, headerLength);
        if (!bytesEqual(h, header)) {
            // 若消息头与定义的不符合则关闭该连接
            ctx.close();
            return null;
        }

        return super.decode(ctx, in);
    }

}
