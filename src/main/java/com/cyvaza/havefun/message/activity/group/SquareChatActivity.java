/*
 * Square group chat screen: it enters the group through the IM session, shows live messages that
 * arrive as local broadcasts, loads history and sends text, image and voice messages. onCreate
 * quits when there is no group id, registers the receiver and, if the IM session is already
 * connected, starts the join; otherwise the login-success broadcast starts it later. Joining is
 * onUserStatus followed by onUserMessage, after which the room controller enters the room; finish
 * leaves it with exitRoom. The sender, history, room and gift helpers are created by their getters
 * on first use.
 */
package com.cyvaza.havefun.message.activity.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.CommonUtils;
import app.util.TimeUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.framework.im.CSLiveEvent;
import com.cyvaza.havefun.framework.im.event.CSSummonGroupEnterEffectEvent;
import com.cyvaza.havefun.framework.im.event.CSSummonGroupNamingChangeEvent;
import com.cyvaza.havefun.framework.im.event.CSSummonSendMessageEvent;
import com.cyvaza.havefun.framework.im.event.GroupMessageGiftEvent;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import live.callback.ResultCallback;
import live.payload.PagePayload;
import live.ui.sdk.LiveUISdk;

import message.callback.MessageListCallback;
import message.callback.MessageMenuCallback;
import message.callback.UserInfoCallback;
import message.chat.SquareChatAdapter;
import chat.message.sort.MessageTimeAscComparator;
import app.live.chat.enter.GiftMessageDispatcher;
import app.chat.parser.HwMessageParser;
import app.chat.session.FileUploader;
import app.message.group.input.SquareMessageFetcher;
import app.message.group.input.SquareMessageSender;
import app.message.group.input.SquareRoomController;
import chat.util.HWChatLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广场群聊界面
 */
public class SquareChatActivity extends SquareChatInteractiveTemplate implements UserInfoCallback, MessageListCallback {

    /**
     * 发送消息
     */
    public SquareMessageSender summonManager;

    /**
     * 送礼物消息服务
     */
    public GiftMessageDispatcher giftHelper;

