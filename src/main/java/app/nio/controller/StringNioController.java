/*
 * Same single-codec setup as the binary controller but with a WebSocket-protocol codec factory,
 * whose config getEntries hands to the socket as the only entry.
 */
package app.nio.controller;

import app.nio.codec.CodecConfig;
import net.elvilio.WebSocketProtocolCodecFactory;

public abstract class StringNioController extends NioController {

    public WebSocketProtocolCodecFactory
            messageCodec = new WebSocketProtocolCodecFactory();

    public CodecConfig codecConfig = new CodecConfig();

    public StringNioController() {

        codecConfig.setName(messageCodec.getProtocolName());
        codecConfig.setCodecFactory(messageCodec);

    }

    @Override
    public CodecConfig[] getEntries() {
        return new CodecConfig[]{codecConfig};
    }
}
