/*
 * Abstract chat-screen activity for subclasses to complete. It builds its configuration helper
 * once in onCreate and leaves list, input, panel and loading behavior to abstract methods. Methods
 * that act on one item (remove, update, click, long click) take the type parameter, while loading,
 * appending, receiving and canHandle take plain Object.
 */
package com.syvelio.ui.chatkit.basekit;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.ConfigBuilder;

import syvelio.framework.activity.MageActivity;

import chat.presenter.ChatSendActions;

import java.util.List;

public abstract class ChatUiKit<T> extends MageActivity implements ChatSendActions {

    /**
     * Assigned only in onCreate, so it is null until that callback has run.
     */
    public ConfigBuilder chatHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs before createHelper, so implementations can rely on the activity
        // already being created; initViews is not invoked by this base class.
        super.onCreate(savedInstanceState);

        // 生成Helper
        chatHelper = createHelper();
    }

    public abstract void initViews();

    //创建Helper
    public abstract ConfigBuilder createHelper();

    @Override
    public AppCompatActivity getActivity() {
        // Returns this activity, so callers that need an AppCompatActivity get the screen itself.
        return this;
    }

    public abstract void loadItems(List<Object> items, boolean isRefresh);

    public abstract void showLoading(boolean isLoading);

    public abstract void finishLoading();

    public abstract RecyclerView.Adapter getAdapter();

    public abstract void appendMessage(Object item);

    public abstract void removeItem(T item);

    public abstract void scrollToBottom();

    public abstract void initList();

    public abstract void updateItem(T item);

    public abstract void onItemClick(T item);

    public abstract void onItemLongClick(T item);

    public abstract void onMessageReceived(Object item);

    public abstract boolean canHandle(Object item);

    public abstract void resetInput();

    public abstract void selectTab(int index);

    public abstract void showPanel(int index);

    public abstract void scrollToPosition(int position);

    // 下拉时加载更早的消息
    public abstract void loadMoreMessages();

}
