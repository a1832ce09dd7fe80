/*
 * Encodes outgoing objects into the same 4-byte length-prefixed UTF-8 frames that FrameDecoder
 * reads. A KeyedTask sends the string returned by its getKey, and a String is sent as is. Any
 * other type makes encode throw, so that message is not written.
 */
package net.melvilin.encode;

import app.task.KeyedTask;

import syvelio.mage.exceptions.MageCommonException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class FrameEncoder extends ProtocolEncoderAdapter
{
    /**
     * The buffer starts at 4096 bytes and auto-expands, so larger payloads still fit. The prefix
     * holds the UTF-8 byte count, not the character count.
     */
    private void writeFrame(String content , ProtocolEncoderOutput out) throws Exception
    {
        // 建立输出buffer区
        IoBuffer buff = IoBuffer.allocate(4096).setAutoExpand(true);

        // 转换为 UTF-8 字节
        byte[] byteData = content.getBytes("UTF-8") ;

        // 写入数组的大小
        buff.putInt(byteData.length) ;
        // 写入真正的数据
        buff.put(byteData) ;
        // 把缓冲区中的数据转化，准备被读取
        buff.flip() ;

        // 写出
        out.write(buff) ;
    }

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception
    {
        // 任务对象取其内容发送
        if(message instanceof KeyedTask)
        {
            writeFrame(((KeyedTask)message).getKey() , out);
        }
        else if(message instanceof String)
        {
            writeFrame(message.toString() , out);
        }
        else
        {
            // Rejects every type other than KeyedTask and String.
            throw new MageCommonException("FrameProtocolEncoder: 发送的对象必须为 NioMessageWrapper 子类!") ;
        }
    }
}
