/*
 * Bottom-sheet date picker with year, month and day wheels, seeded from a yyyy-MM-dd string. The
 * constructor parses the string into the current* fields through setDate. initViews then builds
 * the year, month and day lists and wheels in that order, because findYearIndex sets maxMonth and
 * findDayIndex sets maxDay, which the next list fill reads. Wheel change listeners parse the
 * picked text back into the current* fields, refill dependent lists, reposition lower wheels and
 * refresh the title. Confirm reports dateText plus year and zero-padded month and day to an
 * OnDateSelectListener. Dismiss plays a slide-out animation first.
 */
package com.cyvaza.havefun.framework.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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

import app.util2.UidHelper;
import com.cyvaza.havefun.framework.widget.wheelwidget.listeners.OnWheelChangedListener;
import com.cyvaza.havefun.framework.widget.wheelwidget.listeners.OnWheelScrollListener;
import com.cyvaza.havefun.framework.widget.wheelwidget.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 用途：自定义的滚轮选择对话框，可以传入格式化的日期（yyyy-MM-dd）
 */

public class HWThreeWheelDialog extends BottomSheetDialog implements View.OnClickListener {

    //---------------------------------------------数据-------------------------------------------

    public Context context;

    /**
     * 日期选择的监听器
     */
    public OnDateSelectListener listener;

    /**
     * 取消按钮的监听器
     */
    public View.OnClickListener cancelListener;

    /**
     * 外层容器视图
     */
    public LinearLayout container;

    /**
     * 滚轮标题文本视图
     */
    public TextView titleView;

    /**
     * 左侧滚轮视图（年份）
     */
    public WheelView leftWheel;

    /**
     * 右侧滚轮视图（日期）
     */
    public WheelView rightWheel;

    /**
     * 中央滚轮视图（月份）
     */
    public WheelView centerWheel;

    /**
     * 确认按钮
     */
    public TextView sureButton;

    /**
     * 取消按钮
     */
    public TextView cancelButton;

    /**
     * 年份滚轮适配器
     */
    public DateWheelAdapter yearAdapter;

    /**
     * 月份滚轮适配器
     */
    public DateWheelAdapter monthAdapter;

    /**
     * 日期滚轮适配器
     */
    public DateWheelAdapter dayAdapter;

    /**
     * 当前选中的年份
     */
    public String selectedYear;

    /**
     * 当前选中的日期
     */
    public String selectedDay;

    /**
     * 当前选中的月份
     */
    public String selectedMonth;

    /**
     * 是否是格式化内容
     */
    public boolean formatMode = false;

    /**
     * 年份数据列表
     */
    public ArrayList<String> yearList = new ArrayList<String>();

    /**
     * 月份数据列表
     */
    public ArrayList<String> monthList = new ArrayList<String>();

    /**
     * 日期数据列表
     */
    public ArrayList<String> dayList = new ArrayList<String>();

    /**
     * 当前的年份
     */
    public int currentYear = getStartYear();

    /**
     * 当前的月份
     */
    public int currentMonth = 1;

    /**
     * 当前的日期
     */
    public int currentDay = 1;

    /**
     * 当前的最大月份
     */
    public int maxMonth;

    /**
     * 当前的最大日期
     */
    public int maxDay;

    /**
     * 标题栏显示的文本
     */
    public String dateText;

    /**
     * 月份滚轮的监听器是否已添加
     */
    private boolean monthListenersAdded = false;

    /**
     * 日期滚轮的监听器是否已添加
     */
    private boolean dayListenersAdded = false;

    //---------------------------------------------构建-------------------------------------------
    public HWThreeWheelDialog(Context context, String date) {
        // setContentView runs before initSheet because the design_bottom_sheet frame looked up
        // there belongs to the wrapper that BottomSheetDialog installs around the content.
        super(context, R.style.LGTransBottomSheetDialogStyle);
        this.context = context;
        setContentView(R.layout.lib_framework_dialog_wheel);

        // initDate must precede initViews: it sets the current* fields, maxMonth, maxDay and
        // dateText that initViews reads, and titleView is still null at this point, which is why
        // updateDateText checks it.
        initDate(date);
        initSheet();
        // 初始化控件
        initViews();
    }

