/*
 * Gives MINA a new WebSocketDecoder and WebSocketEncoder on every getDecoder or getEncoder call,
 * so sessions never share codec instances. protocolName is a public, mutable field that
 * getProtocolName simply returns.
 */
package net.elvilio;

import net.elvilio.decode.WebSocketDecoder;
import net.elvilio.encode.WebSocketEncoder;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * WebSocket通信的编解码器
 */
public class WebSocketProtocolCodecFactory implements ProtocolCodecFactory
{
    public String protocolName = "WebSocketProtocol" ;

    public String getProtocolName()
    {
        return protocolName ;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return new WebSocketDecoder();
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception
    {
        return new WebSocketEncoder();
    }
}
