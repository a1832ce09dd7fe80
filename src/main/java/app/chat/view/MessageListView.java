package app.chat.view;

/**
 * 聊天消息列表界面（CIM_ChatMessageListActivity 实现）
 */
public interface MessageListView
{
}
