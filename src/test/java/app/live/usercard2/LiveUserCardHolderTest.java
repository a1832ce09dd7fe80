/*
 * Builds a LiveUserCardHolder on the inflated user data card layout and checks which views its
 * bind methods fill. Each test first adds a TextView carrying the send-gift id and then binds a
 * RoomUserDetail. Guest and CP names go into their own views, and the user's hwId goes into the id
 * label after a fixed prefix.
 */
package app.live.usercard2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.report.model.RoomUserDetail;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.havefun.message.gift.LibMessageGiftPanelTest;

import com.cyvaza.havefun.message.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveUserCardHolderTest {

    @Test
    public void guestAndCpEachShowInTheirOwnViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout card = new FrameLayout(activity);
        // Inflating into the FrameLayout attaches the card's views to it, so the holder can find
        // them by id.
        LayoutInflater.from(activity).inflate(R.layout.hw_live_ui_user_data_card_bottom_dialog, card);
        TextView gift = new TextView(activity); // the card layout has no gift button
        gift.setId(R.id.tv_send_gift);
        card.addView(gift);
        // Null for the first and last arguments is enough for the guest and CP bindings.
        LiveUserCardHolder holder = new LiveUserCardHolder(null, card, null);
        RoomUserDetail detail = new RoomUserDetail();
        detail.setGuestFlag(1);
        detail.setGuestNickName("嘉宾");
        detail.setCpFlag(1);
        detail.setCpNickName("情侣");

        // Both flags are 1 and both names are set, so this checks that the two binds do not
        // overwrite each other's views.
        holder.bindGuestOfHonor(detail);
        holder.bindCpInfo(detail);

        assertEquals("嘉宾", holder.guestNickNameView.getText().toString());
        assertEquals("情侣", holder.cpNickNameView.getText().toString());
    }

    @Test
    public void idLabelShowsTheProfilesHwId() throws Exception {
        // The gift panel test's host activity is only built, not set up; this time it is also
        // passed to the holder.
        LibMessageGiftPanelTest.Host activity = Robolectric.buildActivity(LibMessageGiftPanelTest.Host.class).get();
        FrameLayout card = new FrameLayout(activity);
        LayoutInflater.from(activity).inflate(R.layout.hw_live_ui_user_data_card_bottom_dialog, card);
        TextView gift = new TextView(activity);
        gift.setId(R.id.tv_send_gift);
        card.addView(gift);
        LiveUserCardHolder holder = new LiveUserCardHolder(activity, card, null);
        LiveUser user = new LiveUser();
        // fillUser copies the JSON profile into the LiveUser; the label is expected to show the
        // hwId value, not the uid.
        LiveUserCardHolder.fillUser(holder, user, new JSONObject("{\"uid\":\"9001\",\"hwId\":\"hw9001\"}"));
        RoomUserDetail detail = new RoomUserDetail();
        detail.setUser(user);

        holder.bindUserBasic(detail);

        // The label is the prefix followed directly by the hwId.
        assertEquals("嗨玩ID：hw9001", holder.userIdView.getText().toString());
    }
}
