package app.main.client.usercenter.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import app.util.DensityUtils;

/**
 * Drop-down menu of the family home page (apply list, quit family), shown at the top right.
 */
public class FamilyMenuPopup extends PopupWindow {

    public FamilyMenuPopup(int width, int height, int layoutId, Activity activity) {
        super(LayoutInflater.from(activity).inflate(layoutId, null), width, height);
    }

    /**
     * Shows the menu in the anchor's window, xDp from the right edge and yDp from the top.
     */
    public void showAt(View anchor, float xDp, float yDp) {
        showAtLocation(anchor, Gravity.TOP | Gravity.END,
                DensityUtils.dp2px(anchor.getContext(), xDp), DensityUtils.dp2px(anchor.getContext(), yDp));
    }
}
