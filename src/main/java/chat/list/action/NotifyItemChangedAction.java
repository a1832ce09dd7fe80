/*
 * Rebinds a single row of the message list, chosen by position.
 */
package chat.list.action;

import syvelio.chat.activity.CIM_ChatMessageListActivity;

public class NotifyItemChangedAction extends ChatListAction {

    public int position;

    public NotifyItemChangedAction(CIM_ChatMessageListActivity activity, int position) {
        super(activity);
        this.position = position;
    }

    @Override
    public void execute() {

        // Positions that the activity's isValidPosition rejects are dropped without notifying the
        // adapter.
        if (!activity.isValidPosition(position)) {
            return;
        }

        activity.getAdapter().notifyItemChanged(position);

    }
}
