/*
 * Payment dialog with an auto-scrolling pager of introductions above a product list, plus either a
 * payment-type panel or a single pay button. onCreate builds everything from the PayInfo: the
 * pager and its dots, a top-rounded background whose color blends between pages during a swipe,
 * and product selection, which switches between the type panel and the button. A daemon Timer
 * posts to a Handler every five seconds to advance the page, and touching the pager pauses it. The
 * dialog closes on the close button, the pay button or a local pay-success broadcast, and dismiss
 * releases the receiver and the timer.
 */
package syvelio.interceptor.layer;

import android.animation.ArgbEvaluator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.log.MageLog;
import app.util.DensityUtils;
import app.live.LayerManager;
import app.pay.model.PayInfo;

import syvelio.app.base.ABApplication;
import syvelio.app.interceptor.R;
import syvelio.interceptor.adapter.LibPayIntroductionPagerAdapter;
import syvelio.interceptor.bean.LibPayProductBean;
import syvelio.interceptor.statistics.LayerClickReportEvent;
import syvelio.interceptor.view.LibPayLayerLayout;
import syvelio.interceptor.view.LibPayTypeLayout;

import live.ui.sdk.LiveUISdk;
import com.cyvaza.live.sdk.base.ui.common.LiveColorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付sdk弹窗
 */
public class LibPayLayer extends LibBaseLayer implements View.OnClickListener {

    public ViewPager viewPager;

    //计数器，总个数
    public int count;
    /**
     * Holds the currently scheduled task. It is replaced on each restart because a cancelled
     * TimerTask cannot be scheduled again.
     */
    public PageSwitchTask pageTask;
    public Timer timer;
    /**
     * Delay in milliseconds before the first automatic page change and between later ones.
     */
    public int interval = 5000;

    public List<ImageView> indicatorList = new ArrayList<>();

    /**
     * Index of the dot currently drawn as selected; it starts at 0 to match the first dot, which
     * initIndicators marks as selected.
     */
    public int currentPosition;
    // 选中的圆点图片
    public int selectedPoint = R.drawable.lib_interceptor_pay_indicator_white;
    // 默认的圆点图片
    public int defaultPoint = R.drawable.lib_interceptor_pay_indicator_gray;
    // 默认选中的位置
    public int realPosition = 1;

    public PayInfo layerData;
    public ImageView closeButton;
    public TextView titleText;
    public TextView payButton;
    public LinearLayout linearLayout;
    // 产品集合
    public LibPayLayerLayout productLayout;

    public LibPayProductBean selectedProduct;
    public LibPayTypeLayout payTypeLayout;

    public LibPayIntroductionPagerAdapter pagerAdapter;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the dialog; the timer thread only posts message 1, and the page change happens here on that
     * thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Moves forward one page and wraps to the first after the last; for example, with
                // 3 dots, page 2 goes to 0. The timer is only scheduled when count exceeds 1,
                // which is also the only case where dots are built, so the size is non-zero here.
                int currentItem = (viewPager.getCurrentItem() + 1) % indicatorList.size();

