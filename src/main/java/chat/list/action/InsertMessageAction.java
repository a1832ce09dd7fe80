/*
 * Adds one message through the subclass prepare hook, then refreshes with either an insert
 * notification for the last row or a full reload via runLoadTask.
 */
package chat.list.action;

import syvelio.chat.activity.CIM_ChatMessageListActivity;
import syvelio.chat.bean.fields.EntityBaseMessage;

public abstract class InsertMessageAction extends ChatListAction {

    public EntityBaseMessage message;

    public InsertMessageAction(CIM_ChatMessageListActivity activity, EntityBaseMessage message) {
        super(activity);
        this.message = message;
    }

    public abstract void prepare();

    @Override
    public void execute() {

        // 准备消息对象
        prepare();

        // 增量刷新
        int lastIndex = activity.getConversation().getChatFieldsCache().getMessages().size() - 1;
        // lastIndex is read after prepare, so it counts the new message: 20 cached messages give
        // 19, which passes only if the last visible row is 17 or less.
        boolean needIncrementRefresh = lastIndex > activity.getLayoutManager().findLastVisibleItemPosition() + 1;

        // 如果需要增量刷新
        if (needIncrementRefresh && message.isReceived()) {

            activity.getAdapter().notifyItemInserted(lastIndex);

            activity.onMessageResend(message);

        } else {

            activity.runLoadTask();

        }

    }
}
