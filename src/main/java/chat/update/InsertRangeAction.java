/*
 * Adds a batch of messages at one position. A subclass writes them into the data set in
 * insertMessages(), and execute() then tells the adapter about the new rows.
 */
package chat.update;

import com.cyvaza.havefun.message.activity.group.GroupChatListActivity;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import java.util.ArrayList;

/**
 * 插入消息的基类
 * 抽象动作：批量插入消息
 */

public abstract class InsertRangeAction extends ChatListAction {

    public int position;

    public ArrayList<HWEntityMessage> messages;

    public InsertRangeAction(GroupChatListActivity activity, int position, ArrayList<HWEntityMessage> messages) {
        super(activity);
        this.messages = messages;
        this.position = position;
    }

    @Override
    public void execute() {
        insertMessages(position, messages);
        // Runs after the insert so the adapter sees the new rows. For example, position 0 with 20
        // messages announces rows 0 to 19. messages must not be null here.
        activity.getAdapter().notifyItemRangeInserted(position, messages.size());
    }

    /**
     * 执行插入动作
     *
     * @param position 插入的位置
     * @param messages 要插入的消息
     */
    public abstract void insertMessages(int position, ArrayList<HWEntityMessage> messages);
}