    //---------------------------------------------逻辑-------------------------------------------

    private void initSheet() {
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // With hideable off, swiping the sheet down cannot hide it.
        bottomSheetBehavior.setHideable(false);
        getWindow().findViewById(R.id.container).setBackgroundColor(ContextCompat.getColor(context, R.color.color_80000000));
        getWindow().setWindowAnimations(R.style.LGTransBottomSheetDialogStyle2a);
    }

    @Override
    public void dismiss() {
        // The sheet closes only in onAnimationEnd, once the out animation on container has
        // finished.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.lib_framework_bottom_layout_out);

        container.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The qualified super call reaches BottomSheetDialog.dismiss instead of looping
                // back into this override.
                HWThreeWheelDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_dialog_wheel_sure) {
            if (listener != null) {
                String m;
                // Month and day are zero-padded to two digits, e.g. 7 becomes "07" and 12 stays
                // "12"; the year is sent unpadded.
                if (currentMonth < 10) {
                    m = "0" + currentMonth;
                } else {
                    m = "" + currentMonth;
                }

                String d;
                if (currentDay < 10) {
                    d = "0" + currentDay;
                } else {
                    d = "" + currentDay;
                }
                // Confirm does not dismiss the dialog; the listener's first argument is dateText,
                // the text last set by updateDateText.
                listener.onDateSelected(dateText, "" + currentYear, m, d);
            }
        } else if (v.getId() == R.id.btn_dialog_wheel_cancel) {
            // cancelButton is hidden in initViews, so this branch only runs if something makes it
            // visible again.
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化日期数据
     */
    private void initDate(String date) {
        int year, month, day;

        // 只有传入的日期有值才会设置滚轮的日期
        if (!TextUtils.isEmpty(date) && date.contains("-")) {
            String[] strs = date.split("-");
            if (strs.length >= 3) {
                year = Integer.parseInt(strs[0]);
                month = Integer.parseInt(strs[1]);
                day = Integer.parseInt(strs[2]);
            } else {
                // Fewer than three parts falls back to year 1995, month 1, day 1, the same as an
                // empty input.
                year = 1995;
                month = 1;
                day = 1;
            }
        } else {
            // 日期生日为空
            year = 1995;
            month = 1;
            day = 1;

            try {
                Calendar calendar = Calendar.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 设置默认的日期
        setDate(year, month, day);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 1、找到容器布局
        container = findViewById(R.id.linear_wheel);
        // 1.1 显示的动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.lib_framework_bottom_layout_in);

        container.setAnimation(animation);
        animation.start();

        // 2、找到标题栏文字
        titleView = findViewById(R.id.tv_dialog_wheel_title);

        // 3、找到滚轮
        leftWheel = findViewById(R.id.wv_dialog_wheel_left);
        rightWheel = findViewById(R.id.wv_dialog_wheel_right);
        centerWheel = findViewById(R.id.wv_dialog_wheel_center);

        // 4、找到按钮
        sureButton = findViewById(R.id.btn_dialog_wheel_sure);
        cancelButton = findViewById(R.id.btn_dialog_wheel_cancel);
        // 取消按钮不显示
        cancelButton.setVisibility(View.GONE);

        // 5、设置按钮的监听器
        sureButton.setOnClickListener(this);
        // The cancel button stays wired to onClick even while it is hidden.
        cancelButton.setOnClickListener(this);

        // 6、设置标题栏的文本
        titleView.setText(dateText);

        // 7、生成年份数据列表
        fillYears();
        // 8、找到当前显示的年份
        int index = findYearIndex(currentYear);
        // 9、设置年份的滚轮
        setupYearWheel(yearList, index);

        // 10、生成月份的数据列表
        fillMonths(maxMonth);
        // 11、找到当前显示的月份
        int dayIndex = findDayIndex(currentMonth);
        // 12、设置月份的滚轮
        setupMonthWheel(monthList, dayIndex);

        // 13、生成日期数据列表
        fillDays(maxDay);
        // 14、设置日期滚轮
        setupDayWheel(dayList, currentDay);
    }

    /**
     * 找到当前显示的月份index
     */
    public int findDayIndex(int month_s) {
        // Besides returning the month's wheel position, this recomputes maxDay for currentYear and
        // month_s, which fillDays then reads. The result is month_s - 1, e.g. 3 gives 2. The loop
        // stops at maxMonth - 1, so month 12 with maxMonth 12 gives 11.
        int index = 0;
        // 每个月的天数在这里都可能是不一样的
        updateMaxDay(currentYear, month_s);

        for (int i = 1; i < maxMonth; i++) {
            if (month_s == i) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * 找到需要显示的年份index
     */
    public int findYearIndex(int year) {
        // Also sets maxMonth as a side effect; both branches give 12 because getDefaultMaxMonth
        // returns 12.
        if (year != getStartYear()) {
            maxMonth = 12;
        } else {
            maxMonth = getDefaultMaxMonth();
        }
        int end = getStartYear();
        int index = 0;
        // Counts down from the start year to 1919 in the same order as fillYears, so the index is
        // startYear - year; a year five below the start gives 5, and a year outside the range
        // gives the list's size.
        for (int i = end; i > 1918; i--) {
            if (i == year) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * 生成年份的字符串列表
     */
    public void fillYears() {
        int start = getStartYear();
        // Newest first, from the start year down to 1919 inclusive, each suffixed with 年; entries
        // are appended, so a second call would duplicate them.
        for (int i = start; i > 1918; i--) {
            yearList.add(i + "年");
        }
    }

    public boolean isFormatMode() {
        return formatMode;
    }

    /**
     * 设置年份滚轮
     *
     */
    public void setupYearWheel(ArrayList<String> items, int index) {
        if (items != null && items.size() > 0) {
            //设置默认显示的年份
            selectedYear = items.get(index);
            yearAdapter = new DateWheelAdapter(context, items, index);
            leftWheel.setVisibleItems(2);
            leftWheel.setViewAdapter(yearAdapter);
            leftWheel.setCurrentItem(index);
            // 滚轮滚动的监听器
            leftWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // A year change parses the year, rebuilds the month list for the new maxMonth
                    // and moves the month wheel to position 5, 6月; setupMonthWheel itself leaves
                    // currentMonth and the day list unchanged.
                    DateWheelAdapter adapter = yearAdapter;
                    // 获得选择的年份
                    String mon_tv = (String) adapter.getItemText(wheel.getCurrentItem());
                    // 更新选中的年份
                    selectedYear = mon_tv.toString();
                    // 设置字体变换
                    highlightFormattedItem(selectedYear, yearAdapter);

                    // 设置当前年份
                    currentYear = Integer.parseInt(substringBefore(selectedYear, "年"));
                    // 计算当前的最大月份
                    findYearIndex(currentYear);
                    // 重新生成月份
                    fillMonths(maxMonth);
                    // 设置月份滚轮
                    setupMonthWheel(monthList, 5);
                    if ("6".equals(monthAdapter.getItemText(centerWheel.getCurrentItem()).toString())){
                        setupDayWheel(dayList, 14);
                    }
                }
            });

            // 滚动完成的监听器
            leftWheel.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    // When scrolling ends only the highlight is refreshed; highlightItem in format
                    // mode matches each view's real text rather than its displayed text.
                    DateWheelAdapter adapter = yearAdapter;
                    // 获得选择的年份
                    String mon_tv = (String) adapter.getItemText(wheel.getCurrentItem());
                    // 更新选中的年份
                    selectedYear = mon_tv.toString();
                    // 设置字体变换
                    highlightItem(selectedYear, yearAdapter);
                }
            });
        }
    }

    /**
     * 设置日期滚轮
     *
     */
    public void setupDayWheel(ArrayList<String> items, int index) {
        // index is a 1-based day number, and the wheel position is index - 1, so 14 selects
        // position 13, "14日". items.get(index) is read after that shift, so items needs at least
        // index entries.
        if (items != null && items.size() > 0) {
            index = index - 1;
            selectedDay = items.get(index);
            dayAdapter = new DateWheelAdapter(context, items, index);
            rightWheel.setVisibility(View.VISIBLE);
            rightWheel.setVisibleItems(2);
            rightWheel.setViewAdapter(dayAdapter);
            rightWheel.setCurrentItem(index);
            // The adapter is replaced on every call, but listeners are attached only the first
            // time; they read the dayAdapter field when fired, so they use whichever adapter is
            // current.
            if (dayListenersAdded) {
                return;
            }
            dayListenersAdded = true;

            // 滚轮滚动的监听器
            rightWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Parses the picked "N日" back into currentDay, e.g. "14日" gives 14, then
                    // rebuilds the title from currentMonth and the new day.
                    String dayPicked = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                    // 更新选中的日期
                    selectedDay = dayPicked.toString();
                    highlightFormattedItem(selectedDay, dayAdapter);
                    currentDay = Integer.parseInt(substringBefore(selectedDay, "日"));
                    updateDateText(currentMonth, currentDay);
                }
            });

