package userstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The current user store: the user saved at login is read back as JSON from MMKV key
 * hw_user_info, a null user leaves it as it was, and clearing gives a blank user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoStoreTest {

    @Test
    public void savedUserIsReadBackAndClearingBlanksIt() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        UserInfoBean user = new UserInfoBean();
        user.setUid("10000001");
        user.setUserStatus(2);
        user.setNickname("小明");
        UserInfoStore.getInstance().saveUserInfo(user);
        UserInfoStore.getInstance().saveUserInfo(null);

        UserInfoBean loaded = new UserInfoStore().loadUserInfo();
        assertEquals("10000001", loaded.getUid());
        assertEquals(2, loaded.getUserStatus());
        assertEquals("小明", loaded.getNickname());

        UserInfoStore.getInstance().clearUserInfo();
        assertNull(UserInfoStore.getInstance().loadUserInfo().getUid());
    }
}
