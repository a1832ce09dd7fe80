/*
 * Defines string constants naming broadcast actions for login success, logout, user setup after
 * login, long-token invalidation, and IM session-list sync, unread-count updates and message-sync
 * success, so that senders and receivers can match them by exact value.
 */
package app.config3;

public class ActionConstants {

    public static final String loginSuccessAction = "action_login_success";  // 登录成功
    public static final String logoutAction = "hw_log_out";  // 退出登录
    public static final String loginUserSetUpSuccessAction = "action_login_user_set_up_success";  // 用户登录后创建用户并登录成功
    public static final String longTokenInvalidLogoutAction = "action_longTokenInvalid.logout";

    // IM

    public static final String sessionListAction = "com.cyvaza.havefun.message.sync.session.list";//同步完IM会话列表的广播
    public static final String messageTabCountAction = "com.cyvaza.havefun.message.update.message.tab.count";//更新未读数的广播
    // 同步IM 消息成功
    public static final String refreshImMsgSyncSuccessAction = "lib.im.refresh.immsg.after.sync.success";

}
