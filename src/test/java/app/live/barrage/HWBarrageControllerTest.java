package app.live.barrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.havafun.login.shanyan.activity.HWLoginHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import com.cyvaza.common.live.sdk.hw.ui.liveroom.activity.RoomRankTest;
import com.cyvaza.havefun.hw.RoomEnterBannerTest;
import core.mage.live.barrage.manager.BarrageManager;

import syvelio.app.effect.embed.barrage.view.Barrage;
import syvelio.app.effect.embed.barrage.view.EmbedBarrageView;

/**
 * A service-change broadcast (IM 4300) reaching an HW screen scrolls a barrage with its rich
 * text over that screen, then leaves it and frees its row; a gift another user sends in a room
 * reaches this user's screen as a broadcast hint (IM 1025 from the server); a barrage view reused
 * for a new barrage shows that barrage. Robolectric's choreographer advances the
 * clock by itself on each frame, so one idle() would run the whole scroll: the frames here wait for
 * the clock the test advances.
 */
@RunWith(RobolectricTestRunner.class)
public class HWBarrageControllerTest {

    @Before
    public void pauseFrames() {
        BarrageManager.getInstance().clear(); // no row left busy by a screen of an earlier test
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void resumeFrames() {
        ShadowChoreographer.setPaused(false);
    }

    static int count(View v, Class<?> type, String text) {
        int n = type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text)) ? 1 : 0;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                n += count(((ViewGroup) v).getChildAt(i), type, text);
        return n;
    }

    @Test
    public void serviceChangeEventScrollsBarrageOverScreen() throws Exception {
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1f); // the barrage scrolls in real time
        Activity screen = Robolectric.buildActivity(HWLoginHomeActivity.class).setup().get();
        Intent im = new Intent("com.cyvaza.common.live.im.msg_custom").putExtra("content",
                "{\"msgType\":4300,\"template\":\"hw_service_change_bc_02\",\"content\":[{\"type\":1,\"text\":\"全服广播\"}]}");
        LocalBroadcastManager.getInstance(screen).sendBroadcast(im);
        View window = screen.getWindow().getDecorView();
        for (int i = 0; i < 50 && count(window, EmbedBarrageView.class, null) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the master layout adds it on a later pass
        }
        assertEquals(1, count(window, EmbedBarrageView.class, null));
        assertEquals(1, count(window, TextView.class, "全服广播"));
        for (int i = 0; i < 200 && count(window, EmbedBarrageView.class, null) > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // frame by frame off the screen
        }
        assertEquals(0, count(window, EmbedBarrageView.class, null));
        assertTrue(BarrageManager.getInstance().showing.isEmpty());
    }

    static Barrage text(String words) {
        Barrage barrage = new Barrage() {
            @Override
            public void onBarrageShow(EmbedBarrageView view, View root, Barrage b) {
                ((TextView) root).setText(words);
            }
        };
        barrage.setLayoutId(android.R.layout.simple_list_item_1);
        return barrage;
    }

    @Test
    public void aReusedBarrageViewShowsItsNewBarrage() throws Exception {
        Activity screen = Robolectric.buildActivity(HWLoginHomeActivity.class).setup().get();
        EmbedBarrageView view = new EmbedBarrageView(screen);
        view.activity = screen;
        view.setBarrage(text("第一条"));
        view.showPanel();
        shadowOf(Looper.getMainLooper()).idle();
        view.removeFromMaster(); // off the screen: released, ready for another barrage
        shadowOf(Looper.getMainLooper()).idle();
        view.setBarrage(text("第二条"));
        view.showPanel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第二条", ((TextView) view.contentView).getText().toString());
    }

    @Test
    public void aGiftInARoomShowsAsABroadcastToAnotherUser() throws Exception {
        new RoomEnterBannerTest().app(); // this user's IM session
        Activity screen = Robolectric.buildActivity(HWLoginHomeActivity.class).setup().get();
        RoomRankTest.send(RoomRankTest.user("25000002", "送礼人"), "5004", 101, 1, "9004"); // another user's gift in a room
        View window = screen.getWindow().getDecorView();
        for (int i = 0; i < 100 && count(window, EmbedBarrageView.class, null) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20); // the IM poll
        }
        assertEquals(1, count(window, TextView.class, "【送礼人】送【房主四】1个玫瑰，快来膜拜吧~"));
    }
}
