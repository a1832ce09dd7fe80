/*
 * Attaches a WelroFenGiftShow view to a Robolectric activity that is also set as the current
 * activity. It then feeds the view a gift event parsed from JSON whose giftRUser array is empty.
 * The assertion expects the first critical view of the flow adapter to hold a task, meaning the
 * gift was taken up without any receivers.
 */
package com.cyvaza.havefun.message.widget.giftshow;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.cyvaza.havefun.framework.im.event.GroupMessageGiftEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import syvelio.framework.MageApplication;

@RunWith(RobolectricTestRunner.class)
public class WelroFenGiftShowTest {

    @Test
    public void giftWithAnEmptyReceiverListShowsOnTheStrip() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MageApplication.setCurrentActivity(activity);
        WelroFenGiftShow show = new WelroFenGiftShow(activity);
        activity.addContentView(show, new ViewGroup.LayoutParams(-1, -1));
        // Idling the main looper runs work posted while the view was attached, before the gift
        // event arrives.
        shadowOf(Looper.getMainLooper()).idle();
        show.onGiftMessage(new GroupMessageGiftEvent(new JSONObject(
                "{\"msgType\":4202,\"num\":1,\"gift\":{\"giftId\":\"7\"},\"giftSUser\":{\"uid\":\"9002\"},\"giftRUser\":[]}")));
        // isNoCriticalTask being false on the first strip entry is what the test takes as the gift
        // being shown.
        assertFalse(show.flowAdapter.criticalViews.get(0).isNoCriticalTask());
    }
}
