/*
 * Delivers RoomUrls with a title, or the string tag that was selected.
 */
package app.report.listener;

import app.welrofen.room.model.RoomUrls;

import java.util.List;

public interface TagListCallback {

    void onTagsLoaded(List<RoomUrls> roomUrlList, String title);

    void onTagSelected(String tag);

}
