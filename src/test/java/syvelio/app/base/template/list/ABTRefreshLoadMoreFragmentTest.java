/*
 * Hosts a minimal ABTRefreshLoadMoreFragment subclass in a bare activity and checks that the base
 * fragment installs the adapter and layout manager the subclass supplies. It also checks that a
 * refresh runs on its own once the fragment starts, and that the page then ends in the normal
 * status. The subclass counts refreshes and finishes each one at once, so the main looper can be
 * idled for a fixed time and the state read afterwards.
 */
package syvelio.app.base.template.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.framework.FrameworkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ABTRefreshLoadMoreFragmentTest {

    public static class ListPage extends ABTRefreshLoadMoreFragment {
        /**
         * Counts onRefresh calls; the test only requires at least one.
         */
        int refreshes;
        /**
         * An empty adapter kept in a field so the test can check, by identity, that the recycler
         * view uses this exact instance.
         */
        RecyclerView.Adapter list = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull android.view.ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 0;
            }
        };

        @Override
        public RefreshHeader createRefreshHeader() {
            return new ClassicsHeader(getContext());
        }

        @Override
        public RecyclerView.LayoutManager createLayoutManager() {
            return new LinearLayoutManager(getContext());
        }

        @Override
        public RecyclerView.Adapter createAdapter() {
            return list;
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            refreshes++;
            // Finishing the refresh right away ends it within the idled time, which lets the page
            // settle before the status is checked.
            finishRefresh();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        }
    }

    /**
     * The root FrameLayout gets the id android.R.id.custom, which is the container the fragment
     * transaction adds the page into.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.custom);
            setContentView(root);
        }
    }

    @Before
    public void loadRouteTable() throws Exception {
        FrameworkConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        FrameworkConfig.getInstance().init();
    }

    @Test
    public void listPageBuildsItsListAndRefreshesOnStart() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ListPage page = new ListPage();
        // commitNow runs the transaction synchronously, so the fragment's views exist before the
        // looper is idled.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, page).commitNow();
        // Advances the main looper by three seconds, so delayed work posted while the fragment was
        // created and started has run, including the refresh counted above.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

        assertSame(page.list, page.getRecyclerView().getAdapter());
        assertTrue(page.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager);
        assertTrue(page.refreshes >= 1);
        assertEquals(ABTRefreshLoadMoreFragment.STATUS_NORMAL, page.getPageStatusLayout().getCurrentStatus());
    }
}
