/*
 * Shows a bottom-sheet dialog with up to two scroll wheels (left and right) and confirm/cancel
 * buttons. The dialog is built in the constructor. Callers then fill the left wheel with
 * showLeftWheel and, optionally, the right wheel with showRightWheel, supplying an ItemProvider
 * that rebuilds the right wheel's items whenever the left selection changes. Wheel listeners keep
 * tenthWheelResult and unitWheelResult in step with the wheels, and the confirm button hands both
 * strings to OnConfirmListener. Clicking a button does not close the dialog by itself; the
 * listeners must call dismiss.
 */
package com.cyvaza.havefun.framework.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.widget.wheelwidget.TextViewForWheel;
import com.cyvaza.havefun.framework.widget.wheelwidget.views.WheelView;

import com.cyvaza.havefun.framework.widget.wheelwidget.adapters.AbstractWheelAdapter;
import com.cyvaza.havefun.framework.widget.wheelwidget.listeners.OnWheelChangedListener;
import com.cyvaza.havefun.framework.widget.wheelwidget.listeners.OnWheelScrollListener;

import java.util.ArrayList;

public class HWTwoWheelDialog extends BottomSheetDialog implements View.OnClickListener {

    public static final String TAG = HWTwoWheelDialog.class.getSimpleName();
    public Context context;
    public TextView titleView;
    public WheelView tenthWheel;
    public WheelView unitWheel;
    public TextView sureText;
    public TextView cancelText;
    public WheelAdapter tenthAdapter;
    public WheelAdapter unitAdapter;
    /**
     * Text of the left wheel's current item. It is set by showLeftWheel and then by the left
     * wheel's change and scroll-finished listeners, and onClick reads it.
     */
    public String tenthWheelResult;
    /**
     * Text of the right wheel's current item. It stays null until showRightWheel runs, so a
     * confirm before then passes null as the second argument.
     */
    public String unitWheelResult;
    public OnConfirmListener confirmLinstener;
    public View.OnClickListener cancelListener;
    public LinearLayout linearWheel;

    public HWTwoWheelDialog(Context context) {
        super(context, R.style.LGTransBottomSheetDialogStyle);
        this.context = context;
        setContentView(R.layout.lib_framework_dialog_wheel);
        // initWindow must run after setContentView, because the sheet and container views it looks
        // up exist only once content has been set.
        initWindow();
        initViews();
    }

