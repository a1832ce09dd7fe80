/*
 * Stores an IM record, opens the IM event debug activity and checks its list. It then adds another
 * record and sends the update broadcast through LocalBroadcastManager, so the list reloads. The
 * new row is found at the old item count, and the group line is compared with its format string
 * filled with an empty value.
 */
package com.cyvaza.common.live.im.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.room.RoomInfo;
import app.model.room.RoomInfoManager;

/**
 * The IM event debug list shows the stored IM records and picks up a new one when the IM
 * engine's update_event broadcast arrives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JYIMEventActivityTest {

    /**
     * The room id carries the record's time text and the room name its JSON content, which the row
     * shows.
     */
    static RoomInfo record(String date, String content) {
        RoomInfo info = new RoomInfo();
        info.setRoomId(date);
        info.setRoomName(content);
        return info;
    }

    @Test
    public void listsRecordsAndRefreshesOnUpdateEvent() {
        RoomInfoManager.getInstance().addRoomInfo(record("2026-12-16 09:00:00", "{\"msgType\":1000}"));
        JYIMEventActivity activity = Robolectric.buildActivity(JYIMEventActivity.class).setup().get();
        RecyclerView list = activity.recyclerView;
        // Records added by other tests may remain in the manager, so the count only needs to be at
        // least 1, and later checks are relative to it.
        int before = list.getAdapter().getItemCount();
        assertTrue(before >= 1);

        RoomInfoManager.getInstance().addRoomInfo(record("2026-12-16 09:00:05", "{\"msgType\":1032}"));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.cyvaza.common.live.im.update_event"));
        // A manual measure and layout creates the row views; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(before + 1, list.getAdapter().getItemCount());

        // Position before is one past the old rows, which is the record just added.
        JYIMHolder row = (JYIMHolder) list.findViewHolderForAdapterPosition(before);
        assertTrue(row.tvMsgContent.getText().toString().contains("1032"));
        // No IM session yet: the group line carries no object dump.
        assertEquals(String.format(activity.getString(com.cyvaza.common.live.liveimlibrary.R.string.cur_group_id), ""),
                activity.tvGroupId.getText().toString());
    }
}
