/*
 * Holder for top bar settings; it keeps only its owning room config.
 */
package live.room.config;

public class TopBarConfig<T extends LiveRoomConfig> extends BaseConfig<T> {

    public TopBarConfig(T owner) {
        super(owner);
    }
}
