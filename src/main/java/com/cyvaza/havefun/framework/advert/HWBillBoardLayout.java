/*
 * A horizontally scrolling advert carousel. It inflates a layout with a horizontal RecyclerView,
 * an optional close area and a row of dot indicators, then fills the shared adverts list either
 * from an AdvertCache slot or through AdvertLoader. Loader results arrive through onAdvertsLoaded
 * and onError, and both paths end in handleAdStatus, which refreshes the adapter, the dots and the
 * auto-scroll timer. Swipes, auto-scroll ticks and scrollToPage all move the page through
 * scrollToNext and its currentPosition counter. initViews must run before any load method, because
 * those methods set an adapter on recyclerView; onFinishInflate calls it only for XML-inflated
 * instances.
 */
package com.cyvaza.havefun.framework.advert;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.MageLog;
import mage.base.lifecycle.ActivityCallback;
import app.page.listener.FragmentCallback;

import syvelio.app.base.service.ABReport;
import syvelio.app.base.service.ABReportService;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.adapter.MageAdapter;
import syvelio.framework.fragment.MageFragment;
import syvelio.framework.layout.RatioFrameLayout;
import syvelio.framework.layout.RatioRelativeLayout;
import syvelio.framework.viewholder.MageBaseViewHolder;

import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.advert.adapters.HWBillBoardLayoutAdapterForActivity;
import com.cyvaza.havefun.framework.advert.adapters.HWBillBoardLayoutAdapterForFragment;
import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

import app.advert.cache.AdvertCache;
import app.advert.callback.AdvertCallback;
import app.advert.model.AdvertSlot;
import advert.platform.engine.core.billboard.service.AdvertLoader;
import advert.platform.engine.core.billboard.service.ExposureReporter;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 横向轮播的广告控件。
 */
public class HWBillBoardLayout extends RatioFrameLayout implements AdvertCallback {
    /**
     * Static, so the String constructor's assignment changes the tag every instance logs with, not
     * just the new one.
     */
    public static String logTag = "BillBoardLayout";

    // 广告显示
    public static final int STATUS_SHOW = 0;
    // 广告隐藏
    public static final int STATUS_HIDDEN = 1;
    // 不做任何事
    public static final int STATUS_DEFAULT = 2;

    // 广告更新广播的 Action。
    public static final String ACTION_AD_UPDATE = "com.baihe.re.action.ad.update";

    // 广告列表。
    public RecyclerView recyclerView;

    // 水平线性布局管理器。
    public LinearLayoutManager layoutManager;

    /**
     * Shown only when showCloseArea is set; a click then hides this whole control (GONE), not just
     * the close area.
     */
    public RatioRelativeLayout closeArea;

    // 广告展示适配器。
    public MageAdapter adapter;

    // 该控件所依赖的Fragment，可能为NULL
    public MageFragment fragment;

    // 当前滑动位置
    public int currentPosition;

    // 广告状态监听器
    public AdvertStatusListener advertStatusListener;

    // 传给 Fragment 适配器的开关。
    public boolean loopEnabled = false;

    // 自动滚动（间隔4秒）
    public Subscription autoScrollSubscription;
    /**
     * In milliseconds, and read only when startAutoScroll builds its chain, so a new value takes
     * effect at the next start.
     */
    public int autoScrollDelay = 4000;

    // 轮播指示器
    public LinearLayout indicatorLayout;

    // 是否接收广播更新广告。
    public boolean broadcastUpdateEnabled;

    // 根视图。
    public View rootView = null;

    /**
     * Passed to each adapter constructor and always refilled in place with clear and addAll,
     * followed by notifyDataSetChanged.
     */
    public ArrayList<HWAdvert> adverts = new ArrayList<>();

    // 是否显示关闭区域。
    public boolean showCloseArea = false;

    /**
     * Built with this view, which implements AdvertCallback; refreshAd does nothing while it is
     * null.
     */
    public AdvertLoader adLoader;

    // 上报相关
    public ArrayList<String> reportUrls;

