/*
 * Applies one message change at a set position, then picks either an insert notification or a full
 * reload. applyAt runs first, so the list data already holds the change when that choice is made.
 */
package chat.list.action;

import syvelio.chat.activity.CIM_ChatMessageListActivity;
import syvelio.chat.bean.fields.EntityBaseMessage;

public abstract class IndexedMessageAction extends ChatListAction {

    public EntityBaseMessage message;

    public int index;

    public IndexedMessageAction(CIM_ChatMessageListActivity activity, int index, EntityBaseMessage message) {
        super(activity);
        this.message = message;
        this.index = index;
    }

    public abstract void applyAt(int index, EntityBaseMessage message);

    @Override
    public void execute() {

        // 准备数据
        applyAt(index, message);

        // 增量刷新
        int lastVisiblePosition = activity.getLayoutManager().findLastVisibleItemPosition();
        // True only when index lies more than one row past the last visible row: with last visible
        // 10, indexes 12 and up pass, while 11 falls through to runLoadTask.
        boolean needIncrementRefresh = index > lastVisiblePosition + 1;

        // 如果需要增量刷新
        if (needIncrementRefresh && message.isReceived()) {

            activity.getAdapter().notifyItemInserted(index);

            activity.onMessageResend(message);

        } else {

            activity.runLoadTask();

        }

    }
}
