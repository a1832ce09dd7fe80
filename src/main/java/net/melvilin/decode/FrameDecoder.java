/*
 * Decodes length-prefixed frames: a 4-byte big-endian int length, followed by that many UTF-8
 * bytes. CumulativeProtocolDecoder keeps unread bytes between reads and calls doDecode again while
 * it returns true. So one buffer can yield several messages, and a split frame is finished once
 * more data arrives.
 */
package net.melvilin.decode;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 分帧协议解码器
 */
public class FrameDecoder extends CumulativeProtocolDecoder
{
    /**
     * Reads the length with an absolute getInt, which does not move the position. A buffer with
     * fewer bytes than the frame needs stays untouched.
     */
    @Override
    public boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception
    {
        // 有4字节才能确定数据长度
        if (in.remaining() < 4)
            return false ;

        // 标记当前位置
        in.mark() ;

        // 获取第一个 int 值
        int dataLength = in.getInt(in.position()) ;

        // 长度为负数的帧无法解析, 丢弃缓冲区中剩余的数据
        if (dataLength < 0)
        {
            // Moves to the limit so that the accumulated bytes are not parsed again before the
            // exception is thrown.
            in.position(in.limit()) ;
            throw new ProtocolDecoderException("FrameDecoder: invalid frame length " + dataLength) ;
        }

        // 如果缓冲区数据不够，那么就跳过这次解析
        if(dataLength > in.remaining() - 4)
        {
            // Returns to the mark so the cumulative buffer keeps the whole frame for the next
            // read.
            in.reset() ;
            return false ;
        }

        // 当数据足够的时候，获取这个 dataLength 并跳过 int 值
        in.getInt() ;

        // 读出这段数据
        byte[] byteData = new byte[dataLength] ;
        // At this point the buffer holds at least dataLength bytes after the prefix, so this read
        // cannot run short.
        in.get(byteData , 0 , dataLength) ;
        String message = new String(byteData , "UTF-8") ;

        // 写出解码后的对象
        if (message.length() > 0)
            out.write(message) ;

        // Returning true asks the base decoder to try another frame with any bytes that remain.
        return true ;
    }
}
