/*
 * Adds one message to the chat list. A subclass puts the message into the data set in
 * prepareInsert(). execute() then either tells the adapter about a single inserted row or
 * refreshes the whole list.
 */
package chat.update;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.activity.group.GroupChatListActivity;

/**
 * 插入消息的基类
 * 抽象动作：插入一条消息
 */

public abstract class InsertMessageAction extends ChatListAction {

    public EntityBaseMessage message;

    public InsertMessageAction(GroupChatListActivity activity, EntityBaseMessage message) {
        super(activity);
        this.message = message;
    }

    /**
     * 执行动作
     */

    @Override
    public void execute() {

        // Must run first so that the item count read below already includes the new message.
        prepareInsert();

        int positionDataSet = activity.getMessageManager().getItemCount() - 1;
        int positionShowing = activity.getLayoutManager().findLastVisibleItemPosition();

        // 新消息位于可见区域之外时只插入，否则刷新列表
        boolean outOfView = positionDataSet > positionShowing + 1;

        // Example: 50 items give index 49. If row 40 is the last one visible, 49 > 41, so a
        // received message is only announced as inserted at 49 and the view stays where it is. If
        // row 48 is visible, or the message was not received, the whole list is refreshed.
        if (outOfView && message.isReceived()) {
            activity.getAdapter().notifyItemInserted(positionDataSet);
        } else {
            activity.refreshMessageList();
        }
    }

    /**
     * 动作准备
     * 在这个方法中，须要把消息插入数据集
     *
     * 这是一个抽象方法
     * 派生类须要实现这个方法来达到插入动作的准备
     */
    public abstract void prepareInsert();
}
