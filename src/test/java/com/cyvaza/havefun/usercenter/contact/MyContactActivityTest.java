/*
 * Checks that the contacts screen loads the follow list for the tab chosen by its launch intent,
 * and the fans list once the pager is moved to that tab, against the in-process local API server.
 * The test seeds the server's store with two follows out of a new user and one follow into it. It
 * saves that user's tokens so requests are authorised, opens the activity, and then polls each
 * fragment's item count through await until the expected rows arrive.
 */
package com.cyvaza.havefun.usercenter.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.core.token.TokenStore;
import com.cyvaza.havefun.usercenter.contact.fragment.FansListFragment;
import com.cyvaza.havefun.usercenter.contact.fragment.FollowListFragment;
import localapi.ApiStore;
import localapi.LocalApiServer;
import localapi.handlers.UserCentreApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The contacts screen loads the tab it opens on, and each tab it is switched to. */
@RunWith(RobolectricTestRunner.class)
public class MyContactActivityTest {

    /**
     * Polls up to 500 rounds. Each round runs main-looper tasks due within 10 ms, then sleeps 10
     * ms so background request threads can post their results. That is at least 5 seconds of
     * sleeping before the final assertion fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first fragment attached to the activity's fragment manager that is an instance
     * of the given class, or null if none is attached. Callers need the pager to have created that
     * page already, because the lambda passed to await dereferences the result.
     */
    private static <T extends Fragment> T page(MyContactActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void openedTabLoadsWithoutSwitchingAndFansLoadOnTheirTab() throws Exception {
        ApiStore store = LocalApiServer.get().store();
        String me = store.newUid();
        UserCentreApi.follows(store, me).add("9001");
        UserCentreApi.follows(store, me).add("9002");
        // This is the only follow that points at the new user, so the fans tab expects exactly one
        // row.
        UserCentreApi.follows(store, "9003").add(me);
        JSONObject tokens = store.issueTokens(me);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 3600_000L);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyContactActivity.class)
                .putExtra("subPage", "contact_1003");
        MyContactActivity activity = Robolectric.buildActivity(MyContactActivity.class, intent).setup().get();
        // The "subPage" extra alone selects pager position 1, the follow tab, with no
        // setCurrentItem call.
        assertEquals(1, activity.getViewPager().getCurrentItem());
        FollowListFragment follows = page(activity, FollowListFragment.class);
        await(() -> follows.dataHolder.getItemCount() == 2);

        activity.getViewPager().setCurrentItem(2);
        FansListFragment fans = page(activity, FansListFragment.class);
        await(() -> fans.dataHolder.getItemCount() == 1);
    }
}
