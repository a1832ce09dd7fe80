/*
 * Success and failure callbacks for adding, removing and updating a RoomSummary; failures carry
 * only a message.
 */
package app.report.listener;

import app.welrofen.room.model.RoomSummary;

public interface ItemActionCallback {

    void onItemAdded(RoomSummary item);

    void onItemAddFailed(String msg);

    void onItemRemoved(RoomSummary item);

    void onItemRemoveFailed(String msg);

    void onItemUpdated(RoomSummary item);

    void onItemUpdateFailed(String msg);

}
