/*
 * Receives either the loaded background music list or a failure message.
 */
package live.music.callback;

import java.util.List;

import live.music.model.BgMusicItem;

public interface BgMusicCallback {
    void onMusicListLoaded(List<BgMusicItem> musicList);
    void onMusicListFailed(String error);
}
