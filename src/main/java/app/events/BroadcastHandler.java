/*
 * Base class for a messaging backend. Subclasses implement the session and room operations, each
 * reporting back through a ResultCallback or ResultListener. sendLocalBroadcast hands intents to
 * the app through LocalBroadcastManager. Nothing in this class writes the public state fields
 * after the constructor.
 */
package app.events;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import live.callback.ResultCallback;
import live.callback.ResultListener;
import live.payload.PageInfo;
import live.payload.PagePayload;

/**
 * IM 会话：登录/登出、聊天室的创建/加入/退出/禁言与发消息；收到的消息以本地广播发出。
 * channel 是用户签名，userId 是已登录的用户（未登录时为空）。
 */
public abstract class BroadcastHandler {

    public Context context;

    /* 用户签名 */
    public String channel;

    /* 已登录的用户id，未登录时为空 */
    public String userId = "";

    /* 是否已登录 */
    public boolean connected;

    /* 是否记录收到的消息（调试用事件记录） */
    public boolean active;

    /**
     * Only context is set here; userId starts empty and both flags start false.
     */
    public BroadcastHandler(Context context) {
        this.context = context;
    }

    public String getChannel() {
        return channel;
    }

    /* IM 应用id */
    public abstract int getMessageType();

    /* 初始化 SDK */
    public abstract boolean isSupported();

    /* 登录 */
    public abstract void onSystemMessage(String id, ResultCallback callback);

    /* 登出 */
    public abstract void onMessage(ResultCallback callback);

    /* 创建聊天室 */
    public abstract void onUserEvent(PagePayload room, ResultListener listener);

    /* 加入聊天室 */
    public abstract void onUserMessage(PagePayload room, ResultCallback callback);

    /* 退出（quit 为 true 时解散）聊天室 */
    public abstract void onUserStatus(PagePayload room, boolean quit, ResultCallback callback);

    /* 对成员禁言 */
    public abstract void onUserUpdate(PagePayload room, String id, int mute, ResultCallback callback);

    /* 全员禁言 */
    public abstract void muteAll(PagePayload room, ResultCallback callback);

    /* 向聊天室发消息 */
    public abstract void onUserAction(PagePayload member, PageInfo msg, ResultCallback callback);

    public abstract void release();

    public void sendLocalBroadcast(Intent intent) {
        // With a null context, the intent is dropped without any error.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
