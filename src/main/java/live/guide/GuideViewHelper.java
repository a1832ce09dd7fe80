/*
 * Two static helpers used by GuideManager.createMaskView: one turns a GuideItem into a view
 * carrying MaskView.LayoutParams with the item's size and offsets, the other gives a view's rect
 * relative to a container.
 */
package live.guide;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvaza.common.live.sdk.base.ui.guideview.MaskView;

public class GuideViewHelper {

    public static View inflateItem(LayoutInflater inflater, GuideItem item) {
        View itemView = item.createView(inflater);
        MaskView.LayoutParams params = new MaskView.LayoutParams(MaskView.LayoutParams.WRAP_CONTENT, MaskView.LayoutParams.WRAP_CONTENT);
        params.itemWidth = item.getWidth();
        params.itemHeight = item.getHeight();
        params.offsetX = item.getOffsetX();
        params.offsetY = item.getOffsetY();
        itemView.setLayoutParams(params);
        return itemView;
    }

    public static Rect getViewRect(View anchor, int offsetX, int offsetY) {
        int[] location = new int[2];
        //减去窗口留出的偏移间距，保证mask与窗口对齐
        anchor.getLocationInWindow(location);
        Rect rect = new Rect();
        // Uses the measured size, so an anchor not yet measured yields an empty rect; e.g. an
        // anchor at window (100,300) sized 200x50 with offset (0,75) gives (100,225,300,275).
        rect.set(location[0], location[1], location[0] + anchor.getMeasuredWidth(),
                location[1] + anchor.getMeasuredHeight());
        rect.offset(-offsetX, -offsetY);
        return rect;
    }
}
