package app.live.chat.enter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvaza.havefun.framework.im.event.CSSummonGroupEnterEffectEvent;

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
        EnterEffectController controller = new EnterEffectController(null);
        controller.enterLayout = new RelativeLayout(RuntimeEnvironment.getApplication());
        controller.enterLayout.addView(new View(RuntimeEnvironment.getApplication()));

        controller.dispatch(new CSSummonGroupEnterEffectEvent(new JSONObject("{\"msgType\":4200,\"showType\":1}")));
        controller.onStop();

        assertEquals(1, controller.eventQueue.size());
    }
}
