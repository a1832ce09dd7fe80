/*
 * Asks the activity's adapter to rebind every row of the message list.
 */
package chat.list.action;

import syvelio.chat.activity.CIM_ChatMessageListActivity;

public class NotifyDataSetChangedAction extends ChatListAction {

    public NotifyDataSetChangedAction(CIM_ChatMessageListActivity activity) {
        super(activity);
    }

    @Override
    public void execute() {

        // Before the adapter exists there is nothing to refresh, so the call is skipped.
        if (activity.getAdapter() == null) {
            return;
        }

        activity.getAdapter().notifyDataSetChanged();

    }
}
