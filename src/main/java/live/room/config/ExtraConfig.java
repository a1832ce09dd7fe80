/*
 * Holder for extra settings; it keeps only its owning room config.
 */
package live.room.config;

public class ExtraConfig<T extends LiveRoomConfig> extends BaseConfig<T> {

    public ExtraConfig(T owner) {
        super(owner);
    }
}
