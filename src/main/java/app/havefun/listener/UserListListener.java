/*
 * Receives a loaded UserInfoBean list, or a separate empty-result notification.
 */
package app.havefun.listener;

import com.cyvaza.havefun.framework.bean.UserInfoBean;

import java.util.List;

public interface UserListListener {

    void onUsersLoaded(List<UserInfoBean> userInfoBeans );

    void onEmpty();
}
