/*
 * Variant of the conversation list for the system-chat context, with the title hidden. onCreate
 * sets the shared HWChatLauncher.isSystemChat flag to true and registers a local receiver for the
 * same two actions as the main list. onDestroy clears the flag again after unregistering nothing
 * else. A sync broadcast always refreshes the list. Live events are handled only while the flag is
 * true, and then follow the same steps as the main list: parse the nested message, add unlisted
 * conversations to the chat manager, and refresh.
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

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.framework.im.event.CSSummonSendMessageEvent;

import app.chat.parser.HwMessageParser;
import chat.util.HWChatLauncher;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HalfConversationListFragment extends CommonConversationFragment {

    /**
     * 聊天广播接收器
     */
    public BroadcastReceiver conversationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handling is the same as in ConversationListFragment apart from the gate below, which
            // depends only on the system-chat flag and not on the tab index.
            String action = intent.getAction();
            //刷新会话列表
            if ("com.cyvaza.havefun.message.sync.session.list".equals(action)) {
                refreshConversations();
            } else if ("CSLiveEvent.3000".equals(action)) {
                if (intent == null) {
                    return;
                }
                // ConversationListFragment.onCreate sets this flag to false, so creating that
                // fragment stops this receiver from handling live events.
                if (!HWChatLauncher.isSystemChat) {
                    return;
                }

                //解析消息内容
                CSSummonSendMessageEvent summonSendMessageEvent = (CSSummonSendMessageEvent) intent.getSerializableExtra("LiveEvent");
                JSONObject message = summonSendMessageEvent.getMessage();

                try {
                    EntityBaseMessage conversationMessage = HwMessageParser.parseNestedMessage(message);
                    if (conversationMessage != null) {
                        //检查当前消息是否属于会话列表中的会话
                        ArrayList<ErrorInfo> conversations = getChatManager().getConversations();
                        // A message whose conversation id already matches a listed entry's
                        // getMessage() value returns early, with no chat-manager update and no
                        // refresh.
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
                        getChatManager().onMessageReceived(conversationMessage);
                    }
                    refreshConversations();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // titleView is set in onCreateView, which runs before this method, so the title is hidden
        // before the fragment is first shown.
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so the main list's receiver starts ignoring live
        // events as soon as this fragment is created.
        HWChatLauncher.isSystemChat = true;
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.havefun.message.sync.session.list");
        filter.addAction("CSLiveEvent.3000");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(conversationReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag on destroy lets the main list's receiver handle live events again.
        HWChatLauncher.isSystemChat = false;
        if (conversationReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(conversationReceiver);
        }
    }

}