    private void initViews() {
        linearWheel = (LinearLayout) findViewById(R.id.linear_wheel);
        // Plays the slide-in animation on the wheel panel as soon as the views are built.
        Animation a = AnimationUtils.loadAnimation(context, R.anim.lib_framework_bottom_layout_in);
        linearWheel.setAnimation(a);
        a.start();
        titleView = (TextView) findViewById(R.id.tv_dialog_wheel_title);
        tenthWheel = (WheelView) findViewById(R.id.wv_dialog_wheel_left);
        unitWheel = (WheelView) findViewById(R.id.wv_dialog_wheel_right);
        View centerWheel = findViewById(R.id.wv_dialog_wheel_center);
        // The layout has three wheel slots. The center one is always hidden, and the right one
        // stays hidden until showRightWheel makes it visible.
        centerWheel.setVisibility(View.GONE);
        sureText = (TextView) findViewById(R.id.btn_dialog_wheel_sure);
        cancelText = (TextView) findViewById(R.id.btn_dialog_wheel_cancel);
        unitWheel.setVisibility(View.GONE);
        sureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    private void initWindow() {
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        // With hideable false, the sheet cannot be swiped down to close, so the dialog closes only
        // through dismiss, back or outside touch.
        BottomSheetBehavior.from(bottomSheet).setHideable(false);
        // Gives the container behind the sheet a translucent color from resources, so the screen
        // behind the dialog is dimmed.
        getWindow().findViewById(R.id.container).setBackgroundColor(ContextCompat.getColor(context, R.color.color_80000000));
        getWindow().setWindowAnimations(R.style.LGTransBottomSheetDialogStyle2a);
    }

    /**
     * 播放退出动画，动画结束后再次dismiss
     */
    @Override
    public void dismiss() {
        // The base dismiss runs first, and then the exit animation runs on the wheel panel.
        super.dismiss();
        Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.lib_framework_bottom_layout_out);
        linearWheel.startAnimation(outAnimation);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The qualified super call reaches BottomSheetDialog's dismiss rather than this
                // override, so the animation end does not start another animation.
                HWTwoWheelDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Read by each WheelAdapter constructor and by the refresh methods. Set it before calling
     * showLeftWheel or showRightWheel so the adapters pick it up.
     */
    public boolean formatText = false;

    public boolean isFormatText() {
        return formatText;
    }

    public void setFormatText(boolean formatText) {
        this.formatText = formatText;
    }

    @Override
    public void onClick(View v) {
        // Neither branch dismisses the dialog; closing is left to the registered listener.
        if (v.getId() == R.id.btn_dialog_wheel_sure) {
            //点击确定按钮监听
            if (confirmLinstener != null) {
                Log.d(TAG, "onclick positive  rightWheelResult-->" + unitWheelResult);
                confirmLinstener.onConfirm(tenthWheelResult, unitWheelResult);
            }
        } else if (v.getId() == R.id.btn_dialog_wheel_cancel) {
            //点击取消按钮
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public String getLeftSelected() {
        // Needs showLeftWheel to have run first, because tenthAdapter is null until then.
        return (String) tenthAdapter.getItemText(tenthWheel.getCurrentItem());
    }

    /**
     * 设置dialog的标题
     */
    public void setTitle(String title) {
        // Only the part before the first '#' is shown, so "Age#years" displays "Age". An empty or
        // null title leaves the current title unchanged.
        if (!TextUtils.isEmpty(title) && title.contains("#")) {
            String[] titles = title.split("#");
            titleView.setText(titles[0]);
        } else if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * 设置左侧滚轮的显示，包括数据源及初始滚轮的位置
     */
    public void showLeftWheel(Object[] items, int currentItem) {
        if (items != null && items.length > 0) {
            // currentItem must be a valid index into items, and the items must be Strings because
            // of this cast. A null or empty array leaves the wheel untouched.
            tenthWheelResult = (String) items[currentItem];

            tenthAdapter = new WheelAdapter(context, items, currentItem);
            // Each call creates a new adapter and adds another pair of listeners to the same
            // wheel.
            tenthWheel.setVisibleItems(2);

            tenthWheel.setViewAdapter(tenthAdapter);
            tenthWheel.setCurrentItem(currentItem);
            tenthWheel.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    String currentText = (String) tenthAdapter.getItemText(wheel.getCurrentItem());
                    tenthWheelResult = currentText;
                    refreshTextFormat(currentText, tenthAdapter);
                    // The right wheel is rebuilt only when it has been shown and a provider was
                    // given. The provider must return at least one item, since items[0] is read
                    // below.
                    if (unitAdapter != null) {
                        if (rightProvider != null) {
                            Object[] items = rightProvider.getItems(currentText);
                            int index = 0;
                            //例如年龄，不限，可有第一个年龄没有
                            if ("不限".equals(items[0]) && items.length > 1) {
                                for (int i = 1; i < items.length; i++) {
                                    if (unitWheelResult.equals(items[i])) {
                                        index = i;
                                        break;
                                    }
                                }
                                unitWheelResult = (String) items[index];
                                unitAdapter = new WheelAdapter(context, items, index);
                                unitWheel.setVisibleItems(2);
                                unitWheel.setViewAdapter(unitAdapter);
                                unitWheel.setCurrentItem(index);
                                return;
                            }
                            // Keeps the previous right selection if it exists in the new list,
                            // otherwise falls back to the first item. For example, a previous
                            // value of "5" with new items {"1","5","9"} gives index 1, while new
                            // items {"2","3"} give index 0 and the value "2".
                            for (int i = 0; i < items.length; i++) {
                                if (unitWheelResult.equals(items[i])) {
                                    index = i;
                                    break;
                                }
                            }
                            unitWheelResult = (String) items[index];
                            unitAdapter = new WheelAdapter(context, items, index);
                            unitWheel.setVisibleItems(2);
                            unitWheel.setViewAdapter(unitAdapter);
                            unitWheel.setCurrentItem(index);
                        }
                    }
                }
            });
            // When scrolling stops, the stored result is set again and the font sizes of the
            // visible item views are recomputed.
            tenthWheel.addScrollingListener(new OnWheelScrollListener() {

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    String currentText = (String) tenthAdapter.getItemText(wheel.getCurrentItem());
                    tenthWheelResult = currentText;
                    refreshTextSizes(currentText, tenthAdapter);
                }

                @Override
                public void onScrollingStarted(WheelView wheel) {
                }
            });

        }
    }

    /**
     * A null listener is ignored, so an existing listener cannot be cleared by passing null.
     */
    public void setConfirmListener(OnConfirmListener confirmLinstener) {
        if (confirmLinstener != null) {
            this.confirmLinstener = confirmLinstener;
        }
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        if (cancelListener != null) {
            this.cancelListener = cancelListener;
        }
    }

    /**
     * Maps a left-wheel text to the item array for the right wheel. It is used only by the left
     * wheel's change listener.
     */
    public ItemProvider rightProvider;

