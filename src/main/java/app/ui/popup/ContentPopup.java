/*
 * A PopupWindow whose content is inflated from a layout resource at construction and shown
 * relative to an anchor view. setupPopup installs that content with the given size and a
 * transparent background. showRight, showAbove, showLeft and showBelow compute absolute screen
 * coordinates from the anchor's position, while showDropDown relies on showAsDropDown. All offsets
 * are in dp and are converted by dpToPx.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class ContentPopup extends PopupWindow {
    public int width;
    public int height;
    public Context context;
    public View contentView;
    public int layoutId;

    public ContentPopup(int width, int height, int layoutId, Context context) {
        this.width = width;
        this.height = height;
        this.layoutId = layoutId;
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        // Must follow inflation, since it installs contentView as the window content.
        setupPopup();
    }

    public void ignoreTouch(){
        // Returning false leaves each touch unconsumed, so it continues to the content view's
        // normal handling.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    public void setupPopup() {
        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setBackgroundColor(int color) {
        setBackgroundDrawable(new ColorDrawable(color));
    }

    public void showRight(View view, float distance) {
        // Measure specs of 0 mean UNSPECIFIED, so the content reports its natural size before it
        // has been laid out.
        contentView.measure(0, 0);
        int mPopupWidth = contentView.getMeasuredWidth();
        int mPopupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int pX = 0;
        int pY = 0;
        pX = location[0]+ view.getWidth() + dpToPx(distance);
        // Centers the popup vertically on the anchor using integer halves. For example, an anchor
        // at y=400 with height 100 and a popup of height 60 gives 400+50-30=420.
        pY = location[1] + (view.getHeight() / 2) - (mPopupHeight / 2);
        showAtLocation(view, Gravity.NO_GRAVITY, pX, pY);

        update();
    }

    public void showAbove(View view, float distance) {
        contentView.measure(0, 0);
        int mPopupWidth = contentView.getMeasuredWidth();
        int mPopupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int pX = 0;
        int pY = 0;
        // Example: anchor at x=100 with width 200, popup 80x50, anchor y=500, and distance 8dp at
        // density 2 give pX=100+100-40=160 and pY=500-50-16=434.
        pX = location[0] + view.getWidth() / 2 - mPopupWidth / 2;
        pY = location[1] - mPopupHeight - dpToPx(distance);
        Log.i("popup","location[0]-->"+location[0]+" view.getWidth()-->"+view.getWidth());
        showAtLocation(view, Gravity.NO_GRAVITY, pX, pY);

        update();
    }

    public void showBelow(View view, float above, float leftDis) {
        contentView.measure(0, 0);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The left edge is shifted left by leftDis dp, and the top sits above dp below the
        // anchor's bottom edge.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] - dpToPx(leftDis), location[1] + view.getHeight() + dpToPx(above));
        update();
    }

    public void showDropDown(View anchor,float dis) {
        this.showAsDropDown(anchor, 0, dpToPx(dis), Gravity.LEFT);
        this.update();
    }

    public void showLeft(View view, float distance) {
        contentView.measure(0, 0);
        int mPopupWidth = contentView.getMeasuredWidth();
        int mPopupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int pX = 0;
        int pY = 0;
        // The popup's right edge ends distance dp to the left of the anchor's left edge.
        pX = location[0] - mPopupWidth - dpToPx(distance);
        pY = location[1] + (view.getHeight() / 2) - (mPopupHeight / 2);
        showAtLocation(view, Gravity.NO_GRAVITY, pX, pY);

        update();
    }

    private int dpToPx(float value){
        // The float result is truncated; for example, 10dp at density 2.75 gives 27.5, which is
        // returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public <T extends View> T findView(int id) {
        // Re-inflates only if contentView was cleared. A newly inflated view does not become the
        // window's content until setupPopup runs again.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        return contentView.findViewById(id);
    }

}
