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

        // A refresh asked for while the list binds its rows (a row's own send status) runs once
        // that layout pass is over.
        if (activity.getRecyclerView().isComputingLayout()) {
            activity.getRecyclerView().post(new Runnable() {
                @Override
                public void run() {
                    activity.getAdapter().notifyItemChanged(position);
                }
            });
            return;
        }
        activity.getAdapter().notifyItemChanged(position);

    }
}
