/*
 * Concrete socket configuration that keeps every default inherited from SocketConfig.
 */
package app.net.config;

public class DefaultSocketConfig extends SocketConfig<DefaultSocketConfig> {

    public DefaultSocketConfig() {
        super();
    }

}
