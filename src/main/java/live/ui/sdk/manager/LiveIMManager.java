/*
 * Holds the IM session object and the IM parameters for one platform. The sign, the app id and the
 * all-user group id are stored in MmkvStore under platformType + "LiveIMManager".
 * loginAndJoinChatRoom checks that the session is connected and that its userId is the current
 * SDK's current uid; if not, it logs in through onSystemMessage and then joins through
 * onUserMessage. quitChatRoom sends the same payload through onUserStatus with false, but only
 * when that check passes. Every result is only logged. The uid comes from
 * LiveUISdk.getCurrentInstance(), not from this manager's own liveUISdk.
 */
package live.ui.sdk.manager;

import static live.ui.sdk.LiveUISdk.PLATFORM_JY;

import app.kv.MmkvStore;
import app.log.MageLog;
import app.util.CommonUtils;

import app.events.BroadcastHandler;
import live.callback.ResultCallback;
import live.payload.PagePayload;
import live.ui.sdk.LiveUISdk;

public class LiveIMManager {
    /**
     * 存储名
     */
    public String prefName = PLATFORM_JY + "_" + MANAGER_NAME;

    public LiveUISdk liveUISdk;

    public static final String MANAGER_NAME = "LiveIMManager";

    public BroadcastHandler imSession;

    public String moduleName = PLATFORM_JY;

    public LiveIMManager(String platformType, LiveUISdk liveUISdk) {
        this.moduleName = platformType;
        this.liveUISdk = liveUISdk;
        prefName = moduleName + MANAGER_NAME;
    }

    /**
     * 设置信使IM登录所需的参数ImSession
     */
    public LiveIMManager setImSession(BroadcastHandler val) {
        // A null session is ignored. The session's channel is stored under "imSign", so it
        // overwrites any value set by setImSign, and its message type is stored as "im_appId".
        if (val != null) {
            imSession = val;
            MmkvStore.getInstance().putString(prefName, "imSign", val.getChannel());
            MmkvStore.getInstance().putInt(prefName, "im_appId", val.getMessageType());
        }
        return this;
    }

    /**
     * 设置信使IM登录所需的参数ImSign
     */
    public LiveIMManager setImSign(String val) {
        // A blank sign is ignored and the stored sign is kept.
        if (CommonUtils.isBlank(val)) {
            return this;
        }
        MmkvStore.getInstance().putString(prefName, "imSign", val);
        return this;
    }

    /**
     * IM 发言状态（广场聊天按它的 canSend 启用发送按钮），未设置时为空，发送照常可用
     */
    public MessageInfo messageInfo;

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    /**
     * canSend is true in every new MessageInfo, so sending stays enabled unless a caller sets it
     * to false.
     */
    public static class MessageInfo {
        public boolean canSend = true;
    }

    /**
     * 获取IM登录session
     *
     * @return session
     */
    public BroadcastHandler getImSession() {
        return imSession;
    }

    /**
     * 获取信使IM登录所需的参数ImSign
     */
    public String getImSign() {
        return MmkvStore.getInstance().getString(prefName, "imSign");
    }

    /**
     * 释放资源
     */
    public void release() {
        // Clears the session after releasing it, so quit, login and join return early until
        // setImSession is called again.
        if (imSession != null) {
            imSession.release();
            imSession = null;
        }
    }

    /**
     * 退出聊天室
     *
     * @param idname 聊天室id
     * @param count  数量参数
     */
    public void quitChatRoom(String idname, int count) {
        // With no session there is nothing to leave, so the method returns quietly.
        BroadcastHandler session = getImSession();
        if (session == null) {
            return;
        }
        // Leaves only when connected as the current SDK's current uid. If another platform is
        // current, that platform's uid is used for the comparison.
        if (session.connected && LiveUISdk.getCurrentInstance().getUserManager().getCurrentUid().equals(session.userId)) {
            // Built the same way as in joinChatRoom. For example, idname "100" and count 3 give
            // title "100", subtitle "聊天室_100" and count 3.
            PagePayload payload = new PagePayload();
            payload.title = idname;
            payload.subtitle = "聊天室_" + idname;
            payload.summary = "用于接受聊天室_" + idname + "的消息";
            payload.suffix = "接受聊天室_" + idname + "的消息";
            payload.count = count;
            // Passes false for leaving; failure is only logged and not retried.
            session.onUserStatus(payload, false, new ResultCallback() {
                @Override
                public void onError(int code, String desc) {
                    MageLog.infoWithTag("TIMEngine", "IM退出聊天室失败。聊天室：" + payload.title + "， desc:" + desc);
                }

                @Override
                public void onSuccess() {
                    MageLog.infoWithTag("TIMEngine", "IM退出聊天室成功。聊天室：" + payload.title);
                }
            });
        }
    }

    /**
     * 获取全员群组id
     */
    public String getAllUserGroupId() {
        return MmkvStore.getInstance().getString(prefName, "allUserGroupID");
    }

    /**
     * 设置全员群组id
     */
    public LiveIMManager setAllUserGroupId(String val) {
        if (CommonUtils.isBlank(val)) {
            return this;
        }
        MmkvStore.getInstance().putString(prefName, "allUserGroupID", val);
        return this;
    }

    /**
     * 登录IM并加入聊天室
     *
     * @param idname 聊天室id
     * @param count  数量参数
     */
    public void loginAndJoinChatRoom(String idname, int count) {
        BroadcastHandler session = getImSession();
        if (session == null) {
            return;
        }
        // Already connected as the same uid, so it skips login and joins directly.
        if (session.connected && LiveUISdk.getCurrentInstance().getUserManager().getCurrentUid().equals(session.userId)) {
            joinChatRoom(idname, count);
        } else {
            // Logs in with the current uid and joins only when the callback reports success. On
            // error nothing is joined.
            session.onSystemMessage(LiveUISdk.getCurrentInstance().getUserManager().getCurrentUid(), new ResultCallback() {
                @Override
                public void onError(int code, String desc) {
                    MageLog.infoWithTag("TIMEngine", "IM登录失败");
                }

                @Override
                public void onSuccess() {
                    joinChatRoom(idname, count);
                }
            });
        }
    }

    /**
     * 加入聊天室
     */
    public void joinChatRoom(String idname, int count) {
        BroadcastHandler session = getImSession();
        if (session == null) {
            return;
        }
        // Does not check the connection state; the caller has already done that, or the login
        // callback has succeeded.
        PagePayload payload = new PagePayload();
        payload.title = idname;
        payload.subtitle = "聊天室_" + idname;
        payload.summary = "用于接受聊天室_" + idname + "的消息";
        payload.suffix = "接受聊天室_" + idname + "的消息";
        payload.count = count;
        session.onUserMessage(payload, new ResultCallback() {
            @Override
            public void onError(int code, String desc) {
                MageLog.infoWithTag("TIMEngine", "IM加入聊天室失败。聊天室：" + payload.title + "， desc:" + desc + "，code:" + code);
            }

            @Override
            public void onSuccess() {
                MageLog.infoWithTag("TIMEngine", "IM加入聊天室成功。聊天室：" + payload.title);
            }
        });
    }

    public LiveUISdk getLiveUISdk() {
        return liveUISdk;
    }

}
