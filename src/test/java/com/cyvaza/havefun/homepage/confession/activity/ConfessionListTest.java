/*
 * Opens the confession wall against the local server and checks the participant count in the
 * title, the publish dialog's count and price steps, and paging. Two tests replace the server's
 * confessions with twelve entries, which page as ten and then two. They remove the list in finally
 * so later tests see the default list. await polls the main looper and sleeps so async loads can
 * finish.
 */
package com.cyvaza.havefun.homepage.confession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.cyvaza.havefun.homepage.R;

import localapi.LocalApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The confession wall: the server's confessions with the count in the title; the publish
 * dialog's count steps price the confessions and stop at zero.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfessionListTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void wallShowsServerConfessionsAndDialogPricesThem() throws Exception {
        ConfessionListActivity wall = Robolectric.buildActivity(ConfessionListActivity.class).setup().get();
        TextView count = wall.findViewById(R.id.tv_confession_count);
        // The server's default list holds two confessions.
        await(() -> count.getText().toString().equals("已经有2人参与表白"));
        assertEquals(2, wall.getAdapter().getItemCount());

        wall.findViewById(R.id.tv_publish).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The count starts at 1, so one tap on add gives 2; the price shown is 2000, which is 1000
        // per confession.
        dialog.findViewById(R.id.iv_send_confession_number_add).performClick();
        assertEquals("发布2条告白", ((TextView) dialog.findViewById(R.id.tv_send_confession_number)).getText().toString());
        assertEquals("共需2000钻", ((TextView) dialog.findViewById(R.id.tv_diamond_number)).getText().toString());
        // Three taps on minus from 2 go to 1, then 0, then stay at 0, so the count never goes
        // below zero.
        for (int i = 0; i < 3; i++) dialog.findViewById(R.id.iv_send_confession_number_jian).performClick();
        assertEquals("赠送0个", ((TextView) dialog.findViewById(R.id.tv_key_number)).getText().toString());
    }

    @Test
    public void loadingMoreAgainAfterAFailedLoadShowsThatPage() throws Exception {
        List<JSONObject> confessions = new ArrayList<>();
        // Twelve entries: a first page of ten and a second page of two.
        for (int i = 1; i <= 12; i++)
            confessions.add(new JSONObject().put("title", "告白").put("content", "第" + i + "条"));
        LocalApiServer.get().store().area("home").put("confessions", confessions);
        try {
            ConfessionListActivity wall = Robolectric.buildActivity(ConfessionListActivity.class).setup().get();
            TextView count = wall.findViewById(R.id.tv_confession_count);
            await(() -> count.getText().toString().equals("已经有10人参与表白"));
            LocalApiServer.get().store().area("home").put("confessions", "broken"); // the server answers an error
            // Clears earlier toasts so the wait below sees only the one from the failing load.
            ShadowToast.reset();
            wall.onLoadMore(wall.getRefreshLayout());
            await(() -> ShadowToast.getLatestToast() != null);
            // With the list restored, the retry has to fetch the same second page and reach 12, so
            // the failed attempt must not have moved the page on.
            LocalApiServer.get().store().area("home").put("confessions", confessions);
            wall.onLoadMore(wall.getRefreshLayout());
            await(() -> count.getText().toString().equals("已经有12人参与表白"));
        } finally {
            // Runs even when an assert fails, so later tests get the default list back.
            LocalApiServer.get().store().area("home").remove("confessions");
        }
    }

    @Test
    public void pullAfterLoadingMoreShowsTheFirstPageAgain() throws Exception {
        // a wall of 12 confessions: a page of 10, then 2 more
        List<JSONObject> confessions = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Every entry has full fromUser and toUser records, with an empty avatar, for the rows
            // to bind.
            JSONObject user = new JSONObject().put("uid", "u" + i).put("nickName", "用户" + i).put("avatar", "");
            confessions.add(new JSONObject().put("title", "告白").put("content", "第" + i + "条").put("desc", "第" + i + "条")
                    .put("fromUser", user).put("toUser", user));
        }
        LocalApiServer.get().store().area("home").put("confessions", confessions);
        try {
            ConfessionListActivity wall = Robolectric.buildActivity(ConfessionListActivity.class).setup().get();
            TextView count = wall.findViewById(R.id.tv_confession_count);
            await(() -> count.getText().toString().equals("已经有10人参与表白"));
            wall.onLoadMore(wall.getRefreshLayout());
            await(() -> count.getText().toString().equals("已经有12人参与表白"));

            // A pull after loading more goes back to the first page: the count and the adapter
            // both return to 10, not 12.
            wall.onRefresh(wall.getRefreshLayout());
            await(() -> count.getText().toString().equals("已经有10人参与表白"));
            assertEquals(10, wall.getAdapter().getItemCount());
        } finally {
            LocalApiServer.get().store().area("home").remove("confessions");
        }
    }
}
