/*
 * Runs one chat screen on top of the shared chat template. On create it opens the session through
 * the session controller and registers a local broadcast receiver for live message events; on
 * finish it marks unread conversations read and closes the session. Outgoing messages get the
 * remote conversation id and status 3, then go straight to the sender or first through a file
 * uploader, depending on type. Server replies in onMessageAction find a local message by its
 * "trans" value and write back the id, times and session id. History loads first from the local
 * database, then from the history loader, keyed by the oldest listed message's time.
 */
package com.cyvaza.havefun.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import message.callback.MessageActionCallback;
import message.callback.MessageMenuCallback;
import chat.util.ConversationMessageFactory;
import app.chat.parser.HwMessageParser;
import app.chat.session.ChatHistoryLoader;
import app.chat.session.ChatMessageSender;
import app.chat.session.FileUploader;
import app.chat.session.SessionStateController;

import chat.kit.ChatKit;
import app.util.CommonUtils;
import app.util.JsonUtils;
import app.util.TimeUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.framework.im.event.CSSummonSendMessageEvent;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatDetailActivity extends HWChatInteractiveTemplate implements MessageActionCallback, MessageMenuCallback {

    /**
     * Created on the first call to getMessageSender and reused afterwards; read it through that
     * getter, since the field may still be null.
     */
    public ChatMessageSender messageSender;
    public ChatHistoryLoader historyLoader;
    public SessionStateController conversationStore;

    @Override
    public void onDestroy() {
        // Runs after the base teardown; both the conversation and its field cache may be null
        // here, so each is checked before clearing.
        super.onDestroy();
        if (getConversation() != null && getConversation().getChatFieldsCache() != null) {
            getConversation().getChatFieldsCache().clear();
        }
        // Unregisters the same receiver instance that onCreate registered; the field is assigned
        // when the activity is constructed.
        if (liveEventReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(liveEventReceiver);
        }
    }

    @Override
    public void initTriggers() {
        // Ends the screen instead of setting up triggers, so finish() also marks the conversation
        // read and closes the session.
        finish();
    }

    @Override
    public void resendMessage(EntityBaseMessage message, int position) {
        // Resending goes through the normal send path at the same list position, so the
        // conversation id and status are stamped again before dispatch; the cast requires an
        // HWEntityMessage.
        sendMessage((HWEntityMessage) message, position);
    }

    @Override
    public void onMessageSelected(HWEntityMessage message, int position) {
        if (message != null) {
            // The message is saved with status 2 before the conversation summary is updated from
            // it and saved.
            message.setMsgStatus(2);
            message.save();

            getConversation().updateConversation(message);
            getConversation().save();
        }
        // The row is refreshed even when message is null.
        scheduleItemRefresh(position);
    }

    public ChatHistoryLoader getHistoryLoader() {
        if (historyLoader == null) {
            historyLoader = new ChatHistoryLoader();
        }
        return historyLoader;
    }

    @Override
    public void onMessageClick(HWEntityMessage message, int position) {
        if (getConversation() != null &&  message != null) {
            message.setMsgStatus(2);
            message.save();

            getConversation().updateConversation(message);
            getConversation().save();
        }
        scheduleItemRefresh(position);
    }

    /**
     * 刷新列表中的一条消息
     */
    @Override
    public void updateMessage(HWEntityMessage msg, int index) {
        scheduleItemRefresh(index);
    }

    public ChatMessageSender getMessageSender() {
        if (messageSender == null) {
            messageSender = new ChatMessageSender(this);
        }
        return messageSender;
    }

    /**
     * Type 2 goes straight to the sender, while types 4 and 3 are uploaded first from their
     * attachment path. Any other type is stamped but not dispatched. For example, a type-3 message
     * at position 7 goes to a new FileUploader together with position 7.
     */
    public void sendMessage(HWEntityMessage message, int position) {

        // Both setters run before the type checks, so every message passed in gets this
        // conversation's remote id and status 3, whatever its type.
        message.setrConvId(getConversation().getrConvId());
        message.setMsgStatus(3);

        //文字消息直接发送
        if (message.getMsgType() == 2) {
            getMessageSender().sendTextMessage(this, message, position);
        }

        //带附件的消息先上传文件
        if (message.getMsgType() == 4) {
            // Each upload gets its own uploader; the message and its list position travel with the
            // path.
            FileUploader fu = new FileUploader(this);
            fu.uploadFile(this, message.getAttPath(), message, position);
        }

        if (message.getMsgType() == 3) {
            FileUploader fu = new FileUploader(this);
            fu.uploadFile(this, message.getAttPath(), message, position);
        }

    }

    public SessionStateController getSessionController() {
        if (conversationStore == null) {
            conversationStore = new SessionStateController();
        }
        return conversationStore;
    }

    @Override
    public void finish() {
        // super.finish() runs first. The read mark is sent only when the unread count is above
        // zero and uses the local conversation id. The session is closed for any non-null
        // conversation.
        super.finish();
        if (getConversation() != null && getConversation().getUnReadCount() > 0) {
            getConversation().getChat().markConversationRead(getConversation().getlConvId());
        }
        if (getConversation() != null) {
            getSessionController().closeSession(this, getConversation());
        }
    }

    @Override
    public void onPositionChanged(int position) {
        scheduleItemRefresh(position);
    }

    @Override
    public void onTabSelected(int position) {
        scheduleItemRefresh(position);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no conversation, no session is opened, but the receiver below is still registered.
        if (getConversation() != null) {
            getSessionController().openSession(this, getConversation());
        }

        // Listens only for the "CSLiveEvent.3000" action on the app-local bus, not on system-wide
        // broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("CSLiveEvent.3000");
        LocalBroadcastManager.getInstance(this).registerReceiver(liveEventReceiver, filter);

    }

    @Override
    public void initChat() {
        // Adds a fixed system notice, given as a JSON array with text, type and colour, before any
        // history is loaded.
        getConversation().addMessage(ConversationMessageFactory.createSystemMessage(getConversation(), "[{\"text\":\"温馨提示：请勿透漏个人信息和私下交易，以防人身或财产损失。\",\"type\":1,\"color\":\"#8E8E93\"}]"));
        //从数据库加载历史消息
        if (getConversation().loadHistoryByDB(15, false) == 0) {
            //本地没有记录时继续加载
            onLoadMore();
        }
        // Refreshes the list whether history came from the database or is still being fetched by
        // onLoadMore.
        scheduleRefresh();
    }

    @Override
    public void onLoadMore() {
        // With no last message, a chat that has a remote id loads from the start by passing "0",
        // and one without a remote id has nothing to fetch, so the refresh just ends. Otherwise
        // the message at index 0 supplies the cursor, formatted as yyyy-MM-dd HH:mm:ss.
        if (getConversation().getLastMessage() == null) {
            if (!CommonUtils.isBlank(getConversation().getrConvId())) {
                getHistoryLoader().loadChatHistory(this, getConversation(), "0");
            } else {
                finishRefresh();
            }
        } else {
            if (getConversation().getMessage(0) != null) {
                getHistoryLoader().loadChatHistory(this, getConversation(), TimeUtils.formatMillis(getConversation().getMessage(0).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                finishRefresh();
            }
        }
    }

    @Override
    public void onMessageAction(HWEntityMessage message, JSONObject data, int position) {
        // The message argument is not used; the target is looked up by the "trans" value in data.
        String trans = JsonUtils.getString("trans", data);
        String messageId = JsonUtils.getString("messageID", data);
        String sessionId = JsonUtils.getString("sessionID", data);
        String createTime = JsonUtils.getString("createTime", data);
        if(getConversation() != null) {
            HWEntityMessage msg = getConversation().findMessage(trans);
            if(msg != null) {
                // Both the create and modify times take the server createTime, parsed with the
                // same pattern that onLoadMore uses for its cursor.
                msg.setCreateTime(TimeUtils.parseToMillis(createTime, "yyyy-MM-dd HH:mm:ss"));
                msg.setModifyTime(TimeUtils.parseToMillis(createTime, "yyyy-MM-dd HH:mm:ss"));
                msg.setMsgId(messageId);
                msg.setMsgStatus(4);
                msg.save();

                // The sessionID from the reply becomes the remote conversation id that later sends
                // and onLoadMore use.
                getConversation().setrConvId(sessionId);

                getConversation().updateConversation(msg);
                // With a last message set, onLoadMore takes its cursor from the oldest listed
                // message instead of starting from "0".
                getConversation().setLastMessage(msg);
                getConversation().save();

                scheduleRefresh();
            }
        }
    }

    @Override
    public void onMessageLongClick(HWEntityMessage message, int position) {
        // Type 4 goes to sendImageMessage and type 3 to sendVoiceMessage at the same position;
        // other types and null messages do nothing.
        if (message != null) {
            if (message.getMsgType() == 4) {
                getMessageSender().sendImageMessage(this, message, position);
            } else if (message.getMsgType() == 3) {
                getMessageSender().sendVoiceMessage(this, message, position);
            }
        }
    }

    /**
     * Public field created with the activity, so it exists before onCreate registers it and is the
     * same object onDestroy unregisters.
     */
    public BroadcastReceiver liveEventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("CSLiveEvent.3000".equals(action)) {
                if (intent == null) {
                    return;
                }

                // The event arrives as a Serializable extra under "LiveEvent"; its JSON body is
                // parsed into a message, which may be null.
                CSSummonSendMessageEvent event = (CSSummonSendMessageEvent) intent.getSerializableExtra("LiveEvent");
                JSONObject data = event.getMessage();
                try {
                    EntityBaseMessage message = HwMessageParser.parseNestedMessage(data);
                    if (message != null) {
                        // Only messages whose remote conversation id matches this one, ignoring
                        // case, or whose local one does (a chat without a server session yet), are
                        // handled. The message is saved first. It joins the list, scrolled to it as
                        // a sent one is, only when its id is not blank, it is not already listed,
                        // and the store returns it, so repeated events do not add duplicates.
                        if (getConversation() != null && (message.getrConvId() != null && message.getrConvId().equalsIgnoreCase(getConversation().getrConvId())
                                || message.getlConvId() != null && message.getlConvId().equals(getConversation().getlConvId()))) {
                            //保存收到的消息
                            ChatKit.getInstance().getChat("HWChat").saveMessage(message);
                            String msgID = message.getMsgId();
                            if (!CommonUtils.isBlank(msgID)) {
                                HWEntityMessage hm = getConversation().findMessage(msgID);
                                if (hm == null) {
                                    // The row is read back from this conversation's table by local
                                    // id, so the listed object is the stored copy, not the parsed
                                    // one.
                                    hm = getConversationProvider().getDatabase().getMessageByIdInTable(getConversation().getlConvId(), msgID);
                                    if (hm != null) {
                                        // Uses the same refresh-then-load order as the template's
                                        // addMessage, but without sending.
                                        getConversation().addMessage(hm);
                                        scheduleRefresh();
                                        runLoadTask();
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSON parse failure is printed and the event is dropped.
                    e.printStackTrace();
                }
            }
        }
    };

}
