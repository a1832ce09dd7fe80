/*
 * Callback delivering a loaded ChatListBean, or a notice string when loading fails.
 */
package app.lorlavan.message.callback;

import app.lorlavan.message.model.ChatListBean;

public interface InfoCallback {
    public void onNobilityLoaded(ChatListBean bean);

    public void onLoadFailed(String notice);
}
