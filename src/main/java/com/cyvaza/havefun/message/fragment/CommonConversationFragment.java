/*
 * Shows the chat conversation list from the ChatKit chat named "HWChat", with an empty-state
 * layout when the list has no conversations. onCreateView reloads the chat manager and binds its
 * conversation store to a RecyclerView adapter. onActivityCreated and onResume each schedule a
 * refresh 500 ms later on the main thread. refreshConversations reloads the data, redraws the
 * list, switches between the list and the status layout, and broadcasts a tab-count update when
 * the cached unread total changes. Pending refreshes are held in one CompositeSubscription that
 * onDestroy clears, and subclasses add their own loading through the empty loadData hook.
 */
package com.cyvaza.havefun.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.kit.ChatKit;
import chat.kit.conversation.ChatManager;

import adapter.AdapterFactory;

import syvelio.framework.adapter.template.AdapterForFragment;

import com.cyvaza.havefun.framework.template.fragment.HWFragmentTemplate;
import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.holder.CSConversatinoHolder;

import app.log.MageLog;
import chat.util.UnreadCountStore;

import app.core.adapter.source.ViewTypeHolder;
import base.app.ui.helper.callback.ReadyCallback;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 聊天列表Fragment
 */
public class CommonConversationFragment extends HWFragmentTemplate {

    /**
     * Stays null until getChatManager first runs, so code should use the getter rather than this
     * field.
     */
    public ChatManager chatManager;

    public AdapterForFragment adapter;

    public RecyclerView recyclerView;

    public LinearLayout statusLayout;

    public View rootView;

    public TextView titleView; //标题文本

    public LinearLayout squareEnterLayout; //广场入口容器

    /**
     * onReady and onResume each add one subscription, so the first time the fragment is shown, two
     * delayed refreshes are queued.
     */
    public CompositeSubscription refreshSubscriptions = new CompositeSubscription(); //延迟刷新，销毁时取消

    public AdapterForFragment getAdapter() {
        return adapter;
    }

    public ChatManager getChatManager() {
        if (chatManager == null) {
            // Fetched lazily and then reused, so every later call works on the same ChatManager
            // instance.
            chatManager = ChatKit.getInstance().getChat("HWChat");
        }
        return chatManager;
    }

    public View getRootView() {
        return rootView;
    }

    public LinearLayout getSquareEnterLayout() {
        return squareEnterLayout;
    }

    /**
     * 刷新会话列表
     */
    public void refreshConversations() {
        // Reloading comes first so that notifyDataSetChanged and the count check both see the new
        // store contents, because the adapter reads from that same conversation store.
        getChatManager().reload();

        //刷新数据
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }

        // Both views stay null until onCreateView runs. A refresh before then still reloads the
        // data and updates the unread cache, and only the visibility switch is skipped.
        if (recyclerView != null && statusLayout != null) {
            // A count of 0 hides the list and shows the status layout, and any positive count does
            // the reverse.
            if (getChatManager().getConversationStore().getCount() <= 0) {
                recyclerView.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.GONE);
            }
        }

        //保存聊天数量缓存
        int count = ChatKit.getInstance().getChat("HWChat").getUnreadTotal();
        // The broadcast is sent only when the total changes. For example, a cached 3 and a new
        // total of 5 saves 5 and broadcasts once, while a second refresh at 5 does nothing.
        if (UnreadCountStore.getChatListCount() != count) {
            UnreadCountStore.saveChatListCount(count);

            Intent countIntent = new Intent("com.cyvaza.havefun.message.update.message.tab.count");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(countIntent);
        }
    }

    /**
     * Runs the callback once the fragment's view exists (onActivityCreated comes after onCreateView).
     */
    public void registerReadyCallback(ReadyCallback callback) {
        // The view is checked only once, at the time of the call. If there is no view yet,
        // onNotReady runs and nothing tries again later.
        if (getView() != null) {
            callback.onReady();
        } else {
            callback.onNotReady();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MageLog.debugWithTag("LLL", "ConversationListFragment  onActivityCreated");
        // When the view exists, onReady runs the loadData hook right away and then queues a
        // refresh for 500 ms later.
        registerReadyCallback(new ReadyCallback() {
            @Override
            public void onNotReady() {
            }

            @Override
            public void onReady() {
                //刷新数据
                loadData();
                //等待加载之后更新
                refreshSubscriptions.add(Observable.just("delay").subscribeOn(Schedulers.io()).delay(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        refreshConversations();
                    }
                }));

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, and the fragment framework attaches the returned
        // root view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.lib_im_fragment_conversation_list, null);
        titleView = rootView.findViewById(R.id.im_chat_conversation_title);
        squareEnterLayout = rootView.findViewById(R.id.im_chat_square_enter_layout);
        squareEnterLayout.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        statusLayout = rootView.findViewById(R.id.layout_status);

        // The store is loaded before the adapter is built on it, so the first layout pass already
        // has conversations to show.
        getChatManager().reload();

        // getViewType always returns 0, and view type 0 is mapped to CSConversatinoHolder, so
        // every row uses that holder.
        adapter = AdapterFactory.
                createFragmentAdapter(CommonConversationFragment.this,
                        new ViewTypeHolder() {
                            @Override
                            public int getViewType(int i) {
                                return 0;
                            }
                        }).
                setDataSource(getChatManager().getConversationStore()).
                addContentItem(0, CSConversatinoHolder.class).
                build();

        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume queues another delayed refresh on the main thread, so the list picks up
        // changes made while the fragment was in the background.
        MageLog.debugWithTag("LLL", "ConversationListFragment  onResume");
        //等待加载之后更新
        refreshSubscriptions.add(Observable.just("delay").subscribeOn(Schedulers.io()).delay(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                refreshConversations();
            }
        }));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A delayed refresh still pending would run on the detached fragment, without a context.
        refreshSubscriptions.clear();
    }

    /**
     * This hook does nothing here. It runs from onReady before the delayed refresh, and subclasses
     * override it.
     */
    public void loadData() {

    }
}
