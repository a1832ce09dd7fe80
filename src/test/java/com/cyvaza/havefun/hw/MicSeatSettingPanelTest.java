/*
 * Drives the mic-seat management panel against the server-side record of room 5007. Each test
 * resets the room's seats, applications and mutes, then opens the panel on one tab as a given user
 * and waits for its list to fill. It then clicks a row control and polls the room record until the
 * expected change lands. open, page and row lead from the panel to one row view; the tests use tab
 * 2 for the audience, tab 1 for applicants and tab 0 for seated users.
 */
package com.cyvaza.havefun.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.mic_seat_setting.HWMicSeatSettingManagerPanel;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.mic_seat_setting.fragment.HWMicSeatSettingSubManagerPageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import androidx.fragment.app.Fragment;
import localapi.handlers.RoomApi;

/**
 * Mic-seat management: the panel opened in a room entered through the command lists the
 * room's audience, applicants and seated users from the server; its row buttons hug a user onto
 * a seat, agree to an application, take a user off the mic and lift a mute, or show the server's
 * refusal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicSeatSettingPanelTest {

    static final String ROOM = "5007";
    static final String GUEST = "20000071";
    /**
     * host supplies the app setup and room-screen opening shared with the other room tests. room
     * is the server-side record each test changes before opening and polls after clicking.
     */
    final RoomScreenTest host = new RoomScreenTest();
    RoomApi.Room room;

    @Before
    public void app() throws Exception {
        host.app();
        room = RoomScreenTest.room(ROOM);
        // Clearing every seat, application and mute makes each test start from the same empty
        // room, whatever earlier tests left behind. Tests that need GUEST seated, applying or
        // muted set that afterwards.
        Arrays.fill(room.seatUid, null);
        room.applies.clear();
        room.muted.clear();
        // Adding GUEST to the members is what puts them on the audience tab;
        // theAudienceTabLeavesOutSeatedUsers adds a second member the same way.
        room.members.add(GUEST);
    }

    /** Opens the panel on tab in the room entered as uid and waits until that tab lists a row. */
    RecyclerView open(String uid, int tab) throws Exception {
        // Logging in must come before opening the room, since the screen and panel then act as
        // that user; the refusal test relies on this.
        RoomPartsTest.loginAs(uid);
        WelroFenRoomActivityImpl screen = host.open(ROOM);
        HWMicSeatSettingManagerPanel panel = new HWMicSeatSettingManagerPanel();
        panel.setRoomId(ROOM);
        panel.setAnchorId(room.ownerUid);
        panel.setCurrentTab(tab);
        panel.show(screen.getSupportFragmentManager(), "mic_seat_setting");
        // The page fragment for the tab exists only once the panel is added and has built its
        // pages. The wait therefore polls page() until it returns a fragment whose list has at
        // least one attached row.
        RoomScreenTest.await(() -> page(panel, tab) != null && page(panel, tab).recyclerView.getChildCount() > 0);
        return page(panel, tab).recyclerView;
    }

    static HWMicSeatSettingSubManagerPageFragment page(HWMicSeatSettingManagerPanel panel, int tab) {
        // Before the panel is attached, its child fragment manager cannot be asked for fragments,
        // so null tells open() to keep waiting.
        if (!panel.isAdded()) return null;
        // Every child fragment is cast to the page type, so the panel must hold only such pages;
        // the first whose page type equals tab is returned.
        for (Fragment f : panel.getChildFragmentManager().getFragments())
            if (((HWMicSeatSettingSubManagerPageFragment) f).getPageType() == tab) return (HWMicSeatSettingSubManagerPageFragment) f;
        return null;
    }

    static View row(RecyclerView list, String nickname) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently attached to the RecyclerView are searched, by exact nickname
            // text, e.g. 用户20000071 for GUEST. A user outside the attached rows fails with an
            // AssertionError.
            TextView name = list.getChildAt(i).findViewById(R.id.mic_seat_manager_item_nickname);
            if (nickname.equals(name.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + nickname);
    }

    @Test
    public void theOwnerHugsAListenerOntoASeat() throws Exception {
        RecyclerView list = open(room.ownerUid, 2);
        View guest = row(list, "用户" + GUEST);
        assertEquals("抱人上麦", ((TextView) guest.findViewById(R.id.mic_seat_manager_item_btn)).getText().toString());
        guest.findViewById(R.id.mic_seat_manager_item_btn).performClick();
        // seatOf turns positive once the hug has reached the server's room.
        RoomScreenTest.await(() -> room.seatOf(GUEST) > 0);
    }

    @Test
    public void theAudienceTabLeavesOutSeatedUsers() throws Exception {
        room.seatUid[3] = GUEST;
        room.members.add("20000072");
        RecyclerView list = open(room.ownerUid, 2);
        // 20000072's row must be present, proving the list filled with audience, while the loop
        // checks that no attached row names the seated GUEST.
        row(list, "用户20000072");
        for (int i = 0; i < list.getChildCount(); i++)
            assertTrue(!("用户" + GUEST).equals(((TextView) list.getChildAt(i).findViewById(R.id.mic_seat_manager_item_nickname)).getText().toString()));
    }

    @Test
    public void agreeingToAnApplicationSeatsTheApplicant() throws Exception {
        room.applies.put(GUEST, 5);
        RecyclerView list = open(room.ownerUid, 1);
        row(list, "用户" + GUEST).findViewById(R.id.mic_seat_manager_item_btn).performClick();
        // Agreeing must both seat GUEST and remove the pending application; waiting on only one of
        // the two would pass too early.
        RoomScreenTest.await(() -> room.seatOf(GUEST) > 0 && !room.applies.containsKey(GUEST));
    }

    @Test
    public void theOwnerTakesASeatedUserOffTheMic() throws Exception {
        room.seatUid[3] = GUEST;
        RecyclerView list = open(room.ownerUid, 0);
        View guest = row(list, "用户" + GUEST);
        assertEquals("1", ((TextView) guest.findViewById(R.id.mic_seat_manager_item_position)).getText().toString());
        guest.findViewById(R.id.mic_seat_manager_item_btn).performClick();
        RoomScreenTest.await(() -> room.seatOf(GUEST) < 0);
    }

    @Test
    public void theOwnerLiftsTheMuteOfASeatedUser() throws Exception {
        room.seatUid[3] = GUEST;
        // The muted entry starts at 2, and the click on the mute-setting control is expected to
        // leave 1 in the server's muted map.
        room.muted.put(GUEST, 2);
        RecyclerView list = open(room.ownerUid, 0);
        row(list, "用户" + GUEST).findViewById(R.id.mic_seat_manager_item_mute_setting).performClick();
        RoomScreenTest.await(() -> Integer.valueOf(1).equals(room.muted.get(GUEST)));
    }

    @Test
    public void aListenerWhoIsNoManagerIsRefused() throws Exception {
        room.seatUid[3] = GUEST;
        // RoomScreenTest.UID is not a manager here, so the off-mic click is answered with the 没有权限
        // toast and GUEST keeps seat 3.
        RecyclerView list = open(RoomScreenTest.UID, 0);
        row(list, "用户" + GUEST).findViewById(R.id.mic_seat_manager_item_btn).performClick();
        RoomScreenTest.await(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(room.seatOf(GUEST) == 3);
    }
}
