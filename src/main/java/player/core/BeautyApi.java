/*
 * Contract for a beauty-effect filter on GL textures: lifecycle hooks plus per-frame processing,
 * where processFrame returns the output texture id.
 */
package player.core;

import android.content.Context;

public interface BeautyApi {
    void onPause();

    void onDestroy();

    //恢复
    void onResume();

    //创建美颜控制器，需要先调用这个
    void initBeauty(Context context);

    void onFrameEvent(int textureId, int width, int height);

    int processFrame(int textureId, int width, int height);
}
