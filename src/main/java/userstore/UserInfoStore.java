/*
 * Stores the current user's UserInfoBean as one JSON string under a fixed key in MmkvStore,
 * reached through a lazily created singleton. saveUserInfo writes the bean, loadUserInfo and
 * getCurrentUser read it back, and clearUserInfo removes the key.
 */
package userstore;

import app.kv.MmkvStore;

import com.cyvaza.havefun.framework.bean.UserInfoBean;

import app.json.JsonUtils;

/**
 * 方便使用的个人信息存储器
 */
public class UserInfoStore {

    public static final String tag = "a";

    public static UserInfoStore instance = null;
    /**
     * The lock is taken only while no instance exists yet. The second null check stops two threads
     * that both passed the first check from each creating an instance.
     */
    public static UserInfoStore getInstance() {
        if (instance == null) {
            synchronized (UserInfoStore.class) {
                if (instance == null) {
                    instance = new UserInfoStore();
                }
            }
        }
        return instance;
    }

    public static final String userInfoKey = "hw_user_info";
    /**
     * 保存用户信息
     */
    public void saveUserInfo(UserInfoBean userInfo) {
        // A null user is ignored, so any JSON saved earlier stays in place.
        if (userInfo != null) {
            String userInfoJson = JsonUtils.toJson(userInfo);
            MmkvStore.getInstance().putString(userInfoKey, userInfoJson);
        }
    }

    // 读取用户信息
    public UserInfoBean loadUserInfo() {
        String userInfoJson = MmkvStore.getInstance().getString(userInfoKey);
        // An empty stored string yields a new default UserInfoBean instead of a JSON parse.
        if ("".equals(userInfoJson)) {
            return new UserInfoBean();
        } else {
            return JsonUtils.fromJson(userInfoJson, UserInfoBean.class);
        }
    }

    // 读取用户信息（聊天与声卡页面使用的名字）
    public UserInfoBean getCurrentUser() {
        return loadUserInfo();
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        MmkvStore.getInstance().remove(userInfoKey);
    }
}
