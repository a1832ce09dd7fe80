/*
 * Shows the recharge panel on a MageActivity with a pay request whose prop id is set to a text. It
 * then sends the balance update broadcast synchronously, so the balance label already holds the
 * new value when the assertions read it.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.layer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import live.intercept.request.PayRequestBuilder;
import syvelio.framework.activity.MageActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRechargePanelTest {

    @Test
    public void themedPanelShowsItsDataAndBalanceUpdates() {
        MageActivity activity = Robolectric.buildActivity(MageActivity.class).setup().get();
        PayRequestBuilder data = new PayRequestBuilder();
        data.setPropId("充值");
        LiveRechargePanel panel = new LiveRechargePanel(activity, 0, data);

        panel.show();
        // sendBroadcastSync runs the matching receivers on this thread before returning, so no
        // looper idle is needed.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(
                new Intent("com.cyvaza.live.sdk.action.update.balance").putExtra("balance", 30d));

        // The prop id set on the request appears as the panel title.
        assertEquals("充值", ((TextView) panel.findViewById(R.id.live_ui_base_tv_title)).getText().toString());
        // The double 30.0 is shown as 30 with no fraction.
        assertEquals("余额：30钻", ((TextView) panel.findViewById(R.id.live_ui_base_tv_balance)).getText().toString());
        panel.dismiss();
    }
}
