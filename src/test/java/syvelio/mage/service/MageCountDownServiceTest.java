/*
 * Runs two Robolectric tests against the count-down service. The first starts a two-second count
 * down through the start helper, waits for the static bean map to empty, and then counts the
 * broadcasts that carry its action. The second builds a counting thread by hand and presets its
 * timing fields to look like a slow pass followed by a quick one. It then checks that no tick
 * comes within half a second. Both tests use the service's static bean map, so the second one
 * empties it and waits for leftover counting threads before it starts.
 */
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

/**
 * With a plain Application in place of the manifest's application class, only the service code
 * under test runs app logic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MageCountDownServiceTest {

    @Test
    public void aCountDownIsBroadcastEachSecondUntilItFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountDownBean bean = new CountDownBean();
        CountDownBean.applyType(bean, CountDownBean.CountType.COUNT_DOWN);
        CountDownBean.applyAction(bean, "test.count.down");
        // Limit 2 and current count 2 with remove-on-finish means the bean should leave the map
        // after its last tick, which is what the wait loop below watches for.
        CountDownBean.applyCountLimit(bean, 2);
        CountDownBean.applyCurrentCount(bean, 2);
        CountDownBean.applyRemoveOnFinish(bean, true);
        MageCountDownService.startCountDownServiceWithFlag(app, bean, true);

        // Robolectric records a started service instead of running it, so the queued intent is
        // taken from the shadow application and driven through create and startCommand by hand.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MageCountDownService.class, start).create().startCommand(0, 1);
        // Polls every 100 ms for at most 50 rounds, about 5 s, enough for two one-second ticks,
        // and stops early once the map is empty.
        for (int i = 0; i < 50 && !MageCountDownService.getCountDownBeans().isEmpty(); i++) Thread.sleep(100);

        assertTrue(MageCountDownService.getCountDownBeans().isEmpty());
        // one broadcast at the start ("now"), then one per tick: 1, 0 (finished, removed)
        int sent = 0;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents())
            if ("test.count.down".equals(broadcast.getAction())) sent++;
        assertEquals(3, sent);
        // The assertion checks that the service counted down the very bean object handed to the
        // start helper.
        assertEquals(0, bean.getCurrentCount());
    }

    @Test
    public void aQuickPassAfterASlowOneIsFollowedByASecondsWait() throws Exception {
        MageCountDownService.countDownBeans.clear(); // counting threads of earlier tests end
        // Waits up to 2 s for each CountDownThread still alive from the earlier test, so none of
        // them picks up the bean put in the shared map below.
        for (Thread left : Thread.getAllStackTraces().keySet())
            if (left instanceof MageCountDownService.CountDownThread) left.join(2000);
        MageCountDownService service = Robolectric.buildService(MageCountDownService.class).create().get();
        CountDownBean bean = new CountDownBean.Builder("test.slow.pass").withCountLimit(60).build();
        MageCountDownService.countDownBeans.put(bean.getAction(), bean);
        // Started by hand rather than through startCommand so its timing fields can be set before
        // it runs.
        MageCountDownService.CountDownThread thread = service.new CountDownThread();
        // 1000 - 1500 = -500, a pass that overran the one-second interval by 500 ms.
        thread.sleepInterval = 1000 - 1500; // what a pass of 1.5 s left behind,
        thread.lastLoopDuration = 0;        // then a pass of under 1 ms
        thread.start();
        Thread.sleep(500);
        // Read after 500 ms: had the thread ticked at once on the negative leftover, the count
        // would already differ from 60.
        int count = bean.getCurrentCount();
        MageCountDownService.countDownBeans.clear(); // the counting thread ends
        // Bounded join so the counting thread does not outlive the test.
        thread.join(2000);
        // the next tick comes a second later, not at once
        assertEquals(60, count);
    }
}