            // 滚动完成的监听器
            rightWheel.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    String dayPicked = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                    // 更新选中的日期
                    selectedDay = dayPicked.toString();
                    // 设置字体变换
                    highlightItem(selectedDay, dayAdapter);
                }
            });
        }
    }

    /**
     * 提取分割符前的字符串，例如，substringBefore("1990年", "年")返回1990
     */
    private String substringBefore(String body, String before) {
        // split treats before as a regular expression, and 年, 月 and 日 have no special meaning
        // there. Text after the first separator is dropped, and a body without it returns "",
        // which the Integer.parseInt callers would reject with NumberFormatException.
        if (body.contains(before)) {
            String[] split = body.split(before);
            return split[0];
        }
        return "";
    }

    /**
     * 滚轮日期发生变化，设置当前的选中的滚轮样式
     */
    public void highlightFormattedItem(String item, DateWheelAdapter adapter) {
        // Walks every item view the adapter has created, enlarging the one whose displayed text
        // equals item and shrinking the rest; in format mode the match also gets
        // setFormatText(item) and sizes go through setTextSizeAndText.
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextViewForWheel textvew = (TextViewForWheel) arrayList.get(i);
            String gVaule = textvew.getText().toString();
            if (formatMode) {
                if (item.equals(gVaule)) {
                    textvew.setFormatText(item);
                    textvew.setTextSizeAndText(TextViewForWheel.SELECTED_TEXT_SIZE);
                } else {
                    textvew.setTextSizeAndText(TextViewForWheel.NORMAL_TEXT_SIZE);
                }
            } else {
                if (item.equals(gVaule)) {
                    textvew.setTextSize(TextViewForWheel.SELECTED_TEXT_SIZE);
                } else {
                    textvew.setTextSize(TextViewForWheel.NORMAL_TEXT_SIZE);
                }
            }
        }
    }

    /**
     * 滚轮日期发生变化，设置当前的选中的滚轮样式
     */
    public void highlightItem(String item, DateWheelAdapter adapter) {
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextViewForWheel textvew = (TextViewForWheel) arrayList.get(i);
            // In format mode, matching uses getRealText instead of getText.
            if (formatMode) {
                String formatText = textvew.getRealText();
                if (item.equals(formatText)) {
                    textvew.setTextSizeAndText(TextViewForWheel.SELECTED_TEXT_SIZE);
                } else {
                    textvew.setTextSizeAndText(TextViewForWheel.NORMAL_TEXT_SIZE);
                }
            } else {
                String gVaule = textvew.getText().toString();
                if (item.equals(gVaule)) {
                    textvew.setTextSize(TextViewForWheel.SELECTED_TEXT_SIZE);
                } else {
                    textvew.setTextSize(TextViewForWheel.NORMAL_TEXT_SIZE);
                }
            }
        }
    }

    public void setFormatMode(boolean formatMode) {
        this.formatMode = formatMode;
    }

    /**
     * 设置滚轮的标题栏，含有"#"时只显示其前面的内容
     */
    public void setTitle(String format, String defaultDate) {
        // Shows only the text before the first "#", so "A#B" shows "A"; a null or empty format
        // leaves the current title unchanged.
        if (!TextUtils.isEmpty(format) && format.contains("#")) {
            String[] formatContent = format.split("#");
            titleView.setText(formatContent[0]);
        } else if (!TextUtils.isEmpty(format)) {
            titleView.setText(format);
        }
    }

    /**
     * 获取开始的年份，（当前年份）-19
     */
    public int getStartYear() {
        Calendar c = Calendar.getInstance();
        // 获取当前年份
        int current = c.get(Calendar.YEAR);
        // The newest selectable year is 19 years before the current calendar year; currentYear
        // starts there until setDate overrides it.
        return current - 19;
    }

    /**
     * 设置滚轮日期选中的监听器
     */
    public void setOnDateSelectListener(OnDateSelectListener listener) {
        // A null listener is ignored, so an installed listener cannot be cleared through this
        // setter; the cancel setter below behaves the same way.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * 设置滚轮点击取消的监听器
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        if (listener != null) {
            this.cancelListener = listener;
        }
    }

    /**
     * 获取默认的最大月份
     */
    public int getDefaultMaxMonth() {
        return 12;
    }

    /**
     * 生成月份的字符串列表
     */
    public void fillMonths(int month) {
        // Clears and refills the same list object that the existing month adapter holds; 12 gives
        // 1月 through 12月.
        this.monthList.clear();
        // 1月开始
        for (int i = 1; i <= month; i++) {
            this.monthList.add(i + "月");
        }
    }

    /**
     * 设置月份滚轮
     *
     */
    public void setupMonthWheel(ArrayList<String> items, int index) {
        // index is a 0-based position and must be below items.size().
        if (items != null && items.size() > 0) {
            //设置默认显示的月份
            selectedMonth = items.get(index);
            monthAdapter = new DateWheelAdapter(context, items, index);
            centerWheel.setVisibleItems(2);
            centerWheel.setViewAdapter(monthAdapter);
            centerWheel.setCurrentItem(index);
            // Listeners are attached only once; later calls just swap the adapter and position,
            // and the listeners read monthAdapter when fired.
            if (monthListenersAdded) {
                return;
            }
            monthListenersAdded = true;
            // 滚轮滚动的监听器
            centerWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // A month change parses "N月" into currentMonth, recomputes maxDay for
                    // currentYear, refills dayList and moves the day wheel to day 14. currentDay
                    // is not updated here, so the title uses the new month with the previous
                    // currentDay.
                    DateWheelAdapter adapter = monthAdapter;
                    // 获得选择的月份
                    String mon_tv = (String) adapter.getItemText(wheel.getCurrentItem());
                    // 更新选中的月份
                    selectedMonth = mon_tv.toString();
                    // 设置字体变换
                    highlightFormattedItem(selectedMonth, monthAdapter);

                    // 设置当前的月份
                    currentMonth = Integer.parseInt(substringBefore(selectedMonth, "月"));
                    // 计算当前的天数变化
                    findDayIndex(currentMonth);
                    // 重新设置天数
                    fillDays(maxDay);
                    // 设置日期滚轮
                    setupDayWheel(dayList, 14);
                    updateDateText(currentMonth, currentDay);
                }
            });

            // 滚动完成的监听器
            centerWheel.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    DateWheelAdapter adapter = monthAdapter;
                    // 获得选择的月份
                    String mon_tv = (String) adapter.getItemText(wheel.getCurrentItem());
                    // 更新选中的月份
                    selectedMonth = mon_tv.toString();
                    // 设置字体变换
                    highlightItem(selectedMonth, monthAdapter);
                }
            });
        }
    }



    /**
     * 生成日期的字符串列表
     */
    public void fillDays(int day) {
        // Same in-place refill as fillMonths: 28 gives 1日 through 28日. Day 14 stays a valid target
        // for setupDayWheel because every month has at least 28 days.
        this.dayList.clear();
        // 天数从1开始
        for (int i = 1; i <= day; i++) {
            this.dayList.add(i + "日");
        }
    }

    public int getDefaultMaxDay() {
        return 31;
    }

    /**
     * 更新月份的最大天数
     */
    public void updateMaxDay(int year, int month) {
        // 是否是闰年
        boolean isleap = false;

        // Gregorian leap rule: divisible by 4 and not by 100, unless also by 400; 1900 gives 28
        // days in February and 2000 gives 29.
        if (year % 4 == 0) {
            // 闰年2月有29天
            if (year % 100 != 0 || year % 400 == 0) {
                isleap = true;
            }
        }
        // 找到当前的日期位置
        for (int i = 1; i <= 12; i++) {
            // Only the iteration equal to month sets maxDay; a month outside 1 to 12 leaves maxDay
            // as it was.
            if (month == i) {
                // 2月
                if (i == 2) {
                    if (isleap) {
                        maxDay = 29;
                    } else {
                        maxDay = 28;
                    }
                    // 4月，6月，9月，11月
                } else if (i == 4 || i == 6 || i == 9 || i == 11) {
                    maxDay = 30;
                    // 1月，3月，5月，7月，8月，10月，12月
                } else if (i == 1 || i == 3 || i == 5 || i == 7
                        || i == 8 || i == 10 || i == 12) {
                    maxDay = 31;
                }
            }
        }

        // 如果是开始年份的最大月份，日期的最大值为默认的最大天数
        if (year == getStartYear() && month == getDefaultMaxMonth()) {
            // For December of the start year, maxDay becomes getDefaultMaxDay, 31, the same count
            // December gets above.
            maxDay = getDefaultMaxDay();
        }
    }
    /**
     * 更新标题栏的文字
     */
    private void updateDateText(int month, int day) {
        // The title text comes from UidHelper.ResourceUtils.getZodiacSign for the month and day.
        // When this runs from the constructor titleView is still null, so only dateText is kept
        // until initViews shows it.
        dateText = UidHelper.ResourceUtils.getZodiacSign(month, day);
        if (titleView != null) {
            titleView.setText(dateText);
        }
    }

    /**
     * 设置当前的日期
     *
     */
    public void setDate(int year, int month, int day) {
        //设置默认显示的日期年月日
        selectedYear = year + "年";
        selectedMonth = month + "月";
        selectedDay = day + "日";
        // Only fields and the title change here; the wheels are positioned from these fields in
        // initViews, so a later setDate call does not move them.
        currentYear = year;
        currentMonth = month;
        currentDay = day;

        // 初始化为最大日期的情况
        if (year == getStartYear()) {
            maxMonth = getDefaultMaxMonth();
        } else {
            maxMonth = 12;
        }

        //  重新生成和更新月份的日期数量发生变换
        updateMaxDay(year, month);

        // 每次日期改变的时候，更新标题内容
        updateDateText(currentMonth, currentDay);
    }

    //---------------------------------------------接口-------------------------------------------
    public interface OnDateSelectListener {
        /**
         * actionSheet receives dateText; month and day arrive zero-padded to two digits and the
         * year unpadded.
         */
        void onDateSelected(String actionSheet, String year, String month, String day);
    }

    //---------------------------------------------适配器类-------------------------------------------
    public class DateWheelAdapter extends AbstractWheelAdapter {
        public ArrayList<String> items;

        public DateWheelAdapter(Context context, ArrayList<String> items, int current) {
            // formatMode is read when each adapter is built, so setFormatMode only affects
            // adapters created afterwards, such as those from the next month or day rebuild.
            super(context, R.layout.lib_framework_dialog_wheel_item, 0, current, TextViewForWheel.SELECTED_TEXT_SIZE,
                    TextViewForWheel.NORMAL_TEXT_SIZE, HWThreeWheelDialog.this.formatMode);
            // The list is held by reference, so in-place refills by fillMonths or fillDays change
            // what this adapter counts and returns.
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            return items.get(index);
        }
    }
}
