/*
 * Scrolls the message list to its newest row, and does nothing until the recycler view, adapter
 * and conversation all exist.
 */
package chat.list.action;

import syvelio.chat.activity.CIM_ChatMessageListActivity;

public class ScrollToLastAction extends ChatListAction {

    public ScrollToLastAction(CIM_ChatMessageListActivity activity) {
        super(activity);
    }

    @Override
    public void execute() {

        if (activity.getRecyclerView() == null || activity.getAdapter() == null || activity.getConversation() == null) {
            return;
        }

        int position = activity.getConversation().getChatFieldsCache().getMessageCount() - 1;
        // An empty cache gives -1, so no scroll is attempted.
        if (position >= 0) {
            activity.getRecyclerView().scrollToPosition(position);
        }

    }
}
