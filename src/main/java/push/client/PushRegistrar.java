/*
 * Hook for registering a push token. DEFAULT writes the token to the local key-value store, using
 * the push_channel group and the push_channel_token key.
 */
package push.client;

import app.kv.MmkvStore;

/**
 * 推送通道注册: 把厂商推送下发的 token 登记到本地
 */
public interface PushRegistrar
{
    String pushKey = "push_channel";

    String tokenKey = "push_channel_token";

    /**
     * 默认注册: token 存入本地 KV, 供上报用户信息时读取
     */
    PushRegistrar DEFAULT = new PushRegistrar()
    {
        @Override
        public void register(String token)
        {
            MmkvStore.getInstance().putString(pushKey, tokenKey, token);
        }
    };

    void register(String token);
}
