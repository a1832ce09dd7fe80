/*
 * Receives playback status codes, progress and render-mode changes from a player.
 */
package player.callback;

public interface ProgressListener {
    //播放状态
    void onStatus(int event);

    //当前第几秒 [总共多长时间]
    void onProgress(int mill, int totalTime);

    void onModeChanged(int mode);
}
