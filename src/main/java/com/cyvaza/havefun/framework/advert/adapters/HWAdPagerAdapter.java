/*
 * Turns the ads of a shade bean into ViewPager pages and records a show each time a page is
 * selected. The constructor registers the adapter as a page listener and then builds every page
 * view up front. After that, instantiateItem only attaches a prebuilt view and destroyItem only
 * detaches it. The views and pageAds lists are appended together, so a page position indexes both
 * and gives the ad behind that page; clicking a page opens its ad.
 */
package com.cyvaza.havefun.framework.advert.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.advert.beans.HWAdvert;
import com.cyvaza.havefun.framework.advert.beans.HWAdvertShadeBean;

import lib.image.loader.ImageLoader;

import platform.modules.shared.advert.billboard.router.AdvertRouter;

import java.util.ArrayList;
import java.util.List;

import media.player.core.PlatformUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * 广告轮播页的适配器
 */
public class HWAdPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * 广告的Bean
     */
    public HWAdvertShadeBean advertShadeBean;

    /**
     * 广告的容器
     */
    public List<View> views = new ArrayList<>();

    /**
     * 与views一一对应的广告
     */
    public List<HWAdvert> pageAds = new ArrayList<>();

    /**
     * 宿主Activity
     */
    public Activity activity;

    /**
     * 滚动辅助类
     */
    public ViewConfiguration viewConfiguration;

    /**
     * 获取手指按下的最后位置X坐标
     */
    public float lastX = 0;

    /**
     * 获取手指按下的最后位置Y坐标
     */
    public float lastY = 0;

    /**
     * 手指滚动的X距离
     */
    public float scrollX = 0;

    /**
     * 手指滚动的Y距离
     */
    public float scrollY = 0;

    /**
     * 判定手指放上去的Down时间戳
     */
    public long downTime;

    /**
     * 判定手指离开的Up时间戳
     */
    public long upTime;

    /**
     * 手指按下的X
     */
    public float downX;

    /**
     * 手指按下的Y
     */
    public float downY;

    /**
     * 判断是否是拖动事件
     */
    public boolean isDragging;

    /**
     * 翻页容器
     */
    public ViewPager viewPager;

    /**
     * 所有播放器的集合
     */
    public ArrayList<PlatformUtils> players = new ArrayList<>();

    /**
     * @param advertShadeBean 广告的轮播数据Bean
     * @param viewPager       翻页控件
     */
    public HWAdPagerAdapter(Activity activity, HWAdvertShadeBean advertShadeBean, ViewPager viewPager) {
        // activity must be set before ViewConfiguration.get and populateViews, because both use it
        // as the context.
        this.activity = activity;
        this.advertShadeBean = advertShadeBean;
        this.viewPager = viewPager;
        viewConfiguration = ViewConfiguration.get(this.activity);
        registerPageListener();
        populateViews();
    }

    /**
     * 注册翻页监听器
     */
    private void registerPageListener() {
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 释放所有播放器
     */
    public void releasePlayers() {
        // Calls release on each entry of players; an empty list does nothing.
        for (int i = 0; i < players.size(); i++) {
            players.get(i).release();
        }
    }

    /**
     * 装配视图
     */
    private void populateViews() {
        for (int i = 0; i < advertShadeBean.ads.size(); i++) {
            final HWAdvert advert = advertShadeBean.ads.get(i);
            // Stays null for show types other than 1 and 4, and the null check below then skips
            // the ad entirely. For ads of types 1, 2 and 4 there are two pages, and pageAds holds
            // the first and the third ad.
            View itemView = null;
            int showType = advert.showType;
            switch (showType) {
                case 1:// 图片广告
                    // Passing viewPager with attach false lets the inflater build the root's
                    // layout params for that parent without adding the view yet; instantiateItem
                    // adds it later.
                    itemView = LayoutInflater.from(activity).inflate(R.layout.hw_framework_activity_jy_advert_img, viewPager, false);
                    ImageView imageView = itemView.findViewById(R.id.live_ui_base_ad_img);
                    ImageLoader.with(activity).load(advert.mediaUrl).applyDefaultOptions().into(imageView);
                    break;
                case 4:// 动图广告
                    // Inflated with no parent, so the root's XML layout attributes are not turned
                    // into layout params here.
                    itemView = LayoutInflater.from(activity).inflate(R.layout.hw_framework_activity_jy_advert_gif, null);
                    GifImageView gifImageView = itemView.findViewById(R.id.live_ui_base_ad_gif);
                    ImageLoader.with(activity).load(advert.mediaUrl).into(gifImageView);
                    break;
                default:// 不支持的类型
                    break;
            }
            if (itemView != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // advert is the final local of this loop pass, so each page opens its own
                        // ad.
                        AdvertRouter.openAdvert(advert, activity);
                    }
                });
                views.add(itemView);
                pageAds.add(advert);
            }

        }

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object != null) {
            // Only detaches the view; it stays in views, so instantiateItem can add the same
            // object back when the page returns.
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // position indexes views, whose size is getCount(). The same view object is reused each
        // time the page is created.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 翻页事件回调
     *
     * @param position 当前翻页的页码
     */
    @Override
    public void onPageSelected(int position) {
        // position is a page index, so it maps through pageAds rather than the bean's ads list,
        // which may hold skipped types.
        HWAdvert advert = pageAds.get(position);
        AdvertRouter.recordShow(advert, activity);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
