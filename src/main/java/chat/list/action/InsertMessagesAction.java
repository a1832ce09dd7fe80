/*
 * Inserts a batch of messages at a position through the subclass applyAt hook, then announces the
 * inserted range to the adapter.
 */
package chat.list.action;

import syvelio.chat.activity.CIM_ChatMessageListActivity;
import syvelio.chat.bean.fields.EntityBaseMessage;

import java.util.ArrayList;

public abstract class InsertMessagesAction extends ChatListAction {

    public ArrayList<EntityBaseMessage> messages;

    public int index;

    public InsertMessagesAction(CIM_ChatMessageListActivity activity, int index, ArrayList<EntityBaseMessage> messages) {
        super(activity);
        this.messages = messages;
        this.index = index;
    }

    public abstract void applyAt(int index, ArrayList<EntityBaseMessage> messagesBeInserted);

    @Override
    public void execute() {

        // The data must change before the range notification below; this path does no visibility
        // check and never calls runLoadTask.
        applyAt(index, messages);
        // Sends one inserted row at index for each entry of messages.
        activity.getAdapter().notifyItemRangeInserted(index, messages.size());

    }
}
