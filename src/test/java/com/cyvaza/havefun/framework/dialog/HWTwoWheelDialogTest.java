/*
 * Checks HWTwoWheelDialog's left wheel and its adapter. The first test drags the wheel with
 * synthetic touch events and checks the current item after each drag. It then presses confirm and
 * expects the listener to receive the item left under the wheel. The second test sets the current
 * item directly and checks that the selected row gets the large text size and the other rows the
 * normal one.
 */
package com.cyvaza.havefun.framework.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvaza.havefun.R;
import com.cyvaza.havefun.framework.widget.wheelwidget.TextViewForWheel;
import com.cyvaza.havefun.framework.widget.wheelwidget.views.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HWTwoWheelDialogTest {

    /**
     * Sends down, move and up events 10 ms apart at a fixed x. A negative dy moves the wheel
     * forward and a positive dy moves it back.
     */
    private static void drag(WheelView wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }

    @Test
    public void draggingTheWheelChangesTheConfirmedValue() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        HWTwoWheelDialog dialog = new HWTwoWheelDialog(activity);
        dialog.showLeftWheel(new Object[]{"150cm", "160cm", "170cm"}, 1);
        final String[] confirmed = {null};
        dialog.setConfirmListener((left, right) -> confirmed[0] = left);
        dialog.show();

        WheelView wheel = dialog.findViewById(R.id.wv_dialog_wheel_left);
        // Starting on item 1, a drag of one row upward lands on item 2.
        drag(wheel, -wheel.rowHeight);
        assertEquals(2, wheel.getCurrentItem());
        // From item 2, a drag of three rows down would pass the first item; the wheel stops at
        // item 0.
        drag(wheel, 3 * wheel.rowHeight);
        assertEquals(0, wheel.getCurrentItem());

        // The buttons read 取消 (cancel) and 确定 (confirm).
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.btn_dialog_wheel_cancel)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.btn_dialog_wheel_sure)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_wheel_sure).performClick();
        // The listener's left value is the entry at the current item, so after the drags it is
        // "150cm".
        assertEquals("150cm", confirmed[0]);
    }

    @Test
    public void settingTheCurrentItemGivesTheLargeFontToTheNewItem() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        HWTwoWheelDialog dialog = new HWTwoWheelDialog(activity);
        WheelView wheel = new WheelView(activity);
        // WheelAdapter is an inner class of the dialog, so it is created through a dialog
        // instance.
        wheel.setViewAdapter(dialog.new WheelAdapter(activity, new Object[]{"150cm", "160cm", "170cm"}, 0));
        wheel.setCurrentItem(2);

        TextView selected = (TextView) wheel.getChildAt(2);
        TextView first = (TextView) wheel.getChildAt(0);
        assertEquals("170cm", selected.getText().toString());
        assertEquals("150cm", first.getText().toString());
        // Both sizes are defined in sp and converted to pixels with the activity's display
        // metrics; the 0.01 delta absorbs float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TextViewForWheel.SELECTED_TEXT_SIZE,
                activity.getResources().getDisplayMetrics()), selected.getTextSize(), 0.01f);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TextViewForWheel.NORMAL_TEXT_SIZE,
                activity.getResources().getDisplayMetrics()), first.getTextSize(), 0.01f);
    }
}
