package chat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.batch.factory.CommandJump;
import app.chat.model.ChatUser;
import app.log.MageLog;
import chat.kit.ChatKit;
import chat.kit.conversation.ChatManager;
import chat.registry.ChatDaoConfig;

import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.message.bean.HWChatUser;
import com.cyvaza.havefun.message.bean.HWConversationBean;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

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

    /* 当前显示的是系统会话列表（半屏列表）时为 true，打开的私聊带 chatType "2" */
    public static boolean isSystemChat = false;

    /* 广场聊天打开过，会话列表回来时需要刷新 */
    public static boolean isChatReady = false;

    public Activity activity;
    public Fragment fragment;

    public HWChatLauncher(Activity activity) {
        this.activity = activity;
    }

    public HWChatLauncher(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    /**
     * 注册私聊引擎 "HWChat"（应用启动时）：会话与消息存本地库，聊天界面为 ChatDetailActivity
     */
    public static void initChat(Context context) {
        try {
            ChatDaoConfig.getInstance().init("hw_chat.db", 1);
            ChatManager<HWEntityMessage, HWConversationBean> chat = new ChatManager<>(CHAT_NAME, CHAT_NAME);
            chat.setMessageClass(HWEntityMessage.class);
            chat.setConversationClass(HWConversationBean.class);
            chat.setChatUiClass(Class.forName(CHAT_ACTIVITY));
            ChatKit.getInstance().init(context).addChat(chat);
            chat.init(context);
        } catch (ClassNotFoundException e) {
            MageLog.errorWithTag("HWChatLauncher", "聊天界面不可用: " + e);
        }
    }

    /**
     * 当前登录用户
     */
    public static ChatUser getLoginUser() {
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
        if (user.getPlatform() == null) {
            user.setPlatform("hw");
        }
        Map<String, String> params = new HashMap<>();
        params.put("chatType", chatType);
        try {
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
