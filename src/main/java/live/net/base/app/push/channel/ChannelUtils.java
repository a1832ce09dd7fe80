/*
 * Process-wide holder of the push token, handing it to a registrar when asked.
 */
package live.net.base.app.push.channel;

import push.client.PushRegistrar;

/**
 * 推送通道: 保存厂商推送 token 并交给注册器
 */
public class ChannelUtils
{
    private static ChannelUtils instance;

    private String token;

    /**
     * synchronized so two threads calling this for the first time can't create two instances.
     */
    public static synchronized ChannelUtils getInstance()
    {
        if (instance == null)
            instance = new ChannelUtils();
        return instance;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    /**
     * 用最近一次设置的 token 注册; 还没有 token 时不注册
     */
    public void register(PushRegistrar registrar)
    {
        // Only a null token is skipped; setting a new token does not register again by itself, so
        // register must be called again.
        if (token != null)
            registrar.register(token);
    }
}
