/*
 * Builds an AdapterForActivity through AdapterFactory from a three-item source, two content view
 * types, one header and one footer. It checks how adapter positions map to view types and that a
 * content row is bound from the source while a footer is bound from getFooterData. It also checks
 * that the holder keeps the activity and that counts shrink after the header and footer are
 * removed.
 */
package syvelio.framework.adapter.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import adapter.AdapterFactory;
import adapter.item.FooterItemInfo;
import adapter.item.HeaderItemInfo;
import app.cache.ConfigBuilder;
import app.core.adapter.source.ViewTypeHolder;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdapterForActivityTest {

    /**
     * This one holder class serves every view type in the test, and LAYOUT_ID names a platform
     * layout with a single text view.
     */
    public static class Row extends MageViewHolderForActivity<Activity, Object> {
        public static final int LAYOUT_ID = android.R.layout.simple_list_item_1;

        public Row(Activity activity, View view) {
            super(activity, view);
        }

        @Override
        public void findViews() {
        }

        @Override
        public void loadData() {
        }
    }

    /**
     * The class is parameterised with itself, so addItem returns Rows and the calls can be
     * chained.
     */
    public static class Rows extends ConfigBuilder<Object, Rows> {
    }

    @Test
    public void headersThenContentTypesThenFootersEachBoundFromItsSource() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        Rows rows = new Rows().addItem("a").addItem("b").addItem("c");
        AdapterForActivity adapter = AdapterFactory.createActivityAdapter(activity, new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                // Data position 1, which holds "b", gets type 2, and every other position gets
                // type 1.
                return position == 1 ? 2 : 1;
            }

            @Override
            public Object getFooterData(int position) {
                return "footer@" + position;
            }
        }).setDataSource(rows).addContentItem(1, Row.class).addContentItem(2, Row.class).build();
        adapter.addHeaderItem(new HeaderItemInfo(100, Row.class));
        adapter.addFooterItem(new FooterItemInfo(200, Row.class));

        // One header, three items and one footer give a count of 5.
        assertEquals(5, adapter.getItemCount());
        // Adapter positions 1 to 3 map to data positions 0 to 2, so "b" at adapter position 2 has
        // type 2.
        int[] types = {100, 1, 2, 1, 200};
        for (int i = 0; i < types.length; i++)
            assertEquals(types[i], adapter.getItemViewType(i));

        FrameLayout parent = new FrameLayout(activity);
        Row content = (Row) adapter.onCreateViewHolder(parent, 2);
        // Adapter position 2 minus the one header gives data index 1, which holds "b".
        adapter.onBindViewHolder(content, 2);
        assertEquals("b", content.getData());
        Row footer = (Row) adapter.onCreateViewHolder(parent, 200);
        // Binding the footer at adapter position 4 yields "footer@4", so getFooterData receives
        // the adapter position rather than a footer index.
        adapter.onBindViewHolder(footer, 4);
        assertEquals("footer@4", footer.getData());
        assertSame(activity, footer.getActivity());

        // Removing both extras leaves the three content rows, and position 0 is now "a" with type
        // 1.
        adapter.removeFooter(0);
        adapter.removeHeader(0);
        assertEquals(3, adapter.getItemCount());
        assertTrue(adapter.getItemViewType(0) == 1);
    }
}
