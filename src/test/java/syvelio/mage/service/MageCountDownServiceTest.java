package syvelio.mage.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import syvelio.mage.service.bean.CountDownBean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MageCountDownServiceTest {

    @Test
    public void aCountDownIsBroadcastEachSecondUntilItFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountDownBean bean = new CountDownBean();
        CountDownBean.applyType(bean, CountDownBean.CountType.COUNT_DOWN);
        CountDownBean.applyAction(bean, "test.count.down");
        CountDownBean.applyCountLimit(bean, 2);
        CountDownBean.applyCurrentCount(bean, 2);
        CountDownBean.applyRemoveOnFinish(bean, true);
        MageCountDownService.startCountDownServiceWithFlag(app, bean, true);

        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MageCountDownService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 50 && !MageCountDownService.getCountDownBeans().isEmpty(); i++) Thread.sleep(100);

        assertTrue(MageCountDownService.getCountDownBeans().isEmpty());
        // one broadcast at the start ("now"), then one per tick: 1, 0 (finished, removed)
        int sent = 0;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents())
            if ("test.count.down".equals(broadcast.getAction())) sent++;
        assertEquals(3, sent);
        assertEquals(0, bean.getCurrentCount());
    }
}
