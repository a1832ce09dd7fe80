/*
 * Base for chat list update steps: each subclass keeps the group chat screen and applies one
 * change to it through execute().
 */
package chat.update;

import com.cyvaza.havefun.message.activity.group.GroupChatListActivity;

/**
 * 聊天列表更新动作的基类
 */

public abstract class ChatListAction {

    public GroupChatListActivity activity;

    public ChatListAction(GroupChatListActivity activity) {
        this.activity = activity;
    }

    /**
     * 执行动作
     */
    public abstract void execute();
}
