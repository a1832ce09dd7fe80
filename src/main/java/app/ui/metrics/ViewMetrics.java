/*
 * Static helpers for screen units and scroll positions. dpToPx and pxToDp convert using the
 * default display's density. The scroll helpers estimate vertical scroll from the first visible
 * child plus cached heights of earlier items. getActionBarSize resolves the theme's action bar
 * height once. The height tables and the action bar height are static fields, so they are shared
 * by every view measured and kept between calls.
 */
package app.ui.metrics;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Dictionary;
import java.util.Hashtable;

public class ViewMetrics {

    public static TypedValue typedValue = new TypedValue();
    public static int actionBarHeight;
    /**
     * Maps adapter position to the last height seen for it. An entry is added only when that item
     * is first visible, and positions never recorded add nothing to the sum.
     */
    public static Dictionary<Integer,Integer> childHeights = new Hashtable<Integer, Integer>();
    /**
     * Same kind of table for RecyclerView positions, shared by every recycler measured.
     */
    public static Dictionary<Integer,Integer> recyclerHeights = new Hashtable<Integer, Integer>();

    public static int dpToPx(Context context, int dp) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm  = new DisplayMetrics();
        display.getMetrics(dm);
        // Adding 0.5 before the cast rounds positive values to nearest; for example, 3 dp at
        // density 2.625 is 7.875 + 0.5 = 8.375, which gives 8.
        return (int) (dp*dm.density + 0.5f);
    }

    public static int pxToDp(Context context, int px) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm  = new DisplayMetrics();
        display.getMetrics(dm);
        return (int) (px/dm.density+0.5f);
    }

    public static int getListScrollY(ListView listView) {
        View firstView = listView.getChildAt(0);

        if (firstView == null) {
            return 0;
        }

        int firstItem = listView.getFirstVisiblePosition();
        // Every item above is taken to have the first view's height; for example, position 3 with
        // 50 px rows and top -20 gives 150 + 20 = 170.
        int children = firstItem * firstView.getHeight();
        int firstVisible = -firstView.getTop();

        return children + firstVisible;
    }

    public static int getAbsListScrollY(AbsListView listView) {
        View firstView = listView.getChildAt(0);

        if (firstView == null) {
            return 0;
        }

        int firstItem = listView.getFirstVisiblePosition();
        int firstVisible = -firstView.getTop();

        // Recording the current first item's height lets later calls add it once it has scrolled
        // above the top.
        childHeights.put(listView.getFirstVisiblePosition(), firstView.getHeight());
        // A first child lying below the top edge would give a negative offset, so the offset is
        // clamped to 0.
        if (firstVisible < 0) firstVisible = 0;

        // Add the cached heights of the items above the first visible one.
        for (int i = 0; i < firstItem; i++) {
            if (childHeights.get(i) != null) firstVisible += childHeights.get(i);
        }

        return firstVisible;
    }

    public static int getRecyclerScrollY(RecyclerView recyclerView, int dimension) {
        View firstView = recyclerView.getChildAt(0);

        if (firstView == null) {
            return 0;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager; any other
        // layout manager throws ClassCastException.
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int firstVisible = -firstView.getTop();

        if (dimension > 1) {
            // The stored height gains 8 dp divided by dimension using integer division; for
            // example, at density 2 with dimension 2, a 100 px item stores 100 + 16 / 2 = 108.
            recyclerHeights.put(firstItem, firstView.getHeight() + ViewMetrics.dpToPx(recyclerView.getContext(), 8) / dimension);
        } else {
            recyclerHeights.put(firstItem, firstView.getHeight());
        }

        if (firstVisible < 0) firstVisible = 0;

        // Add the cached heights of the items above the first visible one.
        for (int i = 0; i < firstItem; i++) {
            if (recyclerHeights.get(i) != null) firstVisible += recyclerHeights.get(i);
        }

        return firstVisible;
    }

    public static int getActionBarSize(Context context) {
        // 0 means not yet resolved. Once set, the cached value is returned for every later
        // context, including one with another theme.
        if (actionBarHeight != 0) {
            return actionBarHeight;
        }

        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        // The resolved attribute holds a packed dimension, and complexToDimensionPixelSize turns
        // it into whole pixels using the display metrics.
        actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());

        return actionBarHeight;
    }

}
