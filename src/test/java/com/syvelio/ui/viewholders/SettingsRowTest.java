/*
 * Checks that a ViewHolder001A subclass, registered as the content type of an activity adapter
 * built by AdapterFactory, binds the item at its position into the title and routes taps to its
 * callbacks. Row implements each bind and click hook, and Rows supplies the string items through
 * ConfigBuilder. The test builds the adapter, then creates and binds a holder directly without a
 * RecyclerView, reading Row.clicked after each tap.
 */
package com.syvelio.ui.viewholders;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template001.ViewHolder001A;

import adapter.AdapterFactory;
import app.cache.ConfigBuilder;
import app.core.adapter.source.ViewTypeHolder;
import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.adapter.template.AdapterForActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsRowTest {

    /**
     * The click hooks write a tag, plus the bound item where useful, into clicked, so the test can
     * see which view the template wired to which callback.
     */
    public static class Row extends ViewHolder001A<Activity, String> {
        /**
         * Static, so the test can read it through the class right after each click without keeping
         * a reference to the holder.
         */
        static String clicked;

        public Row(Activity activity, View itemView) {
            super(activity, itemView);
        }

        public void onItemClick(View rootView) { clicked = "item:" + getData(); }
        public void onAvatarClick(CircleImageView avatar) { clicked = "avatar"; }
        public void onIconClick(ImageView icon) { clicked = "icon:" + getData(); }
        public void bindItem(View rootView) { }
        public void bindAvatar(CircleImageView avatar) { avatar.setVisibility(View.GONE); }
        public void bindTitle(TextView title) { title.setText(getData()); }
        public void bindIcon(ImageView icon) { }
        public void bindSubtitle(TextView subtitle) { subtitle.setText("on"); }
        public void bindDivider(View divider) { }
    }

    /**
     * An empty subclass that only fixes ConfigBuilder's type parameters: String items and the self
     * type Rows, so the chained addItem calls return Rows.
     */
    public static class Rows extends ConfigBuilder<String, Rows> {
    }

    @Test
    public void settingRowShowsItsDataAndReportsWhichPartWasTapped() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        AdapterForActivity adapter = AdapterFactory.createActivityAdapter(activity, new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                // Every position uses view type 0, matching the addContentItem(0, Row.class)
                // registration below.
                return 0;
            }
        }).setDataSource(new Rows().addItem("Notifications").addItem("Privacy")).addContentItem(0, Row.class).build();

        // The FrameLayout serves only as the parent passed to creation; view type 0 makes the
        // adapter return a Row.
        Row row = (Row) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Position 1 binds the second item, "Privacy", so getData returns it in every hook.
        adapter.onBindViewHolder(row, 1);
        assertEquals("Privacy", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        // bindAvatar hid the circle image, which shows the template called it during binding.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.circle_image).getVisibility());

        // The icon tap must reach onIconClick, and then the tap on the whole row must reach
        // onItemClick, each tagged with the bound item.
        row.itemView.findViewById(R.id.iv_icon).performClick();
        assertEquals("icon:Privacy", Row.clicked);
        row.itemView.performClick();
        assertEquals("item:Privacy", Row.clicked);
    }
}
