/*
 * Receives the outcome of a user profile load: the filled bean or an error message.
 */
package d.n.c.a.callback

import com.cyvaza.havefun.framework.bean.UserInfoBean

interface UserInfoCallback {
  /**
   * 用户信息加载成功的回调方法
   */
  fun onUserInfoLoaded(userInfo: UserInfoBean)

  /**
   * 加载用户信息失败
   */
  fun onError(message: String?)
}
