/*
 * Delivers a LiveUser list, an error message, or an argument-less empty result.
 */
package app.report.listener;

import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.List;

/**
 * 【模块】用户列表展示
 */
public interface UserListCallback {

    void onUsersLoaded(List<LiveUser> users);

    void onUserListError(String errorMsg);

    void onEmpty();

}
