/*
 * Wires up and opens the private chat. At app start it sets up the local chat database and
 * registers a chat engine under the name HWChat, with its message, conversation and screen
 * classes. It then starts the IM session for the stored user right away and again after each login
 * broadcast. Instance methods open a chat, a system notice screen or a user profile from an
 * activity or fragment, and isSystemChat decides the chatType sent to the notice screen.
 */
package chat.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;

import app.batch.factory.CommandJump;
import app.chat.model.ChatUser;
import app.config3.ActionConstants;
import app.events.TimEngine;
import app.util.CommonUtils;
import app.log.MageLog;
import chat.kit.ChatKit;
import chat.kit.conversation.ChatManager;
import chat.registry.ChatDaoConfig;

import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.message.bean.HWChatUser;
import com.cyvaza.havefun.message.bean.HWConversationBean;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.service.CSSyncIMChatService;

import live.callback.ResultCallback;
import live.ui.sdk.LiveUISdk;
import userstore.UserInfoStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开聊天界面（"HWChat" 私聊）、系统通知与用户资料
 */
public class HWChatLauncher {

    /* 私聊的聊天名称 */
    public static final String CHAT_NAME = "HWChat";

    /* 私聊界面 */
    public static final String CHAT_ACTIVITY = "com.cyvaza.havefun.message.activity.ChatDetailActivity";

    /* 系统通知详情页 */
    public static final String SYSTEM_NOTICE_ACTIVITY = "com.cyvaza.havefun.message.activity.SystemNoticeDetailActivity";

    /* IM 应用id（产品的 IM 账号；本地的 IM 替身不校验它） */
    public static final int IM_APP_ID = 1400000000;

    /* 当前显示的是系统会话列表（半屏列表）时为 true，打开的私聊带 chatType "2" */
    public static boolean isSystemChat = false;

    /* 广场聊天打开过，会话列表回来时需要刷新 */
    public static boolean isChatReady = false;

    /**
     * activity is always set; fragment is set only by the fragment constructor, and
     * openSystemNotice starts from the fragment when it is set.
     */
    public Activity activity;
    public Fragment fragment;

    public HWChatLauncher(Activity activity) {
        this.activity = activity;
    }

    public HWChatLauncher(Fragment fragment) {
        this.fragment = fragment;
        // getActivity returns null when the fragment is not attached, so build this launcher after
        // attachment, because openChat and openSystemNotice use activity.
        this.activity = fragment.getActivity();
    }

