package com.cyvaza.havefun.homepage.confession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.cyvaza.havefun.homepage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The confession wall (C.10): the server's confessions with the count in the title; the publish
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
        await(() -> count.getText().toString().equals("已经有2人参与表白"));
        assertEquals(2, wall.getAdapter().getItemCount());

        wall.findViewById(R.id.tv_publish).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_send_confession_number_add).performClick();
        assertEquals("发布2条告白", ((TextView) dialog.findViewById(R.id.tv_send_confession_number)).getText().toString());
        assertEquals("共需2000钻", ((TextView) dialog.findViewById(R.id.tv_diamond_number)).getText().toString());
        for (int i = 0; i < 3; i++) dialog.findViewById(R.id.iv_send_confession_number_jian).performClick();
        assertEquals("赠送0个", ((TextView) dialog.findViewById(R.id.tv_key_number)).getText().toString());
    }
}
