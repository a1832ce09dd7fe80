/*
 * Caps the event list: when an item is added while there are exactly 150 items, the item at index
 * 1 is removed first. Index 0 stays and the size remains 150.
 */
package app.live.room.list;

import androidx.annotation.NonNull;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.cache.ConfigBuilder;

public class LiveEventList extends ConfigBuilder<LiveEvent, LiveEventList>
{
    @Override
    public LiveEventList addItem(@NonNull LiveEvent item)
    {
        if (getItemCount() == 150)
        {
            removeAt(1); //达到150条时移除第1条，保留第0条
        }

        return super.addItem(item);
    }
}
