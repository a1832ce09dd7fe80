/*
 * Mutable pair of a protocol name and a MINA ProtocolCodecFactory; both start null and are filled
 * by a constructor or the setters before controllers pass the config to the socket setup.
 */
package app.nio.codec;

import androidx.annotation.NonNull;

import org.apache.mina.filter.codec.ProtocolCodecFactory;

public class CodecConfig {

    public ProtocolCodecFactory
            codecFactory = null;

    public String
            name = null;

    public CodecConfig() {

    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Sets only the name; codecFactory stays null until setCodecFactory is called.
     */
    public CodecConfig(@NonNull String name) {
        this.name = name;
    }

    public ProtocolCodecFactory getCodecFactory() {
        return codecFactory;
    }

    public void setCodecFactory(ProtocolCodecFactory codecFactory) {
        this.codecFactory = codecFactory;
    }
}
