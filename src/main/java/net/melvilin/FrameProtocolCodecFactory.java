/*
 * Gives MINA a new FrameDecoder and FrameEncoder on every call, so sessions never share codec
 * instances. The encoder and decoder use the same 4-byte length-prefixed format. protocolName is a
 * public, mutable field that getProtocolName returns.
 */
package net.melvilin;

import net.melvilin.decode.FrameDecoder;
import net.melvilin.encode.FrameEncoder;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 分帧协议编解码器工厂
 */
public class FrameProtocolCodecFactory implements ProtocolCodecFactory
{
    public String protocolName = "FrameProtocol" ;

    public String getProtocolName()
    {
        return protocolName ;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return new FrameDecoder();
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return new FrameEncoder();
    }
}
