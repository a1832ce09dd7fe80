/*
 * Main conversation list that adds a square-chat entrance and listens for chat broadcasts. In
 * onCreate it sets the shared HWChatLauncher.isSystemChat flag to false and registers a local
 * receiver for the session-list sync action and "CSLiveEvent.3000". A sync broadcast refreshes the
 * list. A live event is handled only while the desktop tab index is 2 and the flag is false: its
 * nested message is parsed, and a conversation not already in the list is passed to the chat
 * manager before the list refreshes. The SquareChatEntranceView is created lazily, refreshed when
 * HWChatLauncher.isChatReady is set, and paused while the fragment is hidden.
 */
package com.cyvaza.havefun.message.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.chat.model.error.ErrorInfo;

import app.ui.listener.ThrottledClickListener;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.framework.im.event.CSSummonSendMessageEvent;

import app.util2.DesktopStoreConfig;
import app.chat.parser.HwMessageParser;
import app.live.usercard2.SquareChatEntranceView;
import chat.util.HWChatLauncher;
import message.chat.SquareChatAdapter;
import app.batch.factory.CommandJump;
import app.log.MageLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天列表Fragment
 */
public class ConversationListFragment extends CommonConversationFragment {

    /**
     * 聊天广播接收器
     */
    public BroadcastReceiver conversationReceiver = new BroadcastReceiver() {
        // The receiver runs on the main thread through LocalBroadcastManager, so it can touch the
        // views directly.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //刷新会话列表
            if ("com.cyvaza.havefun.message.sync.session.list".equals(action)) {
                refreshConversations();
            } else if ("CSLiveEvent.3000".equals(action)) {
                if (intent == null) {
                    return;
                }
                // The live event is ignored unless tab index 2 is selected and the shared
                // system-chat flag is off. HalfConversationListFragment handles events only while
                // that flag is on, so at most one of the two handles a given event.
                if (DesktopStoreConfig.getTabIndex() != 2) {
                    return;
                } else if (HWChatLauncher.isSystemChat) {
                    //系统会话不更新
                    return;
                }

                //解析消息内容
                CSSummonSendMessageEvent summonSendMessageEvent = (CSSummonSendMessageEvent) intent.getSerializableExtra("LiveEvent");
                // The extra must be a CSSummonSendMessageEvent stored under "LiveEvent". Its JSON
                // message is parsed into a nested chat message.
                JSONObject message = summonSendMessageEvent.getMessage();

                try {
                    EntityBaseMessage conversationMessage = HwMessageParser.parseNestedMessage(message);
                    if (conversationMessage != null) {
                        //检查当前消息是否属于会话列表中的会话
                        ArrayList<ErrorInfo> conversations = getChatManager().getConversations();
                        // The parsed message's conversation id is compared with the getMessage()
                        // value of each listed entry, stopping at the first match.
                        boolean isExist = false;
                        for (int i = 0; i < conversations.size(); i++) {
                            if (conversationMessage.getrConvId().equals(conversations.get(i).getMessage())) {
                                isExist = true;
                                break;
                            }
                        }
                        //如果存在则不刷新
                        if (isExist) {
                            return;
                        }
                        // A message from an unlisted conversation is passed to the chat manager
                        // first, so the refresh below includes it. If parsing returns null, the
                        // list still refreshes. A JSONException is printed and no refresh happens.
                        getChatManager().onMessageReceived(conversationMessage);
                    }
                    refreshConversations();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    };

    /**
     * Built lazily by getSquareManager, so it stays null until first needed. onHiddenChanged
     * checks for null so that pausing never creates it.
     */
    public SquareChatEntranceView squareManager;

    @Override
    public void loadData() {
        super.loadData();
        //刷新广场数据
        MageLog.debugWithTag("LLL", "loadSquareData  ");
        // isChatReady works as a one-shot signal: it is cleared before refreshing, so each time it
        // is set causes only one square refresh, whether from here or from onResume.
        if (HWChatLauncher.isChatReady) {
            HWChatLauncher.isChatReady = false;
            getSquareManager().stopAndRefresh();
        }
    }

    /**
     * The view is built on getRootView(), so the first call must come after onCreateView, or it
     * receives a null root.
     */
    public SquareChatEntranceView getSquareManager() {
        if (squareManager == null) {
            squareManager = new SquareChatEntranceView(this, getRootView());
        }
        return squareManager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // super runs loadData first, which may already refresh the square once. The code below
        // then resets the square adapter and refreshes it again.
        super.onActivityCreated(savedInstanceState);
        if (getSquareEnterLayout() != null) {
            ThrottledClickListener chatClickListener = new ThrottledClickListener() {
                @Override
                public void onViewClick(View v) {
                    //进入广场聊天界面
                    if (SquareChatAdapter.getInstance().getSquareChat() != null) {
                        // If user info is missing, the three naming extras are sent as empty
                        // strings. The square name, room uid and group id always come from the
                        // square chat.
                        String nickname = "";
                        String avatar = "";
                        String uid = "";
                        if (SquareChatAdapter.getInstance().getUserInfo() != null) {
                            uid = SquareChatAdapter.getInstance().getUserInfo().getUid();
                            avatar = SquareChatAdapter.getInstance().getUserInfo().getAvatar();
                            nickname = SquareChatAdapter.getInstance().getUserInfo().getNickname();
                        }
                        CommandJump.forCommand("SquareChatActivity").
                                putString("nickname", SquareChatAdapter.getInstance().getSquareChat().getSqureName()).
                                putString("roomUid", SquareChatAdapter.getInstance().getSquareChat().getRoomUid()).
                                putString("groupId", SquareChatAdapter.getInstance().getSquareChat().getGroupId()).
                                putString("groupNamingUid", uid).
                                putString("groupNamingAvatar", avatar).
                                putString("groupNamingNick", nickname).
                                start(ConversationListFragment.this);
                    }
                }
            };
            // The throttle interval of 800 keeps quick repeated taps from starting
            // SquareChatActivity more than once.
            chatClickListener.setInterval(800);
            getSquareEnterLayout().setOnClickListener(chatClickListener);

            // Shared square-chat state is reset before the entrance view reloads, so it does not
            // show data left over from an earlier session.
            SquareChatAdapter.getInstance().resetAll();
            getSquareManager().stopAndRefresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is cleared before super.onCreate, so this fragment's receiver accepts live
        // events from the start.
        HWChatLauncher.isSystemChat = false;
        super.onCreate(savedInstanceState);
        MageLog.debugWithTag("LLL", "ConversationListFragment  onCreate");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.havefun.message.sync.session.list");
        filter.addAction("CSLiveEvent.3000");
        // Registered here and unregistered in onDestroy, so the receiver is active for the
        // fragment's whole lifetime, not only while it is visible.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(conversationReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (conversationReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(conversationReceiver);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (squareManager != null) {
            // Flipping in the square entrance stops while the fragment is hidden and restarts when
            // it is shown again.
            squareManager.setFlippingPaused(hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This catches an isChatReady signal that was set while the fragment was in the
        // background.
        if (HWChatLauncher.isChatReady) {
            HWChatLauncher.isChatReady = false;
            getSquareManager().stopAndRefresh();
        }
    }
}
