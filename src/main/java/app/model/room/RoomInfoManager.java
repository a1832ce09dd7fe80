package app.model.room;

import app.cache.ConfigBuilder;

/**
 * The RoomInfo entries of this process, in the order they were added; the data source of the IM
 * event debug list.
 */
public class RoomInfoManager extends ConfigBuilder<RoomInfo, RoomInfoManager> {

    private static RoomInfoManager instance;

    public static synchronized RoomInfoManager getInstance() {
        if (instance == null)
            instance = new RoomInfoManager();
        return instance;
    }

    public synchronized void addRoomInfo(RoomInfo roomInfo) {
        addItem(roomInfo);
    }

    /**
     * The number of entries.
     */
    @Override
    public int getCount() {
        return getItemCount();
    }
}
