/*
 * Scrolls the chat list to its last row, skipping the scroll when the list view or the adapter is
 * missing.
 */
package chat.update;

import com.cyvaza.havefun.message.activity.group.GroupChatListActivity;

/**
 * 滚动到最后的动作
 */

public class ScrollToLatestAction extends ChatListAction {

    public ScrollToLatestAction(GroupChatListActivity activity) {
        super(activity);
    }

    @Override
    public void execute() {
        if (activity.getRecyclerView() != null && activity.getAdapter() != null) {
            // 滚动到最新
            int count = activity.getMessageManager().getItemCount() - 1;
            // count holds the last index, so an empty data set gives -1 and no scroll.
            if (count >= 0) {
                activity.getRecyclerView().scrollToPosition(count);
            }
        }
    }
}
