/*
 * Gives user 33001 a nickname and nobleCode 2 on the local server, logs in with fresh tokens, and
 * saves a profile parsed from that record. It then opens NobilityActivity and polls until the role
 * name carries its prefix. Finally it checks the full role name and the number of items in the
 * privilege list.
 */
package com.cyvaza.havefun.usercenter.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.core.token.TokenStore;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.usercenter.R;
import localapi.ApiStore;
import localapi.LocalApiServer;
import userstore.UserInfoStore;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** My nobility (cmd NobilityActivity) shows the role USER_INFO gives and its privileges. */
@RunWith(RobolectricTestRunner.class)
public class NobilityActivityTest {

    @Test
    public void myRoleAndItsPrivilegesShow() throws Exception {
        ApiStore store = LocalApiServer.get().store();
        // The expected name "嗨玩贵族·男爵" below follows from nobleCode 2; this test holds that
        // pairing.
        store.user("33001").put("nickName", "伯爵大人").put("nobleCode", 2);
        JSONObject tokens = store.issueTokens("33001");
        TokenStore.saveShortToken(tokens.getString("shortToken"), 3600_000L);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        UserInfoBean user = new UserInfoBean();
        // Parsing the server record copies the nobleCode and nickname into the profile the screen
        // starts from.
        user.parserBaseInfo(store.user("33001"));
        UserInfoStore.getInstance().saveUserInfo(user);

        NobilityActivity activity = Robolectric.buildActivity(NobilityActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.current_nobility_prerogative_name);
        // Up to 300 rounds of a 50 ms looper advance and a 10 ms sleep; the loop waits for the
        // prefix only, so it ends once any role name shows, and the next assertion catches a wrong
        // role.
        for (int i = 0; i < 300 && !name.getText().toString().startsWith("嗨玩贵族"); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals("嗨玩贵族·男爵", name.getText().toString());
        // This role is expected to list four privileges.
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.nobility_prerogative_point_list)).getAdapter().getItemCount());
    }
}
