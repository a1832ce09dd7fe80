/*
 * Runs an instant-messaging session on the IM SDK. getOrCreate builds the shared engine and calls
 * isSupported to initialize the SDK. onSystemMessage logs in, using onMessage to log out first
 * when another user holds the session, and the room methods create, join, quit or delete groups,
 * storing each room in the slot named by its count. messageListener, registered on login and
 * removed on logout, force-offline and release, feeds processMessages. processMessages records
 * each message through logMessage, drops repeats and hands one element to dispatchElement, which
 * turns it into local broadcasts. A PagePayload's title carries the group id throughout.
 */
package app.events;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.framework.FrameworkConfig;
import app.log.MageLog;
import app.util.CommonUtils;
import app.util.JsonUtils;
import live.callback.ResultCallback;
import live.callback.ResultListener;
import app.model.room.RoomInfo;
import app.renvedor.SummonMessageHelper;
import com.cyvaza.havefun.framework.im.CSLiveEvent;
import app.model.room.RoomInfoManager;
import live.payload.PageInfo;
import live.payload.PagePayload;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps IM login, chat rooms and messaging, and turns incoming messages into local broadcasts. The
 * inherited channel holds the user signature, and userId holds the id of the logged-in
 * user, empty when logged out. Up to three rooms are tracked at once, one per slot.
 */
public class TimEngine extends BroadcastHandler {
    public static final String TAG = "TIMEngine";

    /**
     * Shared engine set only by getOrCreate and returned by getInstance; null until getOrCreate
     * first runs.
     */
    public static TimEngine instance;
    /**
     * Read only in the login success callback, so a change takes effect at the next successful
     * login, not on the current session.
     */
    public static boolean offlinePushEnabled;

    /**
     * IM application id given to TIMSdkConfig in isSupported; getMessageType returns the same
     * value.
     */
    public final int sdkAppId;

    /**
     * Matched against PagePayload.count by getGroupByType and setGroupByType; any count other than
     * 1 or 2 maps to the default slot.
     */
    public static final int SLOT_DEFAULT = 0;
    public static final int SLOT_FIRST = 1;
    public static final int SLOT_SECOND = 2;

    /**
     * Unique id of the last message processMessages accepted. Only this one id is kept, and it
     * persists across batches, so a repeat is caught only when it comes straight after the same id
     * in walk order.
     */
    public long lastMsgId = 0;


    /**
     * Room per slot, null when empty; its title is the group id compared against message peers and
     * group-system ids.
     */
    public PagePayload groupDefault;
    public PagePayload groupOne;
    public PagePayload groupTwo;

    /**
     * Built once in the constructor so the very same object can be added on login and removed on
     * logout, force-offline and release.
     */
    public TIMMessageListener messageListener;

    @Override
    public int getMessageType() {
        return sdkAppId;
    }

