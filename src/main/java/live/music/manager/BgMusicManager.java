/*
 * Holds the shared background music items in a singleton created on the first getInstance call.
 * currentIndex tracks the current item, with -1 meaning none, and it returns to -1 on every reset.
 */
package live.music.manager;

import app.cache.ConfigBuilder;

import live.music.model.BgMusicItem;

public class BgMusicManager extends ConfigBuilder<BgMusicItem, BgMusicManager> {
    public static BgMusicManager instance;
    public static int currentIndex = -1;

    public static BgMusicManager getInstance() {
        if (instance == null) {
            instance = new BgMusicManager();
        }
        return instance;
    }
    @Override
    public BgMusicManager resetToDefaults() {
        currentIndex = -1;
        return super.resetToDefaults();

    }

}
