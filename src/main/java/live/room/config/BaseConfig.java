/*
 * Stores the owning room config so each sub-config can hand it back through getOwner.
 */
package live.room.config;

public class BaseConfig<T extends LiveRoomConfig> implements ConfigHolder<T> {

    public T owner;

    public BaseConfig(T owner) {
        this.owner = owner;
    }

    @Override
    public T getOwner() {
        return owner;
    }
}
