/*
 * Tells the chat list adapter to rebind every row, and does nothing when the screen has no adapter
 * yet.
 */
package chat.update;

import com.cyvaza.havefun.message.activity.group.GroupChatListActivity;

/**
 * 更新整个数据集
 */

public class NotifyDataSetChangedAction extends ChatListAction {

    public NotifyDataSetChangedAction(GroupChatListActivity activity) {
        super(activity);
    }

    @Override
    public void execute() {
        if (activity.getAdapter() == null) {
            return;
        }

        activity.getAdapter().notifyDataSetChanged();
    }
}
