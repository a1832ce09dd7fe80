/*
 * Gives every item the same pixel insets on all four sides, whatever its position.
 */
package syvelio.framework.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 给每个条目四周留出固定像素的间距
 */
public class PxDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public PxDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Insets add up between neighbours: top 8 and bottom 8 leave 16 px between two stacked
        // items, and the first and last items get them at the list edges too.
        outRect.set(left, top, right, bottom);
    }
}
