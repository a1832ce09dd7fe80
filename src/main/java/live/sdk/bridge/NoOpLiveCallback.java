/*
 * Request callback whose onFinish ignores the finished request, for calls whose result nobody
 * reads.
 */
package live.sdk.bridge;

import app.live.response.RequestCallback;
import app.request.validation.HttpRequest;

/**
 * 空的请求回调，用于不需要关注请求结果的地方。
 */
public class NoOpLiveCallback implements RequestCallback
{
    @Override
    public void onFinish(HttpRequest request)
    {
        // 什么都不做
    }

}
