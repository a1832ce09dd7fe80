/*
 * Shows a full-screen pager of ads passed in the launching intent and moves to the next page on a
 * timer. onCreate builds the adapter, which builds the pages and records a show whenever a page is
 * selected, and the activity records the first page itself. Both the activity and the adapter
 * listen to the same ViewPager. The activity tracks currentPage and stops the timer while the user
 * drags, then restarts it once the pager is idle. The timer subscription runs from onResume to
 * onPause and is cancelled again in onDestroy.
 */
package com.cyvaza.havefun.framework.advert;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.log.MageLog;

import syvelio.framework.activity.MageActivity;

import me.relex.circleindicator.CircleIndicator;
import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.advert.adapters.HWAdPagerAdapter;
import com.cyvaza.havefun.framework.advert.beans.HWAdvertShadeBean;

import platform.modules.shared.advert.billboard.router.AdvertRouter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 广告页
 */
public class HWUIAdActivity extends MageActivity implements ViewPager.OnPageChangeListener {

    /**
     * Log的标签
     */
    public static final String LOG_TAG = "ADVERTISMENT";

    /**
     * 广告装配数据
     */
    public HWAdvertShadeBean advertShadeBean;

    /**
     * 广告适配器
     */
    public HWAdPagerAdapter adapter;

    /**
     * 轮播圆点
     */
    public CircleIndicator indicator;

    /**
     * 翻页广告视图容器
     */
    public ViewPager viewPager;

    /**
     * 当前页面页码
     */
    public int currentPage;

    /**
     * 自动的翻页回调
     */
    public Subscription subscription;

    /**
     * 定时器
     */
    public CountDownTimer countDownTimer;

    /**
     * 自动播放间隔
     */
    public int autoPlayDelay = 2500;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so that leaving this screen uses the empty animation for both
        // the outgoing and incoming screens.
        overridePendingTransition(R.anim.hw_framework_no_anim, R.anim.hw_framework_no_anim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 关闭页面切换动画
        overridePendingTransition(R.anim.hw_framework_no_anim, R.anim.hw_framework_no_anim);
        super.onCreate(savedInstanceState);
        // 设置页面内容
        setContentView(View.inflate(this, R.layout.hw_framework_activity_ad, null));
        // 获取页面参数
        advertShadeBean = (HWAdvertShadeBean) getIntent().getSerializableExtra("advert");
        // 设置关闭广告页面按钮
        findViewById(R.id.live_ui_base_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 设置广告轮播容器
        viewPager = findViewById(R.id.live_ui_base_view_pager);
        // 设置轮播底部圆点
        indicator = findViewById(R.id.live_ui_base_view_pager_indicator);
        // The intent must carry a non-null "advert" bean with a non-null ads list, or this line
        // throws. The count covers all ads, including types the adapter drops, so two ads of which
        // one is unsupported still show the dots.
        if (advertShadeBean.ads.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
        // 构造适配器
        adapter = new HWAdPagerAdapter(this, advertShadeBean, viewPager);
        // 绑定监听器
        viewPager.addOnPageChangeListener(this);
        // 设置适配器
        viewPager.setAdapter(adapter);
        // 设置轮播点
        indicator.setViewPager(viewPager);
        // 选中第一个时统计次数一次
        if (adapter.getCount() > 0 && viewPager.getCurrentItem() == 0) {
            // The adapter records shows from onPageSelected, which follows page changes, so the
            // page visible on open is recorded here once. pageAds.get(0) is the ad behind page 0.
            AdvertRouter.recordShow(adapter.pageAds.get(0), this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放播放器
        adapter.releasePlayers();
        // 关闭自动轮播
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 启动自动滚动
        scheduleAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停自动轮播，onResume 时重新开始
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the next tick in step with pages the user swipes to, and with pages the tick
        // itself selects; the tick then increments past that page.
        this.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            MageLog.infoWithTag(LOG_TAG, "拖拽状态");
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
                subscription = null;
            }
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            MageLog.infoWithTag(LOG_TAG, "空闲状态");
            // The null check stops a restart on the idle that ends an automatic smooth scroll,
            // because the timer that caused that scroll is still subscribed. Only an idle after a
            // drag, which cleared the subscription, starts the timer again.
            if (subscription == null || subscription.isUnsubscribed()) {
                MageLog.infoWithTag(LOG_TAG, "空闲状态，开始倒计时");
                scheduleAutoScroll();
            }
        }
    }

    /**
     * 开始倒计时，一定时间后，自动轮播到下一个广告
     */
    private void scheduleAutoScroll() {
        // Cancels any running timer first, so that onResume and the idle callback never leave two
        // timers moving the pager at once.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        // The emitted value is unused, because the callback reads the field currentPage on each
        // tick. delay makes just emit once after autoPlayDelay ms, and repeat subscribes again
        // after each completion. Ticks therefore arrive every 2500 ms on the main thread until
        // unsubscribed.
        subscription = Observable.just(currentPage)
                .subscribeOn(Schedulers.io())
                .delay(autoPlayDelay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .repeat()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // currentPage is the page the next tick moves to. With 3 pages the ticks go
                        // to 0, 1, 2, then 3 > 2 wraps back to 0.
                        if (currentPage > adapter.getCount() - 1) {
                            currentPage = 0;
                        }
                        // onPageSelected sets currentPage to the selected page before the
                        // increment, so a tick that lands on page 1 leaves currentPage at 2. With
                        // 0 pages the check wraps to 0, since 0 > -1.
                        viewPager.setCurrentItem(currentPage, true);
                        currentPage++;
                    }
                });
    }

}
