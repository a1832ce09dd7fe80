/*
 * Base for chat-list commands: each subclass keeps the message-list activity in activity and does
 * its list work when execute runs.
 */
package chat.list.action;

import syvelio.chat.activity.CIM_ChatMessageListActivity;

public abstract class ChatListAction {

    public CIM_ChatMessageListActivity activity;

    public ChatListAction(CIM_ChatMessageListActivity activity) {
        this.activity = activity;
    }

    public abstract void execute();

}
