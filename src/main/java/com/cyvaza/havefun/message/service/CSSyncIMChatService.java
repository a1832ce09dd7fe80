/*
 * Started service that pulls one batch of chat messages newer than the latest stored message and
 * hands them to the "HWChat" chat. It then tells the session list to refresh and stops itself.
 * onStartCommand triggers syncMessages only for syncChatAction. The request's callbacks end in
 * notifySyncAndStop, either directly on failure or after parsing on an IO thread.
 * MessageQueue.running is set false when the request starts and back to true when the service
 * stops, so it stays false for the whole sync.
 */
package com.cyvaza.havefun.message.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.request.validation.HttpRequest;
import app.util.CommonUtils;
import app.util.TimeUtils;
import app.log.MageLog;
import app.chat.parser.ChatMessageParser;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;
import chat.kit.ChatKit;
import chat.util.MessageQueue;
import userstore.UserInfoStore;

import com.cyvaza.havefun.message.bean.HWChatUser;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/********************************************
 * 功能说明: 同步消息列表的服务
 *
 *
 ********************************************/
public class CSSyncIMChatService extends Service {

    /**
     * Action a start Intent must carry; any other action makes onStartCommand stop the service
     * without syncing.
     */
    public static final String syncChatAction = "com.cyvaza.havefun.sync.im.chat.service";

    // 消息解析器
    public ChatMessageParser<HWEntityMessage, HWChatUser> syncer;

