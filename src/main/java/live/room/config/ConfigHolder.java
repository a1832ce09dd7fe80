/*
 * Lets a sub-config hand back the LiveRoomConfig it belongs to.
 */
package live.room.config;

public interface ConfigHolder<T extends LiveRoomConfig> {

    T getOwner();
}
