/*
 * Removes one message row. prepareRemoval changes the data first, and it runs even when the
 * position then fails isValidPosition.
 */
package chat.list.action;

import syvelio.chat.activity.CIM_ChatMessageListActivity;

public abstract class NotifyItemRemovedAction extends ChatListAction {

    public int position;

    public NotifyItemRemovedAction(CIM_ChatMessageListActivity activity, int position) {
        super(activity);
        this.position = position;
    }

    public abstract void prepareRemoval(int position);

    @Override
    public void execute() {

        // 准备数据
        prepareRemoval(position);

        if (!activity.isValidPosition(position)) {
            return;
        }

        activity.getAdapter().notifyItemRemoved(position);
        // Rebinds the rows from position to the end: with 10 messages left and position 3, the 7
        // rows at 3 through 9 are refreshed.
        activity.getAdapter().notifyItemRangeChanged(position, activity.getConversation().getChatFieldsCache().getMessageCount() - position);

    }
}
