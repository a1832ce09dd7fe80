/*
 * Controller variant with a single frame-based codec: the constructor names the config after the
 * factory's protocol and stores the factory, and getEntries hands that one config to the socket.
 */
package app.nio.controller;

import app.nio.codec.CodecConfig;
import net.melvilin.FrameProtocolCodecFactory;

public abstract class BinaryNioController extends NioController {

    public FrameProtocolCodecFactory messageCodec = new FrameProtocolCodecFactory();

    public CodecConfig codecConfig = new CodecConfig();

    public BinaryNioController() {
        this.codecConfig.setName(messageCodec.getProtocolName());
        this.codecConfig.setCodecFactory(messageCodec);
    }

    @Override
    public CodecConfig[] getEntries() {
        return new CodecConfig[]{codecConfig};
    }
}
