/*
 * Shows one system-notice conversation as a vertical list inside the list-page template, loading
 * messages from the local database first and from the server on pull-down. onCreate reads the
 * nickname, conversation ID and chat type from the intent and looks the conversation up in the
 * "HWChat" store. Only then does it call the template's onCreate, whose callbacks build the
 * header, adapter and layout from those fields. The adapter's data source is the conversation's
 * own message cache, so the history loader, the live-message receiver and the scroll helpers all
 * read or change that one shared list.
 */
package com.cyvaza.havefun.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.parser.HwMessageParser;
import app.chat.session.SessionStateController;
import app.chat.session.SystemNoticeLoader;
import app.ui.listener.ThrottledClickListener;

import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import chat.kit.ChatKit;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.jump.IntentUtils;
import app.log.MageLog;
import message.callback.LifecycleCallback;
import app.util.TimeUtils;
import android.text.TextUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.framework.layout.PageStatusLayout;

import com.cyvaza.havefun.framework.im.event.CSSummonSendMessageEvent;
import com.cyvaza.havefun.framework.template.activity.HWActivityListTemplate;
import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.bean.HWConversationBean;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.holder.HWSystemNoticeViewHolder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容详情
 */
public class SystemNoticeDetailActivity extends HWActivityListTemplate {

    /**
     * Shown as the header title text.
     */
    public String nickName = "";// 昵称
    /**
     * Local conversation ID used for the database lookup, marking read and reading stored
     * messages; also kept across state save and restore.
     */
    public String lConvId = ""; // 会话ID(主ID)
    /**
     * Raw intent value; onCreate recognises only "1" and "2".
     */
    public String chatType;
    /**
     * Stays null when the ID is empty or not found; every use checks for null except
     * loadHistoryFromDb, which runs only after a successful lookup.
     */
    public HWConversationBean conversation = null;

    /**
     * True only for chat type "2"; it shows the extra click layout in the header and makes the
     * status bar transparent.
     */
    public boolean chatTypeFlag = false;

    public SystemNoticeLoader contract;
    public SessionStateController hwChatPresenter;

    /**
     * Builds the loader once and wires its start and stop callbacks to onRequestStart and
     * onRequestEnd, which are empty here; callers should use this getter rather than the field.
     */
    public SystemNoticeLoader getHistoryPresenter() {
        if (contract == null) {
            // 请求开始、结束时通知本页
            contract = new SystemNoticeLoader(new LifecycleCallback() {
                @Override
                public void onStart() {
                    onRequestStart();
                }

                @Override
                public void onStop() {
                    onRequestEnd();
                }
            });
        }
        return contract;
    }

    /**
     * Lazily created so that openSession in onCreate and closeSession in finish act on the same
     * controller instance.
     */
    public SessionStateController getSessionPresenter() {
        if (hwChatPresenter == null) {
            hwChatPresenter = new SessionStateController();
        }
        return hwChatPresenter;
    }

    public HWConversationBean getConversation() {
        return conversation;
    }