    /**
     * 接收 IM 事件广播
     */
    public BroadcastReceiver liveEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            //接收到了im中的消息
            if ("CSLiveEvent.2000".equals(action)) {

                // While auto scroll is off, incoming chat messages are dropped, not queued. A
                // parsed message is first offered to onHighLevelMessage, then added to the shared
                // adapter and enqueued on its own with mode 3.
                if (intent == null || !isAutoScrollEnabled()) {
                    return;
                }

                //获取发过来的消息
                CSSummonSendMessageEvent messageSending = (CSSummonSendMessageEvent) intent.getSerializableExtra("LiveEvent");
                JSONObject messageJson = messageSending.getMessage();

                try {

                    // A JSONException from parsing is only printed, and a null result is skipped,
                    // so nothing is shown in either case.
                    HWEntityMessage message = HwMessageParser.parseGroupMessage(messageJson);
                    if (message != null) {
                        onHighLevelMessage(message);
                        SquareChatAdapter.getInstance().addMessage(message);
                        List<HWEntityMessage> messageList = new ArrayList<>();
                        messageList.add(message);
                        enqueueMessages(messageList, 3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            //接收到进入特效
            else if ("CSLiveEvent.4200".equals(action)) {

                if (intent == null) {
                    return;
                }

                CSSummonGroupEnterEffectEvent event = (CSSummonGroupEnterEffectEvent) intent.getSerializableExtra("LiveEvent");
                if (event != null) {
                    onLiveEvent(event);
                }
            }

            //接收到登录成功的广播，重新发起进群请求
            else if ("com.cyvaza.live.im.login_success".equalsIgnoreCase(action)) {

                reloadAfterLogin(SquareChatActivity.this);

            }

            // 接收群昵称变更事件
            else if ("CSLiveEvent.4201".equals(action)) {

                if (intent == null) {
                    return;
                }

                CSSummonGroupNamingChangeEvent event = (CSSummonGroupNamingChangeEvent) intent.getSerializableExtra("LiveEvent");
                // Only status 1 applies the change. The naming uid, nick and avatar are stored,
                // and the adapter's user info is cleared and then replaced with a new bean built
                // from the same three fields.
                if (event != null && event.getStatus() == 1) {

                    setGroupNamingUid(event.getUid());
                    setGroupNamingNick(event.getNickname());
                    setGroupNamingAvatar(event.getAvatar());

                    SquareChatAdapter.getInstance().setUserInfo(null);

                    UserInfoBean infoBean = new UserInfoBean();
                    infoBean.setUid(event.getUid());
                    infoBean.setNickname(event.getNickname());
                    infoBean.setAvatar(event.getAvatar());
                    SquareChatAdapter.getInstance().setUserInfo(infoBean);

                    getChatUi().getInputEdit();
                }

            }

            //接收到礼物消息
            else if ("CSLiveEvent.4202".equals(action)) {

                if (intent == null) {
                    return;
                }

                GroupMessageGiftEvent event = (GroupMessageGiftEvent) intent.getSerializableExtra("LiveEvent");

                // The gift is dispatched to the gift helper even when onLiveEvent then drops the
                // event because the current user is among its users.
                if (event != null) {
                    getGiftHelper().dispatchGift(event);
                    onLiveEvent(event);
                }

            }
        }
    };

    public SquareMessageFetcher historyHelper;//加载历史消息的
    public SquareRoomController summonHelper;//用户进入和退出群的业务类
    public PagePayload requestParams;

    /**
     * 登录成功后重新发起请求
     */
    public static void reloadAfterLogin(SquareChatActivity activity) {
        // Runs on every login-success broadcast, so each login starts the whole join sequence
        // again.
        activity.requestEnterGroup();
    }

    /**
     * 请求结束之后的回调，发起正式进群
     */
    public static void onJoinResult(SquareChatActivity activity) {
        activity.enterGroup();
    }

    /**
     * 发起正式进群的请求
     */
    private void enterGroup() {

        // Second step of joining. Success starts the input helper and enters the room through the
        // room controller; an error shows its message as a toast and closes the screen.
        LiveUISdk.getCurrentInstance().getImManager().getImSession().onUserMessage(processNextMessage(), new ResultCallback() {
            @Override
            public void onSuccess() {
                getInputHelper().onCreate();
                postScrollToBottom().enterRoom(SquareChatActivity.this, getGroupId());
            }

            @Override
            public void onError(int errorCode, final String errorMessage) {
                showToast(errorMessage, 0);
                finish();
            }
        });

    }

    /**
     * 请求进群请求
     */
    private void requestEnterGroup() {
        // First step of joining: whether onUserStatus succeeds or fails, onJoinResult goes on to
        // enterGroup.
        LiveUISdk.getCurrentInstance().getImManager().getImSession().onUserStatus(processNextMessage(), false, new ResultCallback() {
            @Override
            public void onSuccess() {
                onJoinResult(SquareChatActivity.this);
            }

            @Override
            public void onError(int errorCode, final String errorMessage) {
                onJoinResult(SquareChatActivity.this);
            }
        });
    }

    @Override
    public void exitChat() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (liveEventReceiver != null) {
            // Pairs with the registration in onCreate.
            LocalBroadcastManager.getInstance(SquareChatActivity.this).unregisterReceiver(liveEventReceiver);
        }
    }

    @Override
    public void finish() {
        // Also reached from onCreate when the group id or title is blank. There,
        // getInputHelper().onDestroy() runs before init() was ever called.
        super.finish();

        // The input helper is torn down right after super.finish(). Then, only if the IM session
        // is connected, the status call is sent, and a successful reply calls exitRoom when the
        // group id is not blank. Errors are ignored, so a failed call means exitRoom never runs.
        getInputHelper().onDestroy();

        //群组管理可用时才发起请求
        if (LiveUISdk.getCurrentInstance().getImManager() != null
                && LiveUISdk.getCurrentInstance().getImManager().getImSession() != null
                && LiveUISdk.getCurrentInstance().getImManager().getImSession().connected) {
            LiveUISdk.getCurrentInstance().getImManager().getImSession().onUserStatus(processNextMessage(), false, new ResultCallback() {
                @Override
                public void onSuccess() {
                    if (!CommonUtils.isBlank(getGroupId())) {
                        postScrollToBottom().exitRoom(SquareChatActivity.this, getGroupId());
                    }
                }

                @Override
                public void onError(int errorCode, final String errorMessage) {
                }
            });
        }
    }


    /**
     * Built once and cached with count 2 and the group id as title. Later calls return the same
     * object, so a group id read after the first call is not picked up.
     */
    public PagePayload processNextMessage() {
        if (requestParams == null) {
            requestParams = new PagePayload();
            requestParams.count = 2;
            requestParams.title = getGroupId();
        }
        return requestParams;
    }

    /**
     * Returns the history fetcher, created on first use with this activity as its owner;
     * postScrollToBottom does the same for the room controller.
     */
    public SquareMessageFetcher postNextDrain() {
        if (historyHelper == null) {
            historyHelper = new SquareMessageFetcher(this);
        }
        return historyHelper;
    }

    public SquareRoomController postScrollToBottom() {
        if (summonHelper == null) {
            summonHelper = new SquareRoomController(this);
        }
        return summonHelper;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The return skips receiver registration, the input helper's init and the join.
        if (CommonUtils.isBlank(getGroupId()) || CommonUtils.isBlank(getGroupId())) {
            finish();
            return;
        }

        HWChatLauncher.isChatReady = true;


        IntentFilter filter = new IntentFilter();
        filter.addAction("CSLiveEvent.2000");//接收到消息
        filter.addAction("CSLiveEvent.4200");//进入特效
        filter.addAction("CSLiveEvent.4201");//接收群昵称变更事件
        filter.addAction("CSLiveEvent.4202");//接收送礼特效事件
        filter.addAction("com.cyvaza.live.im.login_success");//接收登录成功的广播
        // Five actions are received: chat messages, enter effects, group naming changes, gifts and
        // login success. The receiver is removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(liveEventReceiver, filter);

        updateSendButtonState();

        // init runs here; the input helper's onCreate comes later, in enterGroup's success
        // callback.
        getInputHelper().init();

        // With no connected session, the join waits for the login-success broadcast.
        if (LiveUISdk.getCurrentInstance().getImManager() != null
                && LiveUISdk.getCurrentInstance().getImManager().getImSession() != null
                && LiveUISdk.getCurrentInstance().getImManager().getImSession().connected) {

            requestEnterGroup();

        }
    }

    @Override
    public void onLoadMore() {
        // Older history is requested only while at least one message is shown and the manager's
        // page is below 9. The cursor is the first item's creation time, formatted as yyyy-MM-dd
        // HH:mm:ss. At page 9, or with an empty list, the pull indicator just closes.
        if (getMessageManager().getItemCount() > 0 &&
                getMessageManager().getPage() < 9) {
            postNextDrain().loadMoreMessages(this, TimeUtils.formatMillis(getMessageManager().getItem(0).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            finishRefresh();
        }
    }

    public SquareMessageSender getSummonManager() {
        if (summonManager == null) {
            summonManager = new SquareMessageSender();
        }
        return summonManager;
    }

    @Override
    public void onRefresh() {
        getMessageManager().reset();
    }

    public GiftMessageDispatcher getGiftHelper() {
        if (giftHelper == null) {
            giftHelper = new GiftMessageDispatcher(this);
        }
        return giftHelper;
    }

    @Override
    public void onLoadFailed() {
        // Both failure callbacks only stop the refresh indicator.
        onEnterFailed();
    }

    @Override
    public void onEnterFailed() {
        finishRefresh();
    }


    public void onLiveEvent(CSLiveEvent liveEvent) {

        if (liveEvent == null) {
            return;
        }

        // 不展示本人事件
        for (LiveUser user : liveEvent.getUsers()) {
            // The whole event is dropped if any of its users is the current user. For example,
            // users [A, self] dispatch nothing, while users [A, B] go to the input helper.
            if (user.getUserId().equals(LiveUISdk.getCurrentInstance().getUserManager().getCurrentUid())) {
                return;
            }
        }

        getInputHelper().dispatch(liveEvent);
    }

    @Override
    public void onHistoryLoaded(List<HWEntityMessage> historyList) {
        updateSendButtonState();
        // Empty history only updates the send button; otherwise the messages are sorted oldest
        // first and enqueued with mode 1.
        if (historyList.size() > 0) {
            Collections.sort(historyList, new MessageTimeAscComparator());
            enqueueMessages(historyList, 1);
        }
    }

    @Override
    public void onUserInfo(UserInfoBean infoBean) {

    }

    @Override
    public void onError() {

    }

    public void onHighLevelMessage(HWEntityMessage message) {

        // Only messages of user level 20 or more are considered, and of those only text (type 2)
        // reaches the float top holder. Level 25 text is bound; level 25 image or level 19 text is
        // not.
        if (message == null || message.getUserLevel() < 20) {
            return;
        }

        if (getFloatTopHolder() != null && message.getMsgType() == 2) {
            getFloatTopHolder().bindMessage(message);
        }

    }

    @Override
    public void onMessageSent(EntityBaseMessage entityBaseMessage, final int index) {

        // The row is redrawn with the new status before sending. Text (type 2) is handed to the
        // sender at once; an image (4) or voice (3) uploads its file first.
        entityBaseMessage.setMsgStatus(3);

        refreshItem(index);

        if (entityBaseMessage.getMsgType() == 2) {
            getSummonManager().sendTextMessage(this, ((HWEntityMessage) entityBaseMessage));
        } else if (entityBaseMessage.getMsgType() == 4 || entityBaseMessage.getMsgType() == 3) {
            // The uploader reports back through a MessageMenuCallback. Its onMessageLongClick
            // hands the message to the sender, as media for type 4 and as a file otherwise (voice
            // here); its onMessageSelected sets status 2 and redraws the row at the given
            // position. Other types are marked and redrawn but never sent.
            new FileUploader(new MessageMenuCallback() {
                @Override
                public void onTabSelected(int position) {
                }

                @Override
                public void onMessageLongClick(HWEntityMessage message, int position) {
                    if (message.getMsgType() == 4) {
                        getSummonManager().sendMediaMessage(SquareChatActivity.this, message);
                    } else {
                        getSummonManager().sendFileMessage(SquareChatActivity.this, message);
                    }
                }

                @Override
                public void onMessageSelected(HWEntityMessage message, int position) {
                    message.setMsgStatus(2);
                    refreshItem(position);
                }
            }).uploadFile(this, entityBaseMessage.getAttPath(), (HWEntityMessage) entityBaseMessage, index);
        }

    }

    @Override
    public void onMessagesLoaded(String type, List<HWEntityMessage> messageList) {
        // 先清空再刷新
        getMessageManager().reset();

        // The list was reset just before. A non-empty result is sorted oldest first and enqueued
        // with mode 2, while an empty one turns load more off.
        if (messageList.size() > 0) {
            Collections.sort(messageList, new MessageTimeAscComparator());
            enqueueMessages(messageList, 2);
        } else {
            setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onPermissionGranted() {

    }

    @Override
    public void onUserLoaded() {

    }

}
