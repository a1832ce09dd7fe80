package chat.update;

import com.cyvaza.havefun.message.activity.group.GroupChatListActivity;

/**
 * 更新单个数据项
 */

public class NotifyItemChangedAction extends ChatListAction {

    /**
     * 即将刷新的布局下标
     */
    public int position;

    public NotifyItemChangedAction(GroupChatListActivity activity, int position) {
        super(activity);
        this.position = position;
    }

    @Override
    public void execute() {

        // Positions the activity judges invalid are dropped silently, so a stale index never
        // reaches the adapter.
        if (!activity.isValidPosition(position)) {
            return;
        }

        activity.getAdapter().notifyItemChanged(position);

    }
}