    /**
     * Keeps sign as the channel that login uses and also saves it under "userSign" in the
     * "liveParams" preferences. The SDK is not initialized here; getOrCreate calls isSupported
     * right after constructing.
     */
    public TimEngine(int sdkAppId, String sign, Context context) {
        super(context);
        this.messageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                MageLog.infoWithTag(TAG, "TIM onNewMessages：收到新消息");
                processMessages(list);
                // Reports true whatever processMessages did with the batch, since its result is
                // ignored.
                return true;
            }
        };

        this.sdkAppId = sdkAppId;
        this.channel = sign;

        // Preferences come from the framework's application context rather than the context passed
        // in; apply writes them asynchronously.
        SharedPreferences preferences = FrameworkConfig.getInstance().getApplication().getSharedPreferences("liveParams", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userSign", sign);
        editor.apply();
    }

    /**
     * Initializes the SDK with sdkAppId, then installs a user config with status and connection
     * listeners, storage disabled and read receipts on. Only the init result is returned, so a
     * false result still leaves the user config set.
     */
    @Override
    public boolean isSupported() {
        // sdk 配置
        TIMSdkConfig config = new TIMSdkConfig(sdkAppId)
                .enableLogPrint(true)
                .setLogLevel(3);
        // The application context is passed so the SDK does not hold on to an activity given as
        // context.
        boolean result = TIMManager.getInstance().init(context.getApplicationContext(), config);
        // 用户配置
        TIMUserConfig userConfig = new TIMUserConfig()
                .setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                //被其他终端踢下线
                MageLog.infoWithTag(TAG, "TIM onForceOffline：在其他终端登录，被踢下线");
                Toast.makeText(context, "您已在其他终端登录", Toast.LENGTH_SHORT).show();
                // Clears the same state a successful logout clears and detaches the listener
                // before the force_offline broadcast tells receivers the session is gone.
                connected = false;
                userId = "";
                TIMManager.getInstance().removeMessageListener(messageListener);
                Intent intent = new Intent("com.cyvaza.common.live.im.force_offline");
                sendLocalBroadcast(intent);
            }

            @Override
            public void onUserSigExpired() {
                //票据过期
                MageLog.infoWithTag(TAG, "TIM onUserSigExpired：票据过期");
            }
        }).setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        MageLog.infoWithTag(TAG, "TIM onConnected");
                    }

                    @Override
                    public void onDisconnected(int i, String s) {
                        MageLog.infoWithTag(TAG, "TIM onDisconnected");
                    }

                    @Override
                    public void onWifiNeedAuth(String s) {
                        MageLog.infoWithTag(TAG, "TIM onWifiNeedAuth");
                    }
                });

        userConfig.disableStorage();
        userConfig.enableReadReceipt(true);
        TIMManager.getInstance().setUserConfig(userConfig);
        return result;
    }

    /**
     * Logs in with id and the channel signature. On success it sets connected and userId and
     * registers messageListener, then runs the callback, then optionally enables offline push,
     * then sends login_success through LocalBroadcastManager.
     */
    @Override
    public void onSystemMessage(final String id, final ResultCallback callback) {
        MageLog.infoWithTag(TAG, "TIM login：id: " + id + " sign: " + channel + " appId: " + sdkAppId);
        // Logs in directly when nobody is logged in, the id is blank or it is the current user.
        // Any other id needs a logout first; after a successful logout userId is empty, so
        // the recursive call takes the direct branch.
        if (CommonUtils.isBlank(userId) || CommonUtils.isBlank(id) || userId.equals(id)) {
            // 直接登录
            TIMManager.getInstance().login(id, channel, new TIMCallBack() {
                @Override
                public void onError(int code, String msg) {
                    MageLog.infoWithTag(TAG, "TIM login error：登录失败，code: " + code + " msg: " + msg);
                    // 6208 时重新登录
                    if (6208 == code) {
                        onSystemMessage(id, callback);
                    }else {
                        if (null != callback) {
                            callback.onError(code, msg);
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    MageLog.infoWithTag(TAG, "TIM 账号："+id+ "登录成功");
                    connected = true;
                    userId = id;
                    TIMManager.getInstance().addMessageListener(messageListener);
                    if (null != callback) {
                        callback.onSuccess();
                    }
                    if (offlinePushEnabled) {
                        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                        settings.setEnabled(true);
                        TIMManager.getInstance().setOfflinePushSettings(settings);
                    }
                    // 广播通知 登录成功
                    if (context != null) {
                        Intent intent = new Intent("com.cyvaza.live.im.login_success");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            });
        } else {
            // 先登出，然后登录
            onMessage(new ResultCallback() {
                @Override
                public void onSuccess() {
                    onSystemMessage(id, callback);
                }

                @Override
                public void onError(int code, String msg) {
                    MageLog.infoWithTag(TAG, "TIM login error：登录失败，code: " + code + " msg: " + msg);
                    if (null != callback) {
                        callback.onError(code, msg);
                    }
                }
            });
        }
    }

    /**
     * Logs out. Only a successful logout clears connected and userId and detaches the listener, so
     * after a failed logout the session state stays as it was. A null callback is allowed, as
     * getOrCreate passes one.
     */
    @Override
    public void onMessage(final ResultCallback callback) {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                MageLog.infoWithTag(TAG, "TIM logout error：登出失败，code: " + code + " msg: " + msg);
                if (null != callback) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onSuccess() {
                MageLog.infoWithTag(TAG, "TIM logout success：登出成功");
                connected = false;
                userId = "";
                TIMManager.getInstance().removeMessageListener(messageListener);
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Creates an AVChatRoom group named by room.subtitle. The SDK returns the new group id, which
     * is written into room.title, and the room is stored in the slot given by room.count before
     * the listener gets the id through onMessageResult. Errors go to onCodeResult.
     */
    @Override
    public void onUserEvent(final PagePayload room, final ResultListener listener) {
        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("AVChatRoom", room.subtitle);
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onError(int i, String s) {
                MageLog.infoWithTag(TAG, "TIM create group failed：创建聊天室失败。code: " + i + " msg: " + s);
                if (null != listener) {
                    listener.onCodeResult(i, s);
                }
            }

            @Override
            public void onSuccess(String s) {
                room.title = s;
                setGroupByType(room, room.count);
                MageLog.infoWithTag(TAG, "TIM create group success：创建聊天室成功。groupId:" + s);
                if (null != listener) {
                    listener.onMessageResult(s);
                }
            }
        });
    }

    /**
     * Joins room into the slot named by room.count. If that slot already holds a room, that room
     * is quit as a member (quit=false) and the join runs whether the quit succeeded or failed.
     * Example: slot 1 holds A and B arrives with count 1, so A is quit, slot 1 is emptied, and the
     * join then stores B. A null room returns without calling callback.
     */
    @Override
    public void onUserMessage(final PagePayload room, final ResultCallback callback) {
        if (null == room) {
            return;
        }
        PagePayload pageInfo = getGroupByType(room.count);
        // 当前已在该类型聊天室中，先退出再加入
        if (null != pageInfo) {
            onUserStatus(pageInfo, false, new ResultCallback() {
                @Override
                public void onSuccess() {
                    joinRoom(TimEngine.this, room, callback);
                }

                @Override
                public void onError(int code, String msg) {
                    joinRoom(TimEngine.this, room, callback);
                }
            });
        } else {
            joinGroup(room, callback);
        }
    }

    /**
     * Static forwarder to joinGroup on the given engine, used from the anonymous callbacks.
     */
    private static void joinRoom(TimEngine timEngine, PagePayload room, ResultCallback callback) {
        timEngine.joinGroup(room, callback);
    }

    /**
     * Applies to join group room.title, passing room.summary as the second argument. The slot is
     * written only on success or on 10013, so a failed join leaves the slot as it was.
     */
    private void joinGroup(final PagePayload room, final ResultCallback callback) {
        TIMGroupManager.getInstance().applyJoinGroup(room.title, room.summary, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                MageLog.infoWithTag(TAG, "TIM join group failed：加入聊天室失败。code: " + i + " msg: " + s);
                // On 10013 (already a member) the room is stored in its slot and the join reports
                // success, as on success. On 10010 a chatroom_deleted broadcast is sent and neither
                // callback method runs.
                if (10013 == i) {
                    setGroupByType(room, room.count);
                    if (null != callback) {
                        callback.onSuccess();
                    }
                } else if (10010 == i) {
                    Intent intent = new Intent("com.cyvaza.common.live.im.chatroom_deleted");
                    sendLocalBroadcast(intent);
                } else {
                    if (null != callback) {
                        callback.onError(i, s);
                    }
                }
            }

            @Override
            public void onSuccess() {
                setGroupByType(room, room.count);
                MageLog.infoWithTag(TAG, "TIM join group success：加入聊天室成功");
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * With quit=true the group is deleted, with false only this member leaves. Either way, only on
     * success is the slot named by room.count set to null, whatever room that slot held.
     */
    @Override
    public void onUserStatus(final PagePayload room, final boolean quit, final ResultCallback callback) {
        if (quit) { // 主播退出
            TIMGroupManager.getInstance().deleteGroup(room.title, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    MageLog.infoWithTag(TAG, "TIM delete group failed：主播解散群失败 code: " + i + " msg: " + s);
                    if (null != callback) {
                        callback.onError(i, s);
                    }
                }

                @Override
                public void onSuccess() {
                    MageLog.infoWithTag(TAG, "TIM delete group success：主播解散群");
                    setGroupByType(null, room.count);
                    if (null != callback) {
                        callback.onSuccess();
                    }
                }
            });
        } else { // 观众退出
            TIMGroupManager.getInstance().quitGroup(room.title, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    MageLog.infoWithTag(TAG, "TIM quit group failed：退出聊天室失败 code: " + i + " msg: " + s);
                    if (null != callback) {
                        callback.onError(i, s);
                    }
                }

                @Override
                public void onSuccess() {
                    MageLog.infoWithTag(TAG, "TIM quit group success：退出聊天室成功");
                    setGroupByType(null, room.count);
                    if (null != callback) {
                        callback.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * Example: count 1 gives groupOne, 2 gives groupTwo, and 0, 3 or -1 give groupDefault.
     */
    public PagePayload getGroupByType(int slot) {
        if (slot == SLOT_FIRST) {
            return getGroupOne();
        } else if (slot == SLOT_SECOND) {
            return getGroupTwo();
        } else {
            return getGroupDefault();
        }
    }

    /**
     * Passing null empties the slot; quit and delete do that on success.
     */
    public void setGroupByType(PagePayload room, int slot) {
        if (slot == SLOT_FIRST) {
            setGroupOne(room);
        } else if (slot == SLOT_SECOND ) {
            setGroupTwo(room);
        } else {
            setGroupDefault(room);
        }
    }

    /**
     * Applies mute to member id in group room.title through setSilence, unchanged; the result goes
     * only to callback.
     */
    @Override
    public void onUserUpdate(final PagePayload room, final String id, final int mute, final ResultCallback callback) {
        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(room.title, id);
        param.setSilence(mute);
        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                MageLog.infoWithTag(TAG, String.format("TIM 聊天室：%s 对用户：%s 禁言失败。", room.title, id) + "code: " + i + " errmsg: " + s);
                if (null != callback) {
                    callback.onError(i, s);
                }
            }

            @Override
            public void onSuccess() {
                MageLog.infoWithTag(TAG, String.format("TIM 聊天室：%s 对用户：%s 禁言成功", room.title, id));
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Only switches silence-all on for group room.title.
     */
    @Override
    public void muteAll(final PagePayload room, final ResultCallback callback) {
        // 聊天室全员禁言
        TIMGroupManagerExt.ModifyGroupInfoParam param = new TIMGroupManagerExt.ModifyGroupInfoParam(room.title);
        param.setSilenceAll(true);
        TIMGroupManagerExt.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                MageLog.infoWithTag(TAG, String.format("TIM 聊天室：%s 全员禁言失败。", room.title) + "code: " + i + " errmsg: " + s);
                if (null != callback) {
                    callback.onError(i, s);
                }
            }

            @Override
            public void onSuccess() {
                MageLog.infoWithTag(TAG, String.format("TIM 聊天室：%s 全员禁言成功", room.title));
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Sends msg.subtitle as the bytes of one custom element to the group conversation whose id is
     * member.title. When member or its title is missing, or addElement returns nonzero, it returns
     * without calling callback.
     */
    @Override
    public void onUserAction(final PagePayload member, PageInfo msg, final ResultCallback callback) {
        TIMMessage message = new TIMMessage();
        // 必须属于某个组
        if (null == member || CommonUtils.isBlank(member.title)) {
            return;
        }

        // 创建自定义消息
        TIMCustomElem elem = new TIMCustomElem();
        // getBytes here and new String(data) on receipt both use the platform default charset,
        // which is UTF-8 on Android.
        elem.setData(msg.subtitle.getBytes());
        MageLog.infoWithTag(TAG,"TIM 待发送消息"+ new String(elem.getData()));
        MageLog.infoWithTag(TAG,"TIM 待发送消息"+msg.subtitle.getBytes());
        elem.setDesc("this is one custom message");
        if (message.addElement(elem) != 0) {
            MageLog.infoWithTag(TAG,"TIM 消息发送失败，msg："+msg.subtitle);
            return;
        }

        //发送消息
        TIMManager.getInstance().getConversation(TIMConversationType.Group, member.title).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                MageLog.infoWithTag(TAG,"TIM 消息发送失败。code: " + i + " errmsg: " + s);
                if (null != callback) {
                    callback.onError(i, s);
                }
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                MageLog.infoWithTag(TAG,"TIM 消息发送成功: "+msg.subtitle);
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Walks the batch from the last element to the first. Example with lastMsgId 5 and unique ids
     * [7, 9, 9]: index 2 (9) differs, so it is accepted and lastMsgId becomes 9; index 1 (9)
     * equals it and is skipped; index 0 (7) is accepted. logMessage runs before this check, so
     * skipped repeats are still recorded.
     */
    private boolean processMessages(List<TIMMessage> list) {
        int size = list.size();
        for (int i=size-1; i>=0; i--) {
            TIMMessage msg = list.get(i);
            logMessage(msg);

            // 过滤重复到达的消息
            if(msg.getMsgUniqueId() != lastMsgId) {
                lastMsgId = msg.getMsgUniqueId();
            } else {
                MageLog.infoWithTag(TAG,"TIM 过滤重复消息");
                continue;
            }

            // 解析消息元素
            for (int j = 0; j< msg.getElementCount(); j++) {
                if (null == msg.getElement(j)) {
                    continue;
                }
                TIMElem elem = msg.getElement(j);
                TIMElemType type = elem.getType();

                // Without a conversation or peer there is nothing to match against the slots, so
                // the element is dispatched unfiltered.
                if (null == msg.getConversation() || null == msg.getConversation().getPeer()) {
                    dispatchElement(msg, elem, type);
                    break;
                }

                // 群消息只分发给当前所在的聊天室
                if (TIMConversationType.Group == msg.getConversation().getType()) {
                    // 默认聊天室
                    if (null != getGroupDefault() && getGroupDefault().title.equals(msg.getConversation().getPeer())) {
                        dispatchElement(msg, elem, type);
                    }
                    // 第二个
                    if (null != getGroupTwo() && getGroupTwo().title.equals(msg.getConversation().getPeer())) {
                        dispatchElement(msg, elem, type);
                    }
                    // 第一个
                    if (null != getGroupOne() && getGroupOne().title.equals(msg.getConversation().getPeer())) {
                        dispatchElement(msg, elem, type);
                    }
                } else {
                    // C2C, system and other non-group conversations pass without slot filtering.
                    dispatchElement(msg, elem, type);
                }
                break;
            }
        }
        // Always false; the listener ignores it.
        return false;
    }

    /**
     * Custom elements become a msg_custom broadcast with the decoded text in extra "content" and
     * are then passed to SummonMessageHelper. Text elements send msg_text without the text. For
     * group-system elements, only the deletion of a group held in a slot sends chatroom_deleted,
     * and the slot is left as it is.
     */
    private boolean dispatchElement(TIMMessage message, TIMElem elem, TIMElemType type) {
        if (type == TIMElemType.Custom) {
            byte[] data = ((TIMCustomElem)elem).getData();
            if (null == data || data.length == 0) {
                // Empty custom data returns true before any broadcast; every other path returns
                // false, and the caller ignores both.
                return true;
            }
            String content = new String(data);
            MageLog.infoWithTag(TAG,"TIM 收到定制消息："+content + "\nTIM 群系统消息 group id："+ (null == message.getConversation() ? null : message.getConversation().getPeer()));

            // 发送广播
            Intent intent = new Intent("com.cyvaza.common.live.im.msg_custom");
            intent.putExtra("content", content);
            sendLocalBroadcast(intent);

            // The summon events (msgType 2000/3000/3007/4200/4201/4202) go on to the chat screens
            // as "CSLiveEvent.<msgType>" with the parsed event in extra "LiveEvent".
            SummonMessageHelper.dispatchSummonEvent(content, new SummonMessageHelper.SummonEventListener() {
                @Override
                public void onSummonEvent(CSLiveEvent event, int msgType) {
                    Intent eventIntent = new Intent("CSLiveEvent." + msgType);
                    eventIntent.putExtra("LiveEvent", event);
                    sendLocalBroadcast(eventIntent);
                }
            });
        } else if (type == TIMElemType.Text) {
            MageLog.infoWithTag(TAG,"TIM 收到文本消息："+((TIMTextElem) elem).getText());
            Intent intent = new Intent("com.cyvaza.common.live.im.msg_text");
            // 发送广播
            sendLocalBroadcast(intent);
        } else if (type == TIMElemType.GroupSystem) {
            // 聊天室系统消息
            TIMGroupSystemElem timGroupSystemElem = (TIMGroupSystemElem)elem;
            TIMGroupSystemElemType subtype = timGroupSystemElem.getSubtype();
            MageLog.infoWithTag(TAG,"TIM 群系统消息 group id："+timGroupSystemElem.getGroupId());
            if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == subtype &&
                    ((null != getGroupOne() && timGroupSystemElem.getGroupId().equals(getGroupOne().title)) ||
                            (null != getGroupTwo() && timGroupSystemElem.getGroupId().equals(getGroupTwo().title)) ||
                            (null != getGroupDefault() && timGroupSystemElem.getGroupId().equals(getGroupDefault().title)))) {
                MageLog.infoWithTag(TAG,"TIM 聊天室被删除");
                Intent intent = new Intent("com.cyvaza.common.live.im.chatroom_deleted");
                sendLocalBroadcast(intent);
            }
        }
        return false;
    }

    /**
     * Runs only while the inherited active flag is set. Builds one RoomInfo: roomId holds the
     * formatted send time, roomOwner the peer, roomNotice the sender, roomCover the unique id,
     * roomLevel the conversation type and roomName the collected text. It then adds it to
     * RoomInfoManager and sends update_event.
     */
    private void logMessage(TIMMessage msg) {
        if(active) {
            RoomInfo roomInfo = new RoomInfo();

            long timestamp = msg.timestamp();
            // The timestamp is treated as seconds and scaled to milliseconds for Date; 90 becomes
            // 90000 ms, shown as 90 seconds past the epoch in the device's default time zone.
            timestamp = timestamp * 1000L;
            Date date = new Date(timestamp);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            roomInfo.setRoomId(simpleDateFormat.format(date));
            roomInfo.setRoomOwner(null == msg.getConversation() ? null : msg.getConversation().getPeer());
            roomInfo.setRoomNotice(msg.getSender());
            roomInfo.setRoomCover(String.valueOf(msg.getMsgUniqueId()));
            if (null == msg.getConversation()) {
                // 无会话，不设置类型
            } else if (TIMConversationType.Group == msg.getConversation().getType()) {
                roomInfo.setRoomLevel("Group");
            } else if (TIMConversationType.C2C == msg.getConversation().getType()) {
                roomInfo.setRoomLevel("C2C");
            } else if (TIMConversationType.System == msg.getConversation().getType()) {
                roomInfo.setRoomLevel("System");
            } else if (TIMConversationType.Invalid == msg.getConversation().getType()) {
                roomInfo.setRoomLevel("Invalid");
            }

            StringBuilder sb = new StringBuilder();
            // 解析消息元素
            for (int j = 0; j< msg.getElementCount(); j++) {
                if (null == msg.getElement(j)) {
                    continue;
                }
                TIMElem elem = msg.getElement(j);
                TIMElemType type = elem.getType();

                if(type == TIMElemType.Custom) {
                    byte[] data = ((TIMCustomElem)elem).getData();
                    if (null == data || data.length == 0) {
                        continue;
                    }
                    String content = new String(data);
                    try {
                        JSONObject object = new JSONObject(content);
                        int msgType = JsonUtils.getInt("msgType", object);

                        // A msgType of 1001 or 1010 on any custom element stops the method, so the
                        // whole message is neither recorded nor broadcast, even if earlier
                        // elements were collected.
                        if (msgType != 1001 && msgType != 1010) {
                            sb.append(content);
                        } else {
                            // 过滤
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (null == msg.getConversation() || null == msg.getConversation().getPeer()) {
                        sb.append("\n消息正常接收");
                        continue;
                    }

                    // 过滤
                    if (TIMConversationType.Group == msg.getConversation().getType()) {
                        // Uses the same slot match as processMessages, so "filtered" marks group
                        // messages processMessages would drop.
                        if ((null != getGroupDefault() && getGroupDefault().title.equals(msg.getConversation().getPeer())) ||
                                (null != getGroupTwo() && getGroupTwo().title.equals(msg.getConversation().getPeer())) ||
                                (null != getGroupOne() && getGroupOne().title.equals(msg.getConversation().getPeer()))) {
                            sb.append("\n消息正常接收");
                        } else {
                            sb.append("\n消息被过滤");
                        }
                    } else {
                        sb.append("\n消息正常接收");
                    }
                } else if (type == TIMElemType.GroupSystem) {
                    TIMGroupSystemElem timGroupSystemElem = (TIMGroupSystemElem)elem;
                    TIMGroupSystemElemType subtype = timGroupSystemElem.getSubtype();
                    // For group-system elements the group id replaces the peer set earlier as
                    // roomOwner.
                    roomInfo.setRoomOwner(timGroupSystemElem.getGroupId());
                    // The subtype's string form is appended, followed by a label for the create,
                    // quit, join-accepted and delete subtypes only.
                    sb.append(subtype);
                    if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE == subtype) {
                        sb.append("\n");
                        sb.append("创建聊天室");
                    }
                    if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE == subtype) {
                        sb.append("\n");
                        sb.append("退出聊天室");
                    }
                    if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_ADD_GROUP_ACCEPT_TYPE == subtype) {
                        sb.append("\n");
                        sb.append("加入聊天室");
                    }
                    if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == subtype) {
                        sb.append("\n");
                        sb.append("聊天室被删除");
                    }
                }
            }
            roomInfo.setRoomName(sb.toString());
            RoomInfoManager.getInstance().addRoomInfo(roomInfo);
            Intent intent = new Intent("com.cyvaza.common.live.im.update_event");
            sendLocalBroadcast(intent);
        }
    }

    /**
     * Clears login state locally without calling logout, then uninitializes the SDK. getOrCreate
     * calls onMessage(null) just before this when it replaces the instance.
     */
    @Override
    public void release() {
        connected = false;
        userId = "";
        TIMManager.getInstance().removeMessageListener(messageListener);
        TIMManager.getInstance().unInit();
    }

    public static TimEngine getInstance() {
        return instance;
    }

    /**
     * Builds the engine on the first call. After that, a non-blank sign that differs from the
     * current channel replaces it: logout is requested with no callback, release runs at once
     * without waiting for logout, and a fresh engine with empty slots and lastMsgId 0 is built and
     * initialized. A blank or equal sign returns the existing engine, ignoring sdkAppId and
     * context.
     */
    public static TimEngine getOrCreate(int sdkAppId, String sign, Context context) {
        if (null == instance) {
            MageLog.infoWithTag(TAG,"TIM 初始化 sign: " + sign + " appId: " + sdkAppId);
            instance = new TimEngine(sdkAppId, sign, context);
            instance.isSupported();
        } else if (!CommonUtils.isBlank(sign) && !instance.channel.equals(sign)) {
            instance.onMessage(null);
            instance.release();
            MageLog.infoWithTag(TAG,"TIM 初始化 sign: " + sign + " appId: " + sdkAppId);
            instance = new TimEngine(sdkAppId, sign, context);
            instance.isSupported();
        }
        return instance;
    }

    public PagePayload getGroupOne() {
        return groupOne;
    }

    public void setGroupOne(PagePayload groupOne) {
        this.groupOne = groupOne;
    }

    public PagePayload getGroupTwo() {
        return groupTwo;
    }

    public void setGroupTwo(PagePayload groupTwo) {
        this.groupTwo = groupTwo;
    }

    public PagePayload getGroupDefault() {
        return groupDefault;
    }

    public void setGroupDefault(PagePayload groupDefault) {
        this.groupDefault = groupDefault;
    }
}