    // 当前用户
    public HWChatUser chatUser;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only used through startService; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or a blank or different action, starts no request. In that case
        // the service is stopped here.
        if (intent != null) {
            String action = intent.getAction();
            if (!CommonUtils.isBlank(action)) {
                if (syncChatAction.equals(action)) {
                    // While a sync is under way the service is not stopped here; notifySyncAndStop
                    // ends it once the request finishes.
                    syncMessages();
                    return super.onStartCommand(intent, flags, startId);
                }
            }
        }
        // stopSelf(startId) only stops the service if no later start has arrived since this one.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 获取消息解析器
     */
    private ChatMessageParser<HWEntityMessage, HWChatUser> getSyncer() {
        // Built once and cached in syncer; the anonymous parser reads and writes the service's
        // chatUser field, so the self user lives as long as the service instance.
        if (syncer == null) {
            syncer = new ChatMessageParser<HWEntityMessage, HWChatUser>() {

                @Override
                public String getChatName() {
                    // This name must match the "HWChat" key that syncMessages passes to
                    // ChatKit.getChat.
                    return "HWChat";
                }

                @Override
                public HWEntityMessage createMessage() {
                    return new HWEntityMessage();
                }

                @Override
                public HWChatUser createUser() {
                    return new HWChatUser();
                }

                @Override
                public HWChatUser createSelfUser() {
                    // The first call builds the self user from the stored login info; the userType
                    // of -1 is set only here.
                    if (chatUser==null){
                        chatUser = new HWChatUser();
                        chatUser.setUid(UserInfoStore.getInstance().loadUserInfo().getUid());
                        chatUser.setNickname(UserInfoStore.getInstance().loadUserInfo().getNickname());
                        chatUser.setAvatar(UserInfoStore.getInstance().loadUserInfo().getAvatar());
                        chatUser.setUserType(-1);
                        chatUser.setPlatform("hw");
                    }else if(!chatUser.getUid().equals(UserInfoStore.getInstance().loadUserInfo().getUid())){
                        chatUser.setUid(UserInfoStore.getInstance().loadUserInfo().getUid());
                        chatUser.setNickname(UserInfoStore.getInstance().loadUserInfo().getNickname());
                        chatUser.setAvatar(UserInfoStore.getInstance().loadUserInfo().getAvatar());
                        chatUser.setPlatform("hw");
                    }
                    return chatUser;
                }

                @Override
                public void onParseMessageExtra(HWEntityMessage entity, HWChatUser sendUser, JSONObject messageJson) {
                    // Messages of type 0 get their text content replaced by a one-element span
                    // array holding a single text entry with the literal placeholder shown here.
                    if (entity.getMsgType()==0){
                        try {
                            entity.setTxtCont(new JSONArray("[{\"span\":0,\"text\":\"未知消息\",\"type\":1}]").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onParseUserExtra(HWChatUser entity, JSONObject messageJson) {

                }

            };

        }
        return syncer;
    }

    /**
     * 结束服务
     */
    private void notifySyncAndStop() {
        // 发出广播，更新会话列表
        Intent intent = new Intent("com.cyvaza.havefun.message.sync.session.list");
        // Receivers registered for this action with LocalBroadcastManager refresh the session
        // list; it is sent on success and on every failure path.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Reverses the false set in onStart, so the flag is released on every path that reaches
        // here.
        MessageQueue.running=true;

        // Unlike stopSelf(startId), this stops the service even if other starts are pending.
        stopSelf();
    }

    /**
     * 爬消息
     */
    public void syncMessages() {

        // The default start time "0" is sent when there is no chat, no latest conversation or no
        // last message, or when the modify time is 0 or less.
        String time = "0";

        if (ChatKit.getInstance().getChat("HWChat") != null) {
            if (ChatKit.getInstance().getChat("HWChat").getLatestConversation() != null) {

                if (ChatKit.getInstance().getChat("HWChat").getLatestConversation().getLastMessage() != null) {
                    long messageTime = ChatKit.getInstance().getChat("HWChat").getLatestConversation().getLastMessage().getModifyTime();
                    if (messageTime > 0) {
                        // A positive modify time in milliseconds is formatted with the pattern
                        // yyyy-MM-dd HH:mm:ss before being sent as startTime.
                        time = TimeUtils.formatMillis(messageTime, "yyyy-MM-dd HH:mm:ss");
                    }
                }
            }
        }
        // One POST asks for at most 20 messages from startTime onward; no further page is
        // requested in this code.
        HwRequest request = HwRequestFactory.createAgentRequest("POST")
                .bindContext(this)
                .setRequestDesc("同步消息列表")
                .setUrl(ApiUrls.BASE_URL+"/hwuser/api/user/msg/syncList")
                .addTokenParam()
                .addParam("startTime", time)
                .addParam("size", "20");
        request.send(new ResponseHandler(){

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onNetworkError(String reason) {
                notifySyncAndStop();
            }

            @Override
            public void onAuthError(String reason) {
                notifySyncAndStop();
            }

            @Override
            public void onServerError(String reason) {
                notifySyncAndStop();
            }

            @Override
            public void onSuccess(int code, String reason, JSONObject responseJson) {
                // onSuccess stops straight away, while onSuccessWithData below stops only after
                // parsing; ResponseHandler decides which of the two fires.
                notifySyncAndStop();
            }

            @Override
            public void onStart(HttpRequest req) {
                super.onStart(req);
                // Set once the request actually starts; notifySyncAndStop sets it back to true.
                MessageQueue.running=false;
            }

            @Override
            public void onSuccessWithData(int code, String reason, final JSONObject responseJson, JSONObject data) {

                try {

                    // Parsing and delivery run on an IO scheduler, and the final stop runs on the
                    // main thread, where the broadcast and stopSelf are issued.
                    Observable
                            .just(responseJson)
                            .subscribeOn(Schedulers.io())
                            .map(new Func1<JSONObject, ArrayList<HWEntityMessage>>() {

                                @Override
                                public ArrayList<HWEntityMessage> call(JSONObject object) {

                                    ArrayList<HWEntityMessage> messageList;
                                    try {

                                        // Each non-null parsed message is passed to the chat's
                                        // onMessageReceived one by one, in list order, before the
                                        // list is returned.
                                        messageList = getSyncer().parseMessages(object);
                                        if (messageList != null && messageList.size() > 0) {
                                            for (int i = 0; i < messageList.size(); i++){
                                                if (messageList.get(i)!=null){
                                                    ChatKit.getInstance().getChat("HWChat").onMessageReceived(messageList.get(i));

                                                }

                                            }
                                        }

                                    } catch (JSONException e) {
                                        // On a parse error null is passed on and the subscriber
                                        // stops the service on the main thread.
                                        e.printStackTrace();
                                        return null;
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                        return null;
                                    } catch (InstantiationException e) {
                                        e.printStackTrace();
                                        return null;
                                    }

                                    return messageList;
                                }

                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<ArrayList<HWEntityMessage>>() {

                                @Override
                                public void call(ArrayList<HWEntityMessage> chatMessageEntities) {
                                    // Runs both for a parsed list and for a null from a caught
                                    // parse error, so the service stops either way.
                                    notifySyncAndStop();
                                    MageLog.debugWithTag("LLL","subscribe");
                                }
                            });
                } catch (Exception e) {
                    // Only catches exceptions thrown while building and subscribing the chain, not
                    // those raised later on the IO thread.
                    notifySyncAndStop();
                }
            }

        });

    }



}
