/*
 * Checks how ABTPageStatusActivity switches between its page views. The subclass supplies a
 * content view and an empty view and records each status reported through onPageStatusViewLoaded.
 * The test moves the page to empty, then asks for error, which has no view, then resets it. It
 * checks view visibility, the status read through a PageStatusBinder, and the recorded order of
 * statuses.
 */
package syvelio.app.base.template.status;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.framework.FrameworkConfig;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.status.PageStatusBinder;
import syvelio.framework.layout.PageStatusLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ABTPageStatusActivityTest {

    public static class Screen extends ABTPageStatusActivity {
        TextView content;
        TextView empty;
        /**
         * Records, in call order, each status the base class reports as loaded; the same status
         * can appear more than once.
         */
        List<String> loaded = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public View createPageContentView(PageStatusLayout psl) {
            content = new TextView(this);
            return content;
        }

        @Override
        public View createEmptyView(PageStatusLayout psl) {
            empty = new TextView(this);
            return empty;
        }

        @Override
        public void onPageStatusViewLoaded(String status, View pageView) {
            loaded.add(status);
        }
    }

    @Before
    public void loadRouteTable() throws Exception {
        FrameworkConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        FrameworkConfig.getInstance().init();
    }

    @Test
    public void statusViewsSwitchAndAStatusWithoutViewKeepsTheCurrentOne() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(View.VISIBLE, screen.content.getVisibility());

        screen.showEmptyView();
        assertEquals(View.GONE, screen.content.getVisibility());
        assertEquals(View.VISIBLE, screen.empty.getVisibility());
        // A PageStatusBinder built over the window's decor view reads the page's current status
        // from outside the activity.
        PageStatusBinder binder = new PageStatusBinder(screen.getWindow().getDecorView());
        assertEquals(ABTPageStatusActivity.STATUS_EMPTY, binder.getCurrentStatus());

        // Screen supplies no error view, so asking for the error status leaves the empty status in
        // place.
        screen.showErrorView();
        assertEquals(ABTPageStatusActivity.STATUS_EMPTY, binder.getCurrentStatus());

        screen.resetPageStatus();
        assertEquals(View.VISIBLE, screen.content.getVisibility());
        assertEquals(View.GONE, screen.empty.getVisibility());
        // Normal is reported twice, at start and after the reset, while error never appears
        // because no error view was ever loaded.
        assertEquals("[page_status_normal, page_status_empty, page_status_normal]", screen.loaded.toString());
    }
}