    /**
     * 注册私聊引擎 "HWChat"（应用启动时）：会话与消息存本地库，聊天界面为 ChatDetailActivity
     */
    public static void initChat(Context context) {
        // The database, with file name hw_chat.db and version 1, is initialized before the chat
        // manager is created and registered.
        ChatDaoConfig.getInstance().init("hw_chat.db", 1);
        ChatManager<HWEntityMessage, HWConversationBean> chat = new ChatManager<>(CHAT_NAME, CHAT_NAME);
        chat.setMessageClass(HWEntityMessage.class);
        chat.setConversationClass(HWConversationBean.class);
        try {
            chat.setChatUiClass(Class.forName(CHAT_ACTIVITY));
        } catch (ClassNotFoundException e) {
            // 私聊界面不在构建中时，会话列表照常工作，打开聊天只到空界面
            MageLog.errorWithTag("HWChatLauncher", "聊天界面不可用: " + e);
            // Falling back to the plain Activity class keeps registration going when the screen
            // class cannot be loaded.
            chat.setChatUiClass(Activity.class);
        }
        // The chat is added to ChatKit before chat.init runs, and openChat later finds it there by
        // CHAT_NAME.
        ChatKit.getInstance().init(context).addChat(chat);
        chat.init(context);

        // 已登录的用户（上次运行留下的）现在登录 IM，之后每次登录成功再登录
        startIm(context);
        // The receiver is registered on the application context, so it outlives the context passed
        // in. Each login success broadcast calls startIm again.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                startIm(context);
            }
        }, new IntentFilter(ActionConstants.loginSuccessAction), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 登录用户的 IM 会话：建立 TimEngine，交给直播 SDK 的 IM 管理器，并以用户 id 与 IM 签名登录；
     * 私聊新消息（msgType 3000）与广场消息由此到达，登录成功后同步离线消息。未登录（无 uid 或签名）时不做
     */
    public static void startIm(Context context) {
        UserInfoBean info = UserInfoStore.getInstance().loadUserInfo();
        // Both the uid and the IM signature must be non-blank; otherwise nothing happens, which is
        // the normal case before the first login.
        if (CommonUtils.isBlank(info.getUid()) || CommonUtils.isBlank(info.getImSign())) {
            return;
        }
        // The engine is fetched or created from the app id, the signature and the application
        // context. It is handed to the live SDK's IM manager before the user id and callback are
        // passed to it.
        TimEngine engine = TimEngine.getOrCreate(IM_APP_ID, info.getImSign(), context.getApplicationContext());
        LiveUISdk.getCurrentInstance().getImManager().setImSession(engine);
        final Context appContext = context.getApplicationContext();
        engine.onSystemMessage(info.getUid(), new ResultCallback() {
            @Override
            public void onSuccess() {
                // 登录成功后同步离线期间的私聊消息
                Intent sync = new Intent(appContext, CSSyncIMChatService.class);
                sync.setAction(CSSyncIMChatService.syncChatAction);
                // Success starts CSSyncIMChatService with its sync action. It uses the application
                // context captured above, so the callback keeps no reference to the caller's
                // context.
                appContext.startService(sync);
            }

            @Override
            public void onError(int code, String desc) {
                MageLog.errorWithTag("HWChatLauncher", "IM 登录失败: " + code + " " + desc);
            }
        });
    }

    /**
     * 当前登录用户
     */
    public static ChatUser getLoginUser() {
        // Each call builds a new HWChatUser from the stored profile, with the platform fixed to
        // hw.
        UserInfoBean info = UserInfoStore.getInstance().loadUserInfo();
        HWChatUser loginUser = new HWChatUser();
        loginUser.setUid(info.getUid());
        loginUser.setNickname(info.getNickname());
        loginUser.setAvatar(info.getAvatar());
        loginUser.setSex(info.getSex());
        loginUser.setPlatform("hw");
        return loginUser;
    }

    /**
     * 与 user 私聊：建立（或找到）会话并打开 ChatDetailActivity
     */
    public void openChat(HWChatUser user, String chatType) {
        // A user without a platform gets hw, the same as the login user.
        if (user.getPlatform() == null) {
            user.setPlatform("hw");
        }
        Map<String, String> params = new HashMap<>();
        params.put("chatType", chatType);
        try {
            // The chat registered in initChat is looked up by name. Reflective failures while
            // starting the chat are logged, not thrown.
            ChatManager chat = ChatKit.getInstance().getChat(CHAT_NAME);
            chat.startChat(activity, getLoginUser(), user, params);
        } catch (InstantiationException | IllegalAccessException e) {
            MageLog.errorWithTag("HWChatLauncher", "打开聊天失败: " + e);
        }
    }

    /**
     * 系统通知（非真人会话）详情
     */
    public void openSystemNotice(String uid, String nickname, String lConvId) {
        Intent intent = new Intent();
        intent.setClassName(activity, SYSTEM_NOTICE_ACTIVITY);
        intent.putExtra("userID", uid);
        intent.putExtra("nickname", nickname);
        intent.putExtra("lConversationId", lConvId);
        // chatType is 2 while the system conversation list is showing and 1 otherwise, for example
        // 2 after isSystemChat is set to true.
        intent.putExtra("chatType", isSystemChat ? "2" : "1");
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 用户资料页
     */
    public static void openUserInfo(Activity activity, String uid) {
        // The profile screen gets an empty roomUid and seeYourSelf false. openUserInfoFromFragment
        // passes the same extras but starts from a fragment.
        CommandJump.forCommand("OthersInfoActivity")
                .putExtra("userId", uid)
                .putExtra("roomUid", "")
                .putExtra("seeYourSelf", false)
                .start(activity);
    }

    public static void openUserInfoFromFragment(Fragment fragment, String uid) {
        CommandJump.forCommand("OthersInfoActivity")
                .putExtra("userId", uid)
                .putExtra("roomUid", "")
                .putExtra("seeYourSelf", false)
                .startFromFragment(fragment);
    }
}
