/*
 * Encodes outbound messages as the header bytes, then a length field as wide as the header, then
 * the body.
 */
package app.net.codec.frame;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldPrepender;

import java.util.List;

public class HeaderPrepender extends LengthFieldPrepender {

    public byte[] header;

    /**
     * Netty's LengthFieldPrepender accepts only 1, 2, 3, 4 or 8 byte length fields, so any other
     * header length throws here.
     */
    public HeaderPrepender(byte[] h) {
        // 以消息头长度作为长度字段的字节数
        super(h.length);
        // 赋值
        header = h;
    }

    @Override
    public void encode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) throws Exception {
        // 进行消息头组装
        ByteBuf byteBuf = Unpooled.wrappedBuffer(header);
        // 加入链当中
        out.add(byteBuf);
        // 组装消息体
        super.encode(ctx, msg, out);
    }

}
