/*
 * Two tests of FamilyListActivity against the local server, each logging in a fresh uid from
 * store.newUid() with an empty FamilyInfoBean. The first waits for the list fragment's adapter to
 * fill and checks the first row's name. It then taps that row's apply button, types a reason,
 * submits, and waits for a newer dialog carrying the confirmation text. The second asks for
 * another page, reports a network error through onTip and checks the adapter's count. The await
 * helper drives both by alternating main-looper idles and sleeps.
 */
package com.cyvaza.havefun.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.token.TokenStore;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.usercenter.R;
import com.cyvaza.havefun.usercenter.fragment.FamilyListFragment;
import localapi.ApiStore;
import localapi.LocalApiServer;
import userstore.UserInfoStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A user in no family opens the family list (cmd FamilyListActivity) and applies to join one. */
@RunWith(RobolectricTestRunner.class)
public class FamilyListActivityTest {

    /**
     * Up to 500 rounds, each advancing the main looper 10 ms and sleeping 10 ms while the server
     * thread works; the final assertion makes a timeout fail the test here, not at the caller.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is read before each round, so a condition that already holds costs no
        // waiting.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void userInNoFamilySeesFamiliesAndAppliesToJoin() throws Exception {
        ApiStore store = LocalApiServer.get().store();
        String me = store.newUid();
        JSONObject tokens = store.issueTokens(me);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 3600_000L);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        UserInfoBean user = new UserInfoBean();
        user.parserBaseInfo(store.user(me));
        user.setFamilyInfoBean(new UserInfoBean.FamilyInfoBean()); // in no family, as the Me tab stores it
        UserInfoStore.getInstance().saveUserInfo(user);

        FamilyListActivity activity = Robolectric.buildActivity(FamilyListActivity.class).setup().get();
        // The fragment is found by its tag, and the cast gives access to listAdapter and its
        // RecyclerView.
        FamilyListFragment list = (FamilyListFragment) activity.getSupportFragmentManager().findFragmentByTag("FamilyListFragment");
        // Waiting for at least two items means the server's first page has been bound.
        await(() -> list.listAdapter.getItemCount() >= 2);
        // Running the looper a further second lets the RecyclerView lay out its rows, so
        // getChildAt(0) returns a view.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView rows = list.getRecyclerView();
        assertEquals("夜聊家族", ((TextView) rows.getChildAt(0).findViewById(R.id.no_family_tv_name)).getText().toString());

        // Row 0 is the family whose name was just checked, so the application goes to that family.
        rows.getChildAt(0).findViewById(R.id.no_family_tv_apply_join).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.dialog_apply_edit_name)).setText("想加入");
        apply.findViewById(R.id.dialog_apply_btn_modify).performClick();
        // The confirmation comes as a new dialog, so waiting until the latest dialog is no longer
        // the apply dialog means the server has answered.
        await(() -> ShadowDialog.getLatestDialog() != apply);
        TextView done = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        assertEquals("申请已提交，请等待审核", done.getText().toString());
    }

    @Test
    public void aFailedLoadMoreAsksForThatPageAgain() throws Exception {
        JSONObject tokens = LocalApiServer.get().store().issueTokens(LocalApiServer.get().store().newUid());
        TokenStore.saveShortToken(tokens.getString("shortToken"), 3600_000L);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        UserInfoBean user = new UserInfoBean();
        // Only the empty family bean is set; this profile has no parsed server fields.
        user.setFamilyInfoBean(new UserInfoBean.FamilyInfoBean());
        UserInfoStore.getInstance().saveUserInfo(user);
        FamilyListActivity activity = Robolectric.buildActivity(FamilyListActivity.class).setup().get();
        FamilyListFragment list = (FamilyListFragment) activity.getSupportFragmentManager().findFragmentByTag("FamilyListFragment");
        await(() -> list.listAdapter.getItemCount() >= 2);
        // onLoadMore is called directly and onTip follows at once, without waiting for the server,
        // so the list receives the failure for the page it just requested.
        list.onLoadMore(list.getRefreshLayout());
        list.onTip("网络错误!"); // what the presenter tells the list on a network error
        // The assertion reads getCount, not the getItemCount used in the wait, and expects 1 after
        // the failed load.
        assertEquals(1, list.listAdapter.getCount());
    }
}
