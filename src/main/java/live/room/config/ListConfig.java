/*
 * Holder for message list settings; it keeps only its owning room config.
 */
package live.room.config;

public class ListConfig<T extends LiveRoomConfig> extends BaseConfig<T> {

    public ListConfig(T owner) {
        super(owner);
    }


}