    @Override
    public void onFixedHeaderReady(FrameLayout headerLayout) {
        // Inflated without attaching so the title text can be set first; it is added to the header
        // at the end.
        View sysNoticeDetailTitleLinear = LayoutInflater.from(this).inflate(R.layout.lib_im_activity_system_notice_title, headerLayout, false);
        View clickLayout = sysNoticeDetailTitleLinear.findViewById(R.id.click_layout);
        // chatTypeFlag is already set here because onCreate assigns it before calling the
        // template's onCreate.
        if (chatTypeFlag) {
            clickLayout.setVisibility(View.VISIBLE);
            clickLayout.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onViewClick(View v) {
                    finish();
                }
            });
        } else {
            clickLayout.setVisibility(View.GONE);
        }
        TextView textView = (TextView) sysNoticeDetailTitleLinear.findViewById(R.id.banner_title);
        View ivBanner = sysNoticeDetailTitleLinear.findViewById(R.id.banner_title_left_arrow);
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        textView.setText(nickName);
        headerLayout.addView(sysNoticeDetailTitleLinear);
    }

    @Override
    public void onRefreshContainerReady(FrameLayout contentMainLinear) {
        super.onRefreshContainerReady(contentMainLinear);
        contentMainLinear.setBackgroundColor(getResColor(R.color.color_skin_bg));
    }

    @Override
    public void onFixedFooterReady(FrameLayout bottomLinear) {
        super.onFixedFooterReady(bottomLinear);
        bottomLinear.setBackgroundColor(getResColor(R.color.color_skin_bg));
    }

    @Override
    public View createEmptyView(PageStatusLayout layout) {
        return null;
    }

    @Override
    public View createErrorView(PageStatusLayout layout) {
        return null;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        getRecyclerView().setBackgroundColor(getResColor(R.color.color_skin_bg));
        // getViewType always returns 0, so every row is bound by HWSystemNoticeViewHolder,
        // registered for type 0; the data source is null when no conversation was found.
        return AdapterFactory.createActivityAdapter(this, new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                return 0;
            }
        })// --------------------------------------------> 对话框的数据源
                .setDataSource(conversation == null ? null : conversation.getChatFieldsCache())// --------------------------------------------> Item样式适配器
                .addContentItem(0, HWSystemNoticeViewHolder.class)
                .build(); // --------------------------------------------> 创建列表适配器
    }

    /**
     * Paging at the bottom is off; onCreate also disables load-more on the refresh layout and
     * onLoadMore is empty, so older history only comes from pull-down.
     */
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    //========================== 关于上拉刷新，下拉加载 ================================

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Two cases: with no last message, nothing is cached locally, so the server is asked with
        // "0" as the time marker, and only if the remote ID is non-empty. Otherwise the creation
        // time of the message at index 0, the oldest one shown, is formatted as yyyy-MM-dd
        // HH:mm:ss and sent so that older messages are fetched.
        if (conversation == null) {
            return;
        }
        if (conversation.getLastMessage() == null) {
            // 如果最后一条数据为空，说明本地压根就没缓存数据，那就从服务器拉取最新的消息，并加载到本地缓存数据库中
            if (!TextUtils.isEmpty(conversation.getrConvId())) {
                getHistoryPresenter().loadSystemNoticeHistory(this, conversation, "0");
            }
        } else if (conversation.getMessage(0) != null) {
            // 如果最后一条数据不为空，说明本地有缓存数据，那就拉取聊天数据库的之前的但是本地没有的数据
            getHistoryPresenter().loadSystemNoticeHistory(SystemNoticeDetailActivity.this, conversation,
                    TimeUtils.formatMillis(conversation.getMessage(0).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    // 当用户上拉刷新，下拉加载的时候，将这一次刷新加载对应的消息列表传递到界面上
    public void onMessagesLoaded(ArrayList<HWEntityMessage> messageList, boolean historyList) {
        // Assumes the loader has already put the new messages at the front of the cache. For
        // example, 5 loaded messages notify positions 0 through 4 as inserted. History batches
        // then scroll to the top, where they appear, and other batches scroll to the bottom.
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        // 如果有新数据，那么就通知界面局部刷新
        getAdapter().notifyItemRangeInserted(0, messageList.size());
        if (historyList) // 如果是历史记录的列表，那么就滚动到顶部
        {
            getRecyclerView().scrollToPosition(0);
        } else // 如果不是市历史记录的列表，那么就滚动到底部
        {
            scrollToBottom();
        }

    }

    //==================== 关于加载历史数据与滚动 =========================通知滚动到底部

    private void loadHistoryFromDb() {

        // 加载数据库历史数据返回多少条
        if (conversation.loadHistoryByDB(15, false) == 0) {
            // Zero rows from the local store (at most 15 are requested) falls back to autoRefresh
            // instead of scrolling.
            autoRefresh();
        } else {
            // The scroll runs later on the main thread instead of right away, after the rows just
            // loaded into the cache have been handed to the list.
            getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToBottom();
                }
            }, 64);
        }
    }

    /**
     * The last index is cache size minus one, so an empty cache gives -1 and no scroll; the null
     * checks let this run before the views exist or when there is no conversation.
     */
    private void scrollToBottom() {
        if (getRecyclerView() == null || getAdapter() == null || conversation == null) {
            return;
        }
        int bottomPos = conversation.getChatFieldsCache().size() - 1;
        if (bottomPos >= 0) {
            getRecyclerView().scrollToPosition(bottomPos);
        }
    }

    @Override
    public void finish() {
        // The early exits in onCreate also reach here with conversation null, so neither the read
        // marking nor the session close runs for them.
        super.finish();
        // Marking read uses the local ID and happens only when the unread count is above zero.
        if (conversation != null && conversation.getUnReadCount() > 0) {
            conversation.getChat().markConversationRead(conversation.getlConvId());
        }

        if (conversation != null) {
            getSessionPresenter().closeSession(this, conversation);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // These three extras must be read before the template's onCreate, which builds the header
        // from nickName and chatTypeFlag.
        nickName = IntentUtils.getString("nickname", getIntent());
        lConvId = IntentUtils.getString("lConversationId", getIntent());
        chatType = IntentUtils.getString("chatType", getIntent());
        // Compared on the literal, so a null chatType lands in the final else and gives false.
        if ("1".equalsIgnoreCase(chatType)) {
            chatTypeFlag = false;
        } else if ("2".equalsIgnoreCase(chatType)) {
            chatTypeFlag = true;
        } else {
            chatTypeFlag = false;
        }
        // Everything above super.onCreate must run first, because the title builder reads
        // chatTypeFlag and nickName and createAdapter reads conversation. An empty conversation
        // ID, or one the store cannot find, still creates the base page (empty list) and closes it.
        if (TextUtils.isEmpty(lConvId)) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // 获取会话对象
        conversation = (HWConversationBean) ChatKit.getInstance().getChat("HWChat").getConversationFromDb(lConvId);
        if (conversation == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setImmersive(false);
        if (chatTypeFlag) {
            setStatusBarColor(getResColor(R.color.transparent));
        } else {
            this.setStatusBarColor(getResColor(R.color.color_skin_bg));
            this.setStatusBarMode(1);
        }

        // Opened before the receiver is registered and history is loaded; finish closes it again.
        getSessionPresenter().openSession(this, conversation);

        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // arrive; onFinishCleanup unregisters it.
        IntentFilter intent = new IntentFilter();
        intent.addAction("CSLiveEvent.3000");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.messageReceiver, intent);
        // Pull-down fetches older history; updateHistoryState later passes its flag to
        // setRefreshEnabled.
        setRefreshEnabled(true);
        getRefreshLayout().setEnableLoadMore(false);
        loadHistoryFromDb();
    }

    /**
     * 广播接收器：负责接收服务端推送过来的消息
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Flow for a pushed message: parse it, keep it only if its remote conversation ID
            // matches this page (ignoring case), save it, then show the stored copy once.
            if ("CSLiveEvent.3000".equals(intent.getAction())) {
                if (intent == null)
                    return;
                // 在回调中取出服务器推送过来的消息对象
                MageLog.debugWithTag("LLL", "SystemNoticeDetailActivity" + "  onReceive");
                // 将对象包裹的json取出来，并解析成js实体对象

                JSONObject chatJson = ((CSSummonSendMessageEvent) intent.getSerializableExtra("LiveEvent")).getMessage();
                try {
                    // A JSONException here is only printed, and the pushed message is dropped.
                    EntityBaseMessage message = HwMessageParser.parseNestedMessage(chatJson);
                    // 如果消息路由对象为非空，并且是当前会话，就将它加载到面板中
                    if (message != null && conversation != null && message.getrConvId().equalsIgnoreCase(conversation.getrConvId())) {

                        // 向消息库中插入一条数据
                        ChatKit.getInstance().getChat("HWChat").saveMessage(message);
                        // 按消息ID去重：面板中还没有这条消息时，才从数据库取出并加入面板
                        String msgId = message.getMsgId();
                        // Messages without an ID are still saved above but never added to the
                        // list, and an ID already in the list is skipped, so a repeated push does
                        // not show twice.
                        if (!TextUtils.isEmpty(msgId)) {
                            HWEntityMessage msg = conversation.findMessage(msgId);
                            if (msg == null) {
                                // Reads back the row just saved, by local conversation ID and
                                // message ID, so the list holds the stored HWEntityMessage rather
                                // than the parsed message.
                                HWEntityMessage welcomeMsg = (HWEntityMessage) ChatKit.getInstance().getChat("HWChat").getDatabase().getMessageByIdInTable(conversation.getlConvId(), msgId);
                                if (welcomeMsg != null) {
                                    // 将其插入到面板中的消息队列里
                                    conversation.getChatFieldsCache().addItem(welcomeMsg);
                                    // 标记会话最后收到的一条消息
                                    conversation.updateConversation(welcomeMsg);
                                    // 假如当前聊天界面没有显示的话，就累加未读数量，如果显示的话，未读数量就不需要累加
                                    if (!conversation.getChat().containsConversation(conversation)) {
                                        // 收到对方消息才会为未读消息累加数量
                                        if (welcomeMsg.isReceived()) {
                                            // The count goes up only when the chat does not
                                            // contain this conversation and the message was
                                            // received rather than sent.
                                            conversation.setUnReadCount(conversation.getUnReadCount() + 1);
                                        }
                                    }

                                    // Saved and broadcast after the unread count and last message
                                    // are updated, so listeners see the new values.
                                    conversation.save();
                                    conversation.getChat().broadcastConversationUpdate(conversation);

                                    scrollToBottom();

                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }
    };

    /**
     * 在退出的时候，清除所有数据以及注销推送广播
     */
    @Override
    public void onFinishCleanup() {
        // Releases the message cache, which is also the adapter's data source, then removes the
        // receiver registered in onCreate.
        super.onFinishCleanup();
        if (conversation != null && conversation.getChatFieldsCache() != null) {
            conversation.getChatFieldsCache().release();
        }
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        }
    }

    /**
     * The same flag goes to setRefreshEnabled and to the cache's setHistoryFinished; with no
     * conversation nothing changes.
     */
    public void updateHistoryState(boolean isFinish) {
        if (conversation != null) {
            setRefreshEnabled(isFinish);
            conversation.getChatFieldsCache().setHistoryFinished(isFinish);
        }

    }


    //STATE、saveState、restoreState
    //===================================== 关于界面中断的数据保存与取出 =================================================================

    public static final String SCHEME_CONV_ID = "lConvId";// 会话ID(主ID)
    /**
     * Only the conversation ID and nickname are saved; chatType and the conversation object are
     * not.
     */
    public static final String SCHEME_NICKNAME = "nickName";// 昵称

    @Override
    public void onRestoreState(Bundle extra) {
        super.onRestoreState(extra);
        // Only the two strings are restored here; the conversation itself is not looked up again
        // in this method.
        lConvId = extra.getString(SCHEME_CONV_ID);
        nickName = extra.getString(SCHEME_NICKNAME);
    }

    @Override
    public void onSaveState(Bundle extra) {
        super.onSaveState(extra);
        extra.putString(SCHEME_CONV_ID, lConvId);
        extra.putString(SCHEME_NICKNAME, nickName);
    }

    /**
     * Empty hooks called by the history loader when a request starts and ends.
     */
    public void onRequestStart() {

    }

    public void onRequestEnd() {

    }
}
