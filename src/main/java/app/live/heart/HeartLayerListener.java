/*
 * Callbacks for the heart layer's send action, with and without a stamp.
 */
package app.live.heart;

import syvelio.interceptor.layer.LibHeartLayer;

/**
 * 红心弹层的监听器
 */
public interface HeartLayerListener extends LayerListener
{
    void onSendWithStamp(LibHeartLayer layer, boolean hasData);

    void onSendNoStamp(LibHeartLayer layer, boolean hasData);
}
