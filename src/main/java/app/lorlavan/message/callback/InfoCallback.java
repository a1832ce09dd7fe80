package app.lorlavan.message.callback;

import app.lorlavan.message.model.ChatListBean;

/**
 * One delivers a whole ChatListBean, the other only a notice string.
 */
public interface InfoCallback {
    public void onChatListLoaded(ChatListBean bean);

    public void onNotice(String notice);
}