    /**
     * 设置右侧滚轮的显示，包括数据源及当前滚轮的位置
     * provider
     */
    public void showRightWheel(Object[] items, int currentItem, ItemProvider provider) {
        if (items != null && items.length > 0) {
            if (provider != null) {
                // A null provider keeps any previously set provider.
                rightProvider = provider;
            }

            // Same preconditions as in showLeftWheel: a valid index and String items.
            unitWheelResult = (String) items[currentItem];

            unitAdapter = new WheelAdapter(context, items, currentItem);
            unitWheel.setVisibility(View.VISIBLE);
            unitWheel.setVisibleItems(2);
            unitWheel.setViewAdapter(unitAdapter);
            unitWheel.setCurrentItem(currentItem);
            // Unlike the left wheel, changes here affect only this wheel's own result and
            // formatting.
            unitWheel.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    String currentText = (String) unitAdapter.getItemText(wheel.getCurrentItem());
                    unitWheelResult = currentText;
                    refreshTextFormat(currentText, unitAdapter);
                }
            });
            unitWheel.addScrollingListener(new OnWheelScrollListener() {

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    String currentText = (String) unitAdapter.getItemText(wheel.getCurrentItem());
                    unitWheelResult = currentText;
                    Log.d(TAG, "right  onScrollingFinished-->" + unitWheelResult);
                    refreshTextSizes(currentText, unitAdapter);
                }

                @Override
                public void onScrollingStarted(WheelView wheel) {
                }
            });
        }
    }

    /**
     * 刷新滚轮中的文本格式(主要是刷新中间文本显示的大小)
     *
     * @param currentText 当前滚轮选择的text
     */
    public void refreshTextSizes(String currentText, WheelAdapter adapter) {
        // Only the item views the adapter has cached are restyled. The item matching currentText
        // gets the selected size and all others get the normal size.
        ArrayList<View> cachedItems = adapter.getItemViews();
        int length = cachedItems.size();
        for (int i = 0; i < length; i++) {
            TextViewForWheel wheel = (TextViewForWheel) cachedItems.get(i);
            if (formatText) {
                // In format mode the match is made against getRealText rather than the shown text.
                if (currentText.equals(wheel.getRealText())) {
                    wheel.setTextSizeAndText(TextViewForWheel.SELECTED_TEXT_SIZE);
                } else {
                    wheel.setTextSizeAndText(TextViewForWheel.NORMAL_TEXT_SIZE);
                }
            } else {
                if (currentText.equals(wheel.getText().toString())) {
                    wheel.setTextSize(TextViewForWheel.SELECTED_TEXT_SIZE);
                } else {
                    wheel.setTextSize(TextViewForWheel.NORMAL_TEXT_SIZE);
                }
            }
        }
    }

    /**
     * Called while the wheel is changing, whereas refreshTextSizes is called when scrolling
     * finishes.
     */
    public void refreshTextFormat(String currentText, WheelAdapter adapter) {
        ArrayList<View> cachedItems = adapter.getItemViews();
        int length = cachedItems.size();
        for (int i = 0; i < length; i++) {
            TextViewForWheel wheel = (TextViewForWheel) cachedItems.get(i);
            String wheelText = wheel.getText().toString();
            if (formatText) {
                if (currentText.equals(wheelText)) {
                    // Only the matching view receives setFormatText with the selected text before
                    // its size is applied.
                    wheel.setFormatText(currentText);
                    wheel.setTextSizeAndText(TextViewForWheel.SELECTED_TEXT_SIZE);
                } else {
                    wheel.setTextSizeAndText(TextViewForWheel.NORMAL_TEXT_SIZE);
                }
            } else {
                if (currentText.equals(wheelText)) {
                    wheel.setTextSize(TextViewForWheel.SELECTED_TEXT_SIZE);
                } else {
                    wheel.setTextSize(TextViewForWheel.NORMAL_TEXT_SIZE);
                }
            }

        }
    }

    /**
     * 滚轮adapter
     */
    public class WheelAdapter extends AbstractWheelAdapter {

        public Object[] items;

        public WheelAdapter(Context context, Object[] data, int currentItem) {
            // Passes the dialog's formatText value as it is at construction time, along with the
            // selected and normal sizes, to the base adapter.
            super(context, R.layout.lib_framework_dialog_wheel_item, 0, currentItem, TextViewForWheel.SELECTED_TEXT_SIZE, TextViewForWheel.NORMAL_TEXT_SIZE,formatText);
            this.items = data;
            // Item text is written into the view with the tempValue id inside each item layout.
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }

        @Override
        public CharSequence getItemText(int index) {
            // Casts to String, so every element of items must be a String.
            return (String) items[index];
        }

    }

    public interface OnConfirmListener {
        void onConfirm(String tenthWheelResult, String unitWheelResult);
    }

    /**
     * Given the left wheel's current text, returns the items for the right wheel. Returning null
     * or an empty array would fail at items[0].
     */
    public interface ItemProvider {
        Object[] getItems(String currentText);
    }
}
