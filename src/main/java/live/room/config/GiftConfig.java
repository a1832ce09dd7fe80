/*
 * Holder for gift settings; it keeps only its owning room config.
 */
package live.room.config;

public class GiftConfig<T extends LiveRoomConfig> extends BaseConfig<T> {


    public GiftConfig(T owner) {
        super(owner);
    }
}
