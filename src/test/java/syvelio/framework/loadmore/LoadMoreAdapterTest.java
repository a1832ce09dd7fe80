/*
 * Wraps a plain two-row RecyclerView adapter with LoadMoreAdapter, inserts a row through the inner
 * adapter's own notify call, and checks that the list shows the new row first. The list is
 * measured and laid out by hand before and after the insert, so its children exist when they are
 * counted and read.
 */
package syvelio.framework.loadmore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreAdapterTest {

    /**
     * This inner adapter creates one TextView per string in items.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items = new ArrayList<>(Arrays.asList("a", "b"));

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Measuring and laying out at 1080x1920 makes the RecyclerView create its child views within
     * the test thread.
     */
    static void layout(RecyclerView list) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void itemInsertedInTheInnerAdapterShowsInTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        Rows inner = new Rows();
        // The wrapper is attached to the list in place of the inner adapter, so the list only ever
        // sees the wrapper.
        LoadMoreAdapter.with(inner).attachTo(list);
        layout(list);

        inner.items.add(0, "new");
        // Only the inner adapter is notified, so the new row can appear only if the wrapper passes
        // the change on.
        inner.notifyItemInserted(0);
        layout(list);

        // The four children are the three inner rows plus one extra child added by the wrapper.
        assertEquals(4, list.getChildCount());
        TextView first = (TextView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("new", first.getText().toString());
    }
}