                Log.i("timer", "handleMessage=====" + currentItem);
                viewPager.setCurrentItem(currentItem);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Registers for the pay-success local broadcast as soon as the dialog is constructed; the
     * matching unregister happens in dismiss.
     */
    public LibPayLayer(Context context, PayInfo info) {
        super(context, R.style.MyDialog);

        layerData = info;
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyvaza.pay.success");
        LocalBroadcastManager.getInstance(context).registerReceiver(payReceiver, intentFilter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(getContext(), R.layout.lib_interceptor_pay_layer, null);
        setContentView(view);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dialog width is 90% of the display width; for example, 1080 px gives 972.
        layoutParams.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        getWindow().setAttributes(layoutParams);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        linearLayout = (LinearLayout) findViewById(R.id.indicator_layout);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(layerData.getTitle());

        // The page count decides whether dots are built, whether colors blend and whether the
        // timer runs.
        count = layerData.getIntroductions().size();

        // 设置viewPager
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new LibPayIntroductionPagerAdapter(getContext(), layerData.getIntroductions());
        viewPager.setAdapter(pagerAdapter);

        if (count > 0) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // every introduction needs a valid color string.
            setGradientBackground(Color.parseColor(layerData.getIntroductions().get(0).getColor()));
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("position", position + "===========" + positionOffsetPixels);
                //设置viewpager滑动时动态改变背景颜色的渐变效果
                if (count > 1) {
                    // Blending only happens with at least two pages, because each blend needs a
                    // next page.
                    ArgbEvaluator evaluator = new ArgbEvaluator();
                    int toColor;
                    int fromColor;
                    if (position == 0) {
                        fromColor = Color.parseColor(layerData.getIntroductions().get(position).getColor());
                        toColor = Color.parseColor(layerData.getIntroductions().get(position + 1).getColor());
                        // Mixes the current page's color toward the next page's color by the swipe
                        // fraction: offset 0 gives the current color and offset 1 the next one.
                        int newColor = (int) evaluator.evaluate(positionOffset, fromColor, toColor);
                        setGradientBackground(newColor);
                    } else {
                        //如果是最后一页，因为不用和下一页比较颜色，所以也要单独处理
                        if (position > 0 && position < layerData.getIntroductions().size() - 1) {
                            fromColor = Color.parseColor(layerData.getIntroductions().get(position).getColor());
                            toColor = Color.parseColor(layerData.getIntroductions().get(position + 1).getColor());
                            int newColor = (int) evaluator.evaluate(positionOffset, fromColor, toColor);
                            setGradientBackground(newColor);
                        } else {
                            // The last page has no next page, so its own color is used unchanged.
                            fromColor = Color.parseColor(layerData.getIntroductions().get(position).getColor());
                            setGradientBackground(fromColor);
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the selected-dot image from the last recorded dot to the new one, so only
                // one dot stays highlighted.
                int newPosition = position % indicatorList.size();
                indicatorList.get(currentPosition).setImageResource(defaultPoint);
                indicatorList.get(newPosition).setImageResource(selectedPoint);
                // 记录当前选中的圆点位置，下次切换时还原它
                currentPosition = newPosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        //实例化圆点指示器
        initIndicators();

        // Pauses auto-advance while a finger is down and schedules a fresh full interval on
        // release or cancel; returning false leaves the pager's own swipe handling in place.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopTimer();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                        restartTimer();
                        break;
                }
                return false;
            }
        });
        // 商品集合
        productLayout = (LibPayLayerLayout) findViewById(R.id.linearLayout);
        // 支付方式
        payTypeLayout = (LibPayTypeLayout) findViewById(R.id.pay_type_layout);
        payButton = (TextView) findViewById(R.id.tv_btn);
        //根据模式设置颜色
        LiveColorManager.updataFillButtonColorsForOperation(payButton);
        payButton.setText(layerData.getButtonTitle());
        payButton.setOnClickListener(this);

        productLayout.setProducts(layerData.getProducts(), this);

        // Preselects the product at realPosition (index 1, the second product) only when more than
        // two products exist; otherwise selectedProduct stays null until the user picks one.
        if (layerData.getProducts() != null && layerData.getProducts().size() > 2) {
            selectedProduct = layerData.getProducts().get(realPosition);
            // A product with payment types shows the type panel and hides the pay button; a
            // product without them shows the button instead. The select callback below makes the
            // same choice.
            if (selectedProduct.getTypes() != null && selectedProduct.getTypes().size() > 0) {
                payTypeLayout.removeAllViews();
                payTypeLayout.setData(this.selectedProduct);
                payTypeLayout.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);
            } else {
                payTypeLayout.setVisibility(View.GONE);
                payButton.setVisibility(View.VISIBLE);
                payButton.setText(layerData.getButtonTitle());
            }
        }
        productLayout.setOnSelectCallBack(new LibPayLayerLayout.OnProductSelectListener() {
            @Override
            public void onSelect(LibPayProductBean bean) {
                selectedProduct = bean;
                if (selectedProduct.getTypes() != null && selectedProduct.getTypes().size() > 0) {
                    payTypeLayout.removeAllViews();
                    payTypeLayout.setData(selectedProduct);
                    payTypeLayout.setVisibility(View.VISIBLE);
                    payButton.setVisibility(View.GONE);
                } else {
                    payTypeLayout.setVisibility(View.GONE);
                    payButton.setVisibility(View.VISIBLE);
                    payButton.setText(layerData.getButtonTitle());
                }
            }
        });

