/*
 * Holder for player container settings; it keeps only its owning room config.
 */
package live.room.config;

public class PlayerConfig<T extends LiveRoomConfig> extends BaseConfig<T> {


    public PlayerConfig(T owner) {
        super(owner);
    }
}
