/*
 * Logs in user 34001 with tokens issued by the local server store and saves a profile with both
 * auth flags set to "0". It then opens AccountAndSafeActivity and taps three rows through
 * UserCenterFragmentTest.openedPage, which returns the address each tap opened. The real-name row
 * must open real_name.html, and the cancellation row must pass the short token and uid as query
 * parameters.
 */
package com.cyvaza.havefun.usercenter.activity;

import static org.junit.Assert.assertTrue;

import app.core.token.TokenStore;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.usercenter.R;
import localapi.ApiStore;
import localapi.LocalApiServer;
import userstore.UserInfoStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.cyvaza.havefun.usercenter.fragment.UserCenterFragmentTest.openedPage;

/** Account and security (settings_1201) opens verification and cancellation pages with the token. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndSafeActivityTest {

    @Test
    public void verificationAndCancellationPagesCarryTheToken() throws Exception {
        ApiStore store = LocalApiServer.get().store();
        JSONObject tokens = store.issueTokens("34001");
        // Both tokens are saved with a lifetime of one hour (3600_000 ms).
        TokenStore.saveShortToken(tokens.getString("shortToken"), 3600_000L);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        UserInfoBean user = new UserInfoBean();
        user.parserBaseInfo(store.user("34001"));
        // Both flags are "0" before the profile is saved, so the screen starts from an account
        // with neither check done.
        user.setIsIdCardAuth("0");
        user.setIsNameAuth("0");
        UserInfoStore.getInstance().saveUserInfo(user);

        AccountAndSafeActivity activity = Robolectric.buildActivity(AccountAndSafeActivity.class).setup().get();
        assertTrue(openedPage(activity, activity.findViewById(R.id.ll_real_name_account_safe_lib_user)).contains("/web/real_name.html"));
        // The ID verification row's address is not checked; the tap only has to pass through
        // openedPage without throwing.
        openedPage(activity, activity.findViewById(R.id.ll_id_verification_account_safe_lib_user));
        assertTrue(openedPage(activity, activity.findViewById(R.id.ll_cancellation_of_account_account_safe_lib_user))
                .contains("/web/cancellation.html?token=" + tokens.getString("shortToken") + "&uid=34001"));
    }
}