        // Daemon timer, so its thread does not keep the process alive; dismiss cancels it and
        // clears the field, after which restartTimer does nothing.
        timer = new Timer(true);
        restartTimer();
    }

    /**
     * 实例化圆点指示器
     */
    private void initIndicators() {
        // No dots are built for one page or none, which leaves indicatorList empty.
        if (count > 1) {
            indicatorList.clear();
            linearLayout.removeAllViews();
            for (int i = 0; i < count; i++) {   //开始在容器里一个个添加圆点。
                ImageView imageView = new ImageView(this.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //注意宽高是指它在容器里的宽高，而不是圆点图片真实的宽高
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 8), DensityUtils.dpToPx(getContext(), 8));
                // Each dot is 8 dp square with 5 dp on each side, converted to pixels for the
                // current screen density.
                layoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 5f);
                layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 5f);
                imageView.setLayoutParams(layoutParams);
                if (i == 0) {
                    imageView.setImageResource(selectedPoint);    //第一个圆点设为选中样式，viewpager默认显示第一页。
                } else {
                    imageView.setImageResource(defaultPoint);
                }
                indicatorList.add(imageView);       //把这个添加到集合
                //把已创建好的这个圆点，添加到容器里。
                linearLayout.addView(imageView);
            }
        }
    }


    public void restartTimer() {
        Log.e("timer", "开始");
        // Does nothing with fewer than two pages, or after dismiss has set the timer to null.
        if (count > 1 && timer != null) {
            if (pageTask != null) {
                pageTask.cancel();
            }
            pageTask = new PageSwitchTask();
            // The first run fires one interval after scheduling, then repeats with that fixed
            // delay.
            timer.schedule(pageTask, interval, interval);
        }
    }

    /**
     * Cancels only the task; the timer thread stays alive, so restartTimer can schedule again.
     */
    public void stopTimer() {
        if (pageTask != null) {
            pageTask.cancel();
        }
    }


    public class PageSwitchTask extends TimerTask {
        @Override
        public void run() {
            Log.i("timer", "TimerTask");
            // Runs on the timer's background thread, so it only posts a message and never touches
            // the pager directly.
            handler.sendEmptyMessage(1);
        }
    }


    public BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MageLog.info("接收广播===" + intent.getAction());
            // Closes the dialog for any broadcast with the registered action; the intent's
            // contents are not read.
            dismiss();
        }
    };


    /**
     * 设置弹窗背景渐变效果
     */
    private void setGradientBackground(int color) {
        // The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the two top corners are rounded, by 10 dp.
        float[] cornerRadii = new float[]{DensityUtils.dpToPx(getContext(), 10),
                DensityUtils.dpToPx(getContext(), 10),
                DensityUtils.dpToPx(getContext(), 10),
                DensityUtils.dpToPx(getContext(), 10),
                0, 0, 0, 0};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(cornerRadii);
        gradientDrawable.setColor(color);
        // A new drawable is built on each call, and during a swipe this happens on every scroll
        // callback.
        viewPager.setBackground(gradientDrawable);
    }

    @Override
    public void dismiss() {
        // Tells LayerManager this request's layer is gone before closing, then releases the
        // receiver and stops the timer; afterwards timer and task are null, so later restarts do
        // nothing.
        LayerManager.dismissLayer(layerData.getRequestId());
        super.dismiss();
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(payReceiver);
        }
        stopTimer();
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        pageTask = null;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            stopTimer();
            dismiss();
        } else if (v.getId() == R.id.tv_btn) {
            reportClick("APP.心动特权拦截层.立即加入按钮", "16.56.272");
            // 去商场购买心动
            if (selectedProduct != null) {
                MageLog.info(selectedProduct.getId() + "=======" + selectedProduct.getDesc());

                // Opens the selected product's image string through the SDK page listener; with no
                // product selected nothing opens, but the dialog still closes.
                LiveUISdk.getCurrentInstance().getPageListener().openUrl(getContext(), selectedProduct.getImage());
            }
            dismiss();

        }
    }

    private void reportClick(String value, String code) {
        // Reporting needs both a context and an application context; when the application is not
        // an ABApplication, the event is built but never sent.
        if (this.getContext() == null) {
            return;
        }

        if (this.getContext().getApplicationContext() == null) {
            return;
        }

        LayerClickReportEvent event = new LayerClickReportEvent();
        event.setEventName(value);
        event.setEventDetail(code);

        if (this.getContext().getApplicationContext() instanceof ABApplication) {
            ((ABApplication) this.getContext().getApplicationContext()).onCustomStatisticsEvent(this.getContext(), event);
        }
    }
}
