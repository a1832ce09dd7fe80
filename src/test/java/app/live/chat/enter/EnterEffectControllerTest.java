/*
 * Tests the group-chat enter effect with events built from JSON with msgType 4200.
 * EnterEffectController queues an enter event while its layout already holds a view.
 * GroupChatUserEnterFrameLayout renders an event's text, background image and avatar according to
 * its showType and showObject fields.
 */
package app.live.chat.enter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvaza.havefun.framework.im.event.CSSummonGroupEnterEffectEvent;
import com.cyvaza.havefun.message.widget.GroupChatUserEnterFrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnterEffectControllerTest {

    @Test
    public void enterEventWaitsWhileAnEffectPlays() throws Exception {
        // A null argument is enough because the test sets the enter layout directly.
        EnterEffectController controller = new EnterEffectController(null);
        controller.enterLayout = new RelativeLayout(RuntimeEnvironment.getApplication());
        // One child already in the layout counts as an effect in progress, so the next event has
        // to wait.
        controller.enterLayout.addView(new View(RuntimeEnvironment.getApplication()));

        controller.dispatch(new CSSummonGroupEnterEffectEvent(new JSONObject("{\"msgType\":4200,\"showType\":1}")));
        // Stopping the controller leaves the waiting event in the queue; it is neither shown nor
        // dropped.
        controller.onStop();

        assertEquals(1, controller.eventQueue.size());
    }

    /**
     * Builds an event whose showObject content holds two colored text parts, the entrant's name
     * and then the entry words; only showType varies between calls.
     */
    static CSSummonGroupEnterEffectEvent styled(int showType) throws Exception {
        return new CSSummonGroupEnterEffectEvent(new JSONObject("{\"msgType\":4200,\"showType\":" + showType
                + ",\"entrant\":{\"uid\":\"9004\",\"nickName\":\"小明\"},\"showObject\":{\"content\":"
                + "[{\"text\":\"小明\",\"color\":\"#FFFFFF\"},{\"text\":\"进入了房间\",\"color\":\"#FFBE00\"}]}}"));
    }

    @Test
    public void styledBannerShowsTheEntrantsLine() throws Exception {
        GroupChatUserEnterFrameLayout banner = new GroupChatUserEnterFrameLayout(RuntimeEnvironment.getApplication());
        banner.setEnterUserInfo(styled(1));
        assertTrue(banner.infoText.getText().toString().contains("进入了房间"));
    }

    @Test
    public void imageStyleAfterPlainStyleShowsImageAndAvatar() throws Exception {
        GroupChatUserEnterFrameLayout banner = new GroupChatUserEnterFrameLayout(RuntimeEnvironment.getApplication());
        banner.setEnterUserInfo(styled(1));
        // Setting style 40 after style 1 on the same view checks that the earlier style does not
        // leave the image and avatar hidden.
        banner.setEnterUserInfo(styled(40));
        assertEquals(View.VISIBLE, banner.bgImage.getVisibility());
        assertEquals(View.VISIBLE, banner.avatarView.getVisibility());
    }
}