    // 处理广告更新的广播接收器
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any local broadcast with ACTION_AD_UPDATE triggers a reload. The receiver is
            // registered only by the XML constructor and only when broadcastUpdateEnabled is true.
            refreshAd();
        }
    };

    // 滑动监听器。如果这个控件在一个可滚动的view里面并且需要自动上报曝光，必须在初始化后调用#bindScrollParent()方法
    public ViewTreeObserver.OnScrollChangedListener scrollChangedListener = null;

    // 第一个和最后一个可见的item的位置。
    public int firstVisiblePosition = 0, lastVisiblePosition = 0;

    // Activity 是否处于暂停状态。
    public boolean activityAdPaused = false;
    // Fragment 是否被隐藏。
    public boolean fragmentAdPaused = false;

    // 按下时点的 x 坐标。
    public float touchDownX = 0;

    // 页面监听器是否已注册。
    private boolean activityListenerAdded = false;
    // 已注册生命周期监听的 Fragment。
    private MageFragment observedFragment;

    /**
     * Reads no attributes and registers no receiver or page listener, so broadcastUpdateEnabled
     * and showCloseArea stay false; initViews is not called here.
     */
    public HWBillBoardLayout(Context context) {
        super(context);
    }

    @TargetApi(21)
    public HWBillBoardLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Like the Context-only constructor, attrs are not read here, so both attribute-driven
        // flags keep their false defaults.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public HWBillBoardLayout(Context context, String logTag) {
        super(context);
        // Writes the static tag, so it affects logging for every instance.
        this.logTag = logTag;
    }

    public HWBillBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attributes are read before recycle because the TypedArray must not be used
        // afterwards; the broadcast flag defaults to true, the close area to false.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HW_BillBoardLayout);

        // 是否显示关闭按钮。
        showCloseArea = ta.getBoolean(R.styleable.HW_BillBoardLayout_hw_bbl_show_close_area, false);

        // 是否接收广播更新。
        broadcastUpdateEnabled = ta.getBoolean(R.styleable.HW_BillBoardLayout_hw_bbl_broadcast_update, true);

        ta.recycle();

        // 如果设置为可以广播更新，就注册接收广播更新的接收器。
        if (broadcastUpdateEnabled) {
            IntentFilter intentFilter = new IntentFilter(ACTION_AD_UPDATE);
            // LocalBroadcastManager delivers only in-process broadcasts; destroy unregisters the
            // receiver under the same broadcastUpdateEnabled check.
            LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, intentFilter);
        }


        // 监听Activity的销毁事件
        MageActivity activity = getActivity();
        if (activity != null) {
            // Destruction of the host activity triggers destroy, which releases the receiver
            // registered above. With no MageActivity in the context chain, nothing calls it
            // automatically.
            activity.addPageListener(new ActivityCallback() {
                @Override
                public void onStateChanged(int event) {
                    // Only the page event value 4 is acted on; every other event value is ignored.
                    if (event == 4) {
                        destroy(); // 销毁广告
                    }
                }
            });
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The carousel views are created only once inflation from XML has finished.
        initViews();
    }

    public void initViews() {
        // A fresh loader is made here; startActivityLoader and startFragmentLoader create one
        // lazily only when it is still null.
        adLoader = new AdvertLoader(this);

        // Inflated without a parent, so the root's layout_ attributes are dropped and addView
        // gives it this container's default layout params.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.hw_framework_advert_layout, null);
        addView(rootView);

        recyclerView = rootView.findViewById(R.id.live_ui_base_list);

        // 初始化关闭按钮区域。
        closeArea = rootView.findViewById(R.id.live_ui_base_touch_close_area);
        if (showCloseArea) {
            closeArea.setVisibility(View.VISIBLE);
            closeArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(View.GONE);
                }
            });
        } else {
            closeArea.setVisibility(View.GONE);
        }

        // 初始化layoutManager并且绑定recyclerView。
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);

        // The drag start is taken from the first MOVE, not from DOWN, and touchDownX == 0 serves
        // as the "no drag yet" marker.
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchDownX == 0) {
                            touchDownX = event.getX();
                            if (autoScrollSubscription != null && !autoScrollSubscription.isUnsubscribed()) {
                                // Auto-scroll stops for the whole drag; onSwipeFinished restarts
                                // it through scrollToPage once the finger lifts.
                                autoScrollSubscription.unsubscribe();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The snap decision needs both ends of the drag; the marker is reset
                        // afterwards so the next drag records a fresh start.
                        onSwipeFinished(event.getX(), touchDownX);
                        touchDownX = 0;
                        break;
                }
                // Returning false leaves the touch to the RecyclerView, so it still scrolls under
                // the finger before the snap.
                return false;
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This is the horizontal LinearLayoutManager set in initViews, so the cast holds.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 获取第一个可见view的位置
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // 获取最后一个可见view的位置
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Activity广告防重复开启。
                if (firstVisiblePosition == lastVisiblePosition && adapter != null) {
                    // Equal first and last visible positions mean exactly one page fills the list,
                    // which is when the adapter is asked to open that page's advert.
                    if (adapter instanceof HWBillBoardLayoutAdapterForActivity) {
                        if (!activityListenerAdded) {
                        // The flag makes the pause/resume listener register once per view, however
                        // often scrolling passes this point.
                        activityListenerAdded = true;
                        getActivity().addPageListener(new ActivityCallback() {
                            @Override
                            public void onPause() {
                                super.onPause();
                                activityAdPaused = true;
                            }

                            @Override
                            public void onResume() {
                                super.onResume();
                                activityAdPaused = false;
                            }

                            @Override
                            public void onStateChanged(int pageEvent) {
                            }
                        });
                        }
                        // This flag comes from callbacks registered earlier; a listener added
                        // just above has not fired yet.
                        if (activityAdPaused) {
                            return;
                        }

                        ((HWBillBoardLayoutAdapterForActivity) adapter).openAdvertIfEnabled(firstVisiblePosition);
                    }
                    // Fragment广告防重复开启。
                    else if (adapter instanceof HWBillBoardLayoutAdapterForFragment) {
                        // fragment is set only by loadFragmentAd, loadFragmentAdWithParam,
                        // loadFragmentAdAt and loadFragmentAdWithStatus.
                        if (observedFragment != fragment) {
                        // Remembering the observed fragment stops repeat scrolls from adding
                        // observers, but a different fragment gets a new observer of its own.
                        observedFragment = fragment;
                        fragment.addLifecycleObserver(new FragmentCallback() {
                            @Override
                            public void onHiddenChanged(boolean hidden) {
                                super.onHiddenChanged(hidden);
                                if (hidden) { // 页面被隐藏
                                    fragmentAdPaused = true;
                                } else { // 页面重新出现
                                    fragmentAdPaused = false;
                                }
                            }

                            @Override
                            public void onPause() {
                                super.onPause();
                                // Fragment pause and resume write the same activityAdPaused flag
                                // as the activity listener, so either source can block opening.
                                activityAdPaused = true;
                            }

                            @Override
                            public void onResume() {
                                super.onResume();
                                activityAdPaused = false;
                            }

                            @Override
                            public void onStateChanged(int pageEvent) {
                            }
                        });
                        }
                        // Either a paused page or a hidden fragment suppresses opening; scrolling
                        // continues as normal.
                        if (activityAdPaused || fragmentAdPaused) {
                            return;
                        }

                        ((HWBillBoardLayoutAdapterForFragment) adapter).openAdvertIfEnabled(firstVisiblePosition);
                    }
                }
            }
        });

        indicatorLayout = rootView.findViewById(R.id.live_ui_base_indicator_layout);
        // The dots stay hidden until updateIndicators sees at least two adverts.
        indicatorLayout.setVisibility(GONE);

    }

    public void refreshAd() {
        // The loader reloads with whatever it was last given; before initViews or any start*Loader
        // call nothing happens.
        if (adLoader != null)
            adLoader.reload();
    }

    /**
     * 更新指示器
     */
    public synchronized void updateIndicators() {

        // With zero or one advert there is nothing to page between, so no dots are shown.
        if (adverts.size() < 2) {
            indicatorLayout.setVisibility(GONE);
            return;
        } else if (indicatorLayout.getVisibility() != VISIBLE) {
            indicatorLayout.setVisibility(VISIBLE);
        }

        // Dots are rebuilt from scratch with the first one marked selected; scrollToNext recolours
        // them later.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < adverts.size(); i++) {
            ImageView indicateImageView = new ImageView(getContext());
            // Each dot is a 7dp square, but the margins are raw pixels: for three adverts the
            // layout is dot, 20px gap, dot, 20px gap, dot, then a 10px trailing margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 7f), DensityUtils.dpToPx(getContext(), 7f));
            if (i != 0) {
                params.leftMargin = 10;
            }
            params.rightMargin = 10;
            if (i == 0) {
                indicateImageView.setImageResource(R.drawable.hw_adert_orange_selected_point);
            } else {
                indicateImageView.setImageResource(R.drawable.hw_adert_selected_point);
            }

            indicatorLayout.addView(indicateImageView, params);
        }
    }


    /**
     * 开始自动滚动
     */
    public synchronized void startAutoScroll() {
        // Cancelling any running chain first keeps at most one timer alive, so repeated calls
        // reset the delay rather than stacking ticks.
        if (autoScrollSubscription != null && (!autoScrollSubscription.isUnsubscribed())) {
            autoScrollSubscription.unsubscribe();
            autoScrollSubscription = null;
        }
        if (adverts.size() < 2)
            return;
        // The emitted value is ignored. Each cycle waits autoScrollDelay ms and calls back on the
        // main thread, and repeat resubscribes, so ticks continue until the subscription is
        // cancelled.
        autoScrollSubscription = Observable.just(currentPosition)
                .subscribeOn(Schedulers.io())
                .delay(autoScrollDelay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .repeat()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // 查找外层的 RecyclerView，只有本控件完全处于其可见区域内时才滚动。
                        View recyclerViewParent = findRecyclerParent((View) HWBillBoardLayout.this.getParent());
                        if (recyclerViewParent != null) {
                            Rect rectBillBoardLayout = new Rect();
                            HWBillBoardLayout.this.getGlobalVisibleRect(rectBillBoardLayout);
                            Rect rectRecyclerViewParent = new Rect();
                            recyclerViewParent.getGlobalVisibleRect(rectRecyclerViewParent);
                            // A tick is skipped when this view is partly outside the outer list's
                            // visible area, but the timer keeps running and the next tick checks
                            // again.
                            if (rectRecyclerViewParent.contains(rectBillBoardLayout)) {
                                scrollToNext();
                            }
                        } else {
                            scrollToNext();
                        }
                    }
                });
    }

    /**
     * 处理横向滑动结束。
     *
     * @param upX   触摸抬起时的 x 坐标。
     * @param downX 开始滑动时的 x 坐标。
     */
    public void onSwipeFinished(float upX, float downX) {
        // For full-width pages, a left drag leaves the current page as the first visible one, and
        // a right drag makes the previous page first visible.
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        // 获取第一个可见view的位置
        MageBaseViewHolder firstVisibleHolder = (MageBaseViewHolder) recyclerView.findViewHolderForLayoutPosition(firstVisible);
        // With no holder, the method returns before scrollToPage, so the auto-scroll stopped at
        // drag start is not restarted here.
        if (firstVisibleHolder == null) {
            return;
        }

        View firstVisibleView = firstVisibleHolder.getItemView();
        int firstVisibleViewLeft = firstVisibleView.getLeft();
        int firstVisibleViewRight = firstVisibleView.getRight();
        float width = firstVisibleView.getWidth();
        float dis = Math.abs(downX - upX);

        if (upX < downX) // 向左滑动，跳到下一页
        {
            MageLog.info("left: dis=" + dis + " , " + "width=" + width + " , upX=" + upX + " , downX=" + downX);
            // Example with width 1000: a left drag from 800 to 500 gives dis 300 > 200, so the
            // next page is chosen; from 800 to 700 gives 100, and the list snaps back to the
            // current page.
            if (dis > (width / 5.0f)) // 当向左移动大于view的宽度的 1/5时，认定跳到下一页
            {
                firstVisible += 1;
            }

            scrollToPage(firstVisible);
        } else if (upX > downX) // 向右滑动，跳回上一页
        {
            MageLog.info("right: dis=" + dis + " , " + "width=" + width + " , upX=" + upX + " , downX=" + downX);
            // On a right drag the first visible item is the previous page. Over a fifth of the
            // width it is kept; otherwise firstVisible + 1 returns to the page the drag started
            // on.
            if (dis > (width / 5.0f)) // 向右移动超过view宽度的 1/5时才认定跳回上一页
            {
                scrollToPage(firstVisible);
            } else {
                firstVisible += 1;

                scrollToPage(firstVisible);
            }
        }
    }

    /**
     * 向上逐级查找 RecyclerView 类型的父控件。
     *
     * @param parentView 开始查找的控件。
     * @return 找到的 RecyclerView，到达内容根布局或没有父控件时返回 null。
     */
    public static View findRecyclerParent(View parentView) {
        // The climb ends at the first RecyclerView, at the activity content root, or when a parent
        // is not a View, such as the window root.
        for (View container = parentView; ; ) {
            if (container instanceof RecyclerView) {
                return container;
            }
            // 到达 Activity 的内容根布局时停止查找
            if (container.getId() == android.R.id.content) {
                return null;
            }
            View lastContainer = container;
            container = null;
            if (lastContainer != null) {
                ViewParent viewParent = lastContainer.getParent();
                if (viewParent instanceof View) {
                    container = (View) viewParent; // 父容器
                } else {
                    container = null; // 父容器
                }
            }
            if (container == null) { // 说明没有父容器，可直接中断
                break;
            }
        }
        return null;
    }

    /**
     * 滚动到某个特定页面。
     *
     * @param position 滚动到哪个位置。
     */
    public void scrollToPage(int position) {
        // Out-of-range targets are dropped silently, for example adverts.size() after a left swipe
        // on the last page, and auto-scroll is then not restarted.
        if (position >= 0 && position < adverts.size()) {
            // The 50 ms delay on the main thread lets the finger-driven scroll settle before the
            // smooth scroll toward the chosen page starts.
            Observable.just(position)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .delay(50, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer position) {
                            layoutManager.smoothScrollToPosition(recyclerView, null, position);

                            // currentPosition is set to the target so that scrollToNext scrolls
                            // there again, selects that dot and advances the counter for the next
                            // tick.
                            currentPosition = position;

                            scrollToNext();

                            // Restarting the timer means the next automatic move comes a full
                            // autoScrollDelay after the manual one.
                            if (adverts.size() > 1)
                                startAutoScroll();
                        }
                    });

        }
    }

    /**
     * 滚动到下一页面
     */
    public synchronized void scrollToNext() {
        // Wrap-around: with three adverts, a counter of 3 goes back to 0, so the carousel loops.
        if (currentPosition > (adverts.size() - 1)) {
            currentPosition = 0;
        }

        layoutManager.smoothScrollToPosition(recyclerView, null, currentPosition);

        // Every dot is reset to the plain image and then only the dot at currentPosition is
        // highlighted, so exactly one stays selected.
        if (adverts.size() > 0 && indicatorLayout.getChildCount() > 0) {
            for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
                imageView.setImageResource(R.drawable.hw_adert_selected_point);
            }
            ImageView selectedIndicator = (ImageView) indicatorLayout.getChildAt(currentPosition);
            selectedIndicator.setImageResource(R.drawable.hw_adert_orange_selected_point);
        }
        // After this increment, currentPosition names the page to show next, not the one shown.
        // Starting from 0, the first tick scrolls to page 0, and later ticks go to 1, 2 and back
        // to 0.
        currentPosition++;
    }

    /**
     * 获取Activity
     *
     * @return 所在的 MageActivity，找不到时返回 null
     */
    public MageActivity getActivity() {
        Context context = getContext();
        // The wrapper chain is unwrapped until a MageActivity is found or a context that is not a
        // ContextWrapper ends the search.
        while (context instanceof ContextWrapper) {
            if (context instanceof MageActivity) {
                return (MageActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // -------------------------------- 自动上报所需 --------------------------------
    // 用于上报曝光的可滚动父布局。
    public ViewGroup scrollParent;

    // 不为空时，用它的边界代替本控件的边界，判断是否完全处于可滚动父布局的可见区域内。
    public ViewGroup boundsView;

    /**
     * 绑定用于上报曝光的可滚动父布局。
     *
     * @param scrollParent 可以触发上报曝光的滚动父布局。
     */
    public void bindScrollParent(NestedScrollingParent scrollParent) {
        // Same as the two-argument form, with this control's own bounds used for the visibility
        // test.
        bindScrollParent(scrollParent, null);
    }

    /**
     * 绑定用于上报曝光的可滚动父布局，父布局滚动时检查并上报曝光。
     *
     * @param scrollParent 可以触发上报曝光的滚动父布局。
     * @param boundsView   作为边界使用的view，为 null 时使用本控件的边界。
     */
    public void bindScrollParent(NestedScrollingParent scrollParent, ViewGroup boundsView) {
        if (scrollParent != null) {
            // The cast requires the scrolling parent to be a ViewGroup.
            this.scrollParent = (ViewGroup) scrollParent;
            this.boundsView = boundsView;
            // 滚动监听回调
            scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // A ViewTreeObserver scroll listener fires for scrolls anywhere in the
                    // window's view tree, and each one re-runs the exposure check.
                    reportExposure(HWBillBoardLayout.this.scrollParent);
                }
            };

            // 绑定上报使用的滑动view
            this.scrollParent.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        }
    }

    /**
     * 上报曝光。
     * <p>
     * 当本控件（或 boundsView）完全处于容器的可见区域内时，上报第一个可见广告的曝光。
     *
     * @param container 绑定滚动监听的容器。
     */
    public void reportExposure(ViewGroup container) {
        // 控件不可见时不上报
        if (getVisibility() != View.VISIBLE)
            return;

        // 边界都为0说明还没有布局，直接返回
        if (getBottom() == 0 && getTop() == 0)
            return;

        // Only the parent's visible width and height matter; the box is moved to top 0 so that it
        // compares with child positions expressed relative to the container.
        Rect parentRect = new Rect();
        container.getGlobalVisibleRect(parentRect);
        Rect parentBounds = new Rect(parentRect.left, 0, parentRect.right, parentRect.height());
        Rect childBounds = new Rect();
        if (boundsView == null) {
            // Example: scrollY 300 and top/bottom 400/800 give 100..700, inside a 1200px-high
            // parent, so the advert is reported; with scrollY 500 the top becomes -100 and nothing
            // is reported.
            childBounds.top = getTop() - container.getScrollY();
            childBounds.left = getLeft();
            childBounds.right = getRight();
            childBounds.bottom = getBottom() - container.getScrollY();
        }
        else {
            childBounds.top = boundsView.getTop() - container.getScrollY();
            childBounds.left = boundsView.getLeft();
            childBounds.right = boundsView.getRight();
            childBounds.bottom = boundsView.getBottom() - container.getScrollY();
        }

        // Only the first visible advert is reported, and only while the whole box is inside the
        // parent's visible area.
        if (parentBounds.contains(childBounds)) {
            int pos = layoutManager.findFirstVisibleItemPosition();
            // The range check skips reporting when no item is visible (-1) or the list has shrunk.
            if (pos >= 0 && pos < adverts.size())
                ExposureReporter.report(adverts.get(pos), getContext());
        }
    }

    public void setAdvertShowStatusListener(AdvertStatusListener listener) {
        // The listener also gates reportUrls: handleAdStatus fills them only when one is set.
        this.advertStatusListener = listener;
    }

    /**
     * 供父view主动销毁并去除所有监听。
     */
    public void destroy() {
        // Each step checks its own state, so this can run for a view that never bound a scroll
        // parent or started auto-scroll.
        MageLog.infoWithTag(logTag, "destroy()");
        // 去除滚动监听
        if (scrollChangedListener != null && scrollParent != null)
            scrollParent.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);

        // 取消接收广告更新的广播。
        if (broadcastUpdateEnabled) {
            // Guarded by the same flag that decided registration, so a receiver is unregistered
            // only where it could have been registered.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
        }

        // 取消自动滚动。
        if (autoScrollSubscription != null && !autoScrollSubscription.isUnsubscribed()) {
            autoScrollSubscription.unsubscribe();
            autoScrollSubscription = null;
        }
    }

    public void startActivityLoader(MageActivity activity, String tag, String name) {
        if (adLoader == null)
            adLoader = new AdvertLoader(this);

        // Results come back through this view's AdvertCallback methods.
        adLoader.load(activity, tag, name);
    }

    public void loadActivityAd(MageActivity activity, String tag) {
        // Passes forced=false, so loadActivityAdWithOptions always starts a network load, even
        // when the cache already holds adverts.
        loadActivityAdWithOptions(activity, tag, null, false);
    }

    public void loadFragmentAd(MageFragment fragment, String tag) {
        // The fragment is stored for the scroll listener, which observes its hidden and paused
        // state.
        this.fragment = fragment;
        loadFragmentAdWithOptions(fragment, tag, null, false);
    }

    public void loadActivityAdWithParam(MageActivity activity, String tag, String name) {
        loadActivityAdWithOptions(activity, tag, name, false);
    }


    public void loadFragmentAdWithParam(MageFragment fragment, String tag, String name) {
        this.fragment = fragment;
        loadFragmentAdWithOptions(fragment, tag, name, false);
    }

    public void loadActivityAdAt(MageActivity activity, String tag, long blockId) {
        // The block id becomes the place name in decimal, for example 42 becomes "42".
        loadActivityAdWithOptions(activity, tag, "" + blockId, false);
    }

    public void loadFragmentAdAt(MageFragment fragment, String tag, long blockId) {
        this.fragment = fragment;
        loadFragmentAdWithOptions(fragment, tag, "" + blockId, false);
    }

    /**
     * 开始加载Fragment广告。
     *
     * @param fragment Fragment 对象。
     * @param tag      广告位标签。
     * @param name     广告位名。
     * @param forced   为 true 且缓存中已有广告时，直接使用缓存的广告数据。
     */
    public void loadFragmentAdWithOptions(MageFragment fragment, String tag, String name, boolean forced) {
        // A missing or detached fragment hides the control instead of loading.
        if (fragment == null || fragment.getActivity() == null) {
            setVisibility(View.GONE);
            return;
        }

        // Fragment 适配器需要传入 fragment。
        this.adapter = new HWBillBoardLayoutAdapterForFragment(fragment, adverts, loopEnabled);
        // A new adapter replaces any earlier one on each call.
        this.recyclerView.setAdapter(this.adapter);

        // Slots are shared through AdvertCache by tag; a missing one is created and cached so the
        // callbacks can find it by the same tag.
        AdvertSlot slot = AdvertCache.getSlot(tag);
        if (slot == null) {
            slot = new AdvertSlot();
            slot.setSlotId(tag);
            AdvertCache.putSlot(slot);
        }
        // The loaded flag is overwritten with forced on every call.
        slot.setLoaded(forced);
        slot.setPlaceName(name);
        // While a load for this tag is in progress, this instance stays hidden; onAdvertsLoaded
        // and onError clear the loading flag.
        if (slot.isLoading()) {
            setVisibility(View.GONE);
            MageLog.infoWithTag(logTag, "Location = " + tag + " ，Visibility = " + View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
            MageLog.infoWithTag(logTag, "Location = " + tag + " ，Visibility = " + getVisibility());
        }
        // The cache is used only when forced is true and the slot already holds adverts; in every
        // other case a load starts.
        if (!forced || !slot.hasAdverts()) {
            Log.e("aaa", "location2::" + tag);
            startFragmentLoader(fragment, tag, name);
        } else {
            adverts.clear();
            adverts.addAll(slot.getAdverts());
            // post queues the refresh on the UI thread after the list has been refilled, so the
            // adapter, timer and dots see the new data together.
            post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    startAutoScroll();
                    updateIndicators();
                }
            });
            Log.e("aaa", "location5::" + tag);
        }
    }

    public void startFragmentLoader(MageFragment fragment, String tag, String name) {
        if (adLoader == null)
            adLoader = new AdvertLoader(this);

        adLoader.load(fragment, tag, name);
    }

    /**
     * 开始加载Activity广告。
     *
     * @param activity Activity 对象。
     * @param tag      广告位标签。
     * @param name     广告位名。
     * @param forced   为 true 且缓存中已有广告时，直接使用缓存的广告数据。
     */
    public void loadActivityAdWithOptions(MageActivity activity, String tag, String name, boolean forced) {
        // Unlike the fragment variant, only a null activity is rejected.
        if (activity == null) {
            setVisibility(View.GONE);
            return;
        }

        this.adapter = new HWBillBoardLayoutAdapterForActivity(activity, adverts);
        this.recyclerView.setAdapter(this.adapter);

        AdvertSlot slot = AdvertCache.getSlot(tag);
        if (slot == null) {
            slot = new AdvertSlot();
            slot.setSlotId(tag);
            AdvertCache.putSlot(slot);
        }
        slot.setLoaded(forced);
        slot.setPlaceName(name);
        // Same rule as the fragment path: hidden while the tag is loading, but without the log
        // lines.
        if (slot.isLoading()) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        if (!forced || !slot.hasAdverts()) {
            Log.e("aaa", "location::" + tag);
            startActivityLoader(activity, tag, name);
        } else {
            adverts.clear();
            adverts.addAll(slot.getAdverts());
            post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    startAutoScroll();
                    updateIndicators();
                }
            });

            Log.e("aaa", "location3::" + tag);
        }
    }

    @Override
    public void onAdvertsLoaded(String tag, ArrayList<HWAdvert> beans) {
        // 如果没有新数据
        if (beans == null || beans.isEmpty())
            return;
        // 已绑定用于上报曝光的滚动父布局时
        if (scrollChangedListener != null && scrollParent != null) {
            for (int i = 0; i < beans.size(); i++) {
                // The repeat flag is set on every loaded advert only when a scroll parent is bound
                // for exposure reporting.
                beans.get(i).repeat = true;
            }
        }

        // Relies on the slot that the load methods created and cached for this tag.
        AdvertSlot slot = AdvertCache.getSlot(tag);
        slot.setLoading(false);

        // Fresh results are always shown (STATUS_SHOW) and replace the cached adverts
        // (clear=true).
        handleAdStatus(0, beans, true, tag);
    }

    @Override
    public void onError(String tag, int statusCode, String errorMsg) {
        // Failure hides the control and clears the loading flag so later loads for the tag can
        // make it visible again.
        setVisibility(View.GONE);

        AdvertSlot slot = AdvertCache.getSlot(tag);
        slot.setLoading(false);

        if (advertStatusListener != null) {
            advertStatusListener.onAdvertFailed();
        }
    }


    /**
     * 加载并处理Activity中的广告
     *
     * @param activity  调用该方法的Activity界面
     * @param status    广告状态
     * @param adverts   广告数据
     * @param clearData 是否清除之前的数据
     * @param tag       广告位标签
     */
    public void loadActivityAdWithStatus(MageActivity activity, int status, ArrayList<HWAdvert> adverts, boolean clearData, String tag) {
        // The adapter is built on the field this.adverts; the adverts parameter is only the new
        // data handed to handleAdStatus.
        this.adapter = new HWBillBoardLayoutAdapterForActivity(activity, this.adverts);
        this.recyclerView.setAdapter(this.adapter);
        handleAdStatus(status, adverts, clearData, tag);
    }

    /**
     * 加载并处理Fragment中的广告
     *
     * @param fragment  调用该方法的Fragment界面
     * @param status    广告状态
     * @param adverts   广告数据
     * @param clearData 是否清除之前的数据
     * @param tag       广告位标签
     */
    public void loadFragmentAdWithStatus(MageFragment fragment, int status, ArrayList<HWAdvert> adverts, boolean clearData, String tag) {
        this.fragment = fragment;
        // The fragment is stored as in the other fragment loaders, so the scroll listener can
        // observe it.
        this.adapter = new HWBillBoardLayoutAdapterForFragment(fragment, this.adverts, loopEnabled);
        this.recyclerView.setAdapter(this.adapter);
        handleAdStatus(status, adverts, clearData, tag);
    }


    public void handleAdStatus(int status, ArrayList<HWAdvert> adverts, boolean clear, String tag) {
        // A slot missing here is created with loaded=false so later callers find it in the cache.
        AdvertSlot slot = AdvertCache.getSlot(tag);
        if (slot == null) {
            slot = new AdvertSlot();
            slot.setSlotId(tag);
            slot.setLoaded(false);
            AdvertCache.putSlot(slot);
        }

        // Whatever the status, a view is made visible first unless its tag is loading;
        // STATUS_HIDDEN then hides it again.
        if (slot.isLoading()) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        MageLog.infoWithTag(logTag, "loadData()");
        if (status == STATUS_SHOW) {
            MageLog.infoWithTag(logTag, "loadData() : status == AD_STATUS_SHOW");
            setVisibility(View.VISIBLE);
            // With clear set, the slot, the shared list and the adapter are all emptied first;
            // without it, the slot keeps its earlier contents.
            if (clear) {
                MageLog.infoWithTag(logTag, "loadData() : clearOldData");
                slot.clearAdverts();
                this.adverts.clear();
                adapter.clear();
            }

            slot.addAdverts(adverts);

            // The list shown is always rebuilt from the slot's contents, not from the incoming
            // adverts alone.
            this.adverts.clear();
            this.adverts.addAll(slot.getAdverts());
            adapter.notifyDataSetChanged();

            // Dots come before the timer so the ticks that follow find one dot per advert.
            updateIndicators();
            startAutoScroll();


            if (advertStatusListener != null) {
                advertStatusListener.onAdvertShown();

                if (this.adverts.size() > 0) {
                    // The URLs are the tags of every advert joined in list order and are read
                    // later by reportImpressions.
                    reportUrls = new ArrayList<>();
                    reportUrls.clear();
                    for (int i = 0; i < this.adverts.size(); i++) {
                        reportUrls.addAll(this.adverts.get(i).tags);
                    }
                    // Clickability is reported from the first advert only.
                    advertStatusListener.onAdvertUpdated(this.adverts.get(0).enabled);
                }
            }

            MageLog.infoWithTag(logTag, "BillBoard被显示，id: " + this.hashCode());
        } else if (status == STATUS_HIDDEN) {
            MageLog.infoWithTag(logTag, "loadData() : status == AD_STATUS_HIDDEN");
            if (advertStatusListener != null) {
                advertStatusListener.onAdvertHidden();
            }
            // The listener is told before the view is hidden.
            setVisibility(View.GONE);
        } else if (status == STATUS_DEFAULT) {
            // The default status changes nothing, apart from the visibility already set above.
            MageLog.infoWithTag(logTag, "loadData() : status == AD_STATUS_DEFAULT");
        }
    }


    /**
     * 上传广告的数据上报
     */
    public synchronized void reportImpressions() {
        // Nothing is sent until a STATUS_SHOW pass with a listener set has filled reportUrls.
        if (reportUrls != null) {
            for (String _url : reportUrls) {
                // One report is sent for each non-empty URL; null or empty entries are skipped.
                if (!TextUtils.isEmpty(_url)) {
                    ABReport report = new ABReport();
                    report.setUrl(_url);
                    ABReportService.reportOne(getContext(), report);
                }
            }
        }
    }

    /**
     * 广告显示的状态监听器
     */
    public interface AdvertStatusListener {
        /**
         * 广告显示成功
         */
        void onAdvertShown();

        /**
         * 广告加载失败
         */
        void onAdvertFailed();

        /**
         * 广告隐藏
         */
        void onAdvertHidden();

        /**
         * 更新广告信息
         *
         * @param isClickable 广告是否能点击
         */
        void onAdvertUpdated(boolean isClickable);
    }
}
