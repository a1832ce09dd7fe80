/*
 * Hosts a swipeable set of recommendation lists, one CommonRecListFragment per tag in TagCache,
 * each given its channel id. getInitialPages builds the pages, initTitle builds a title bar with a
 * back arrow, and setupHeader builds a MagicIndicator tab strip whose titles come from the same
 * TagCache entries, so tabs and pages line up by index. Once the indicator is bound to the
 * ViewPager, the tab given by the tabIndex intent extra is selected.
 */
package com.cyvaza.havefun.homepage.recommend.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.effect.indicator.magicindicator.buildins.UIUtil;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.ViewPagerHelper;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.CommonNavigator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import com.cyvaza.havefun.framework.template.activity.HWActivityTitlePager;
import com.cyvaza.havefun.homepage.R;
import com.cyvaza.havefun.homepage.recommend.fragment.CommonRecListFragment;

import app.paging.TagCache;
import app.bundle.ParamBundle;
import app.jump.IntentUtils;
import app.ui.listener.ThrottledClickListener;

import java.util.ArrayList;

/**
 * 用途：更多推荐
 */
public class RecommendMoreListActivity extends HWActivityTitlePager
{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setStatusBarMode(1);

        // 设置内容背景色
        getPageContainer().setBackgroundColor(getColorById(R.color.color_skin_bg));

    }

    /**
     * Rebuilt on each getInitialPages call; its order follows the TagCache index, which the
     * indicator titles rely on.
     */
    public ArrayList<ParamBundle> fragmentPages;

    @Override
    public ArrayList<ParamBundle> getInitialPages()
    {

        fragmentPages = new ArrayList<>();

        // Reads TagCache directly, so an empty cache gives no pages, and the tab strip, which
        // reads the same count, is empty as well.
        for (int i = 0; i < TagCache.getInstance().getItemCount(); i++)
        {
            ParamBundle paramBundle = new ParamBundle(CommonRecListFragment.class.getName());
            // The channel id is the only argument each fragment receives, under the key channelId.
            paramBundle.putString("channelId", TagCache.getInstance().getItem(i).getChannel());
            fragmentPages.add(paramBundle);
        }

        return fragmentPages;

    }

    @Override
    public int getStartPosition()
    {
        // Always opens on the first page; restoreTabIndex then moves to the tab named in the
        // intent.
        return 0;
    }

    @Override
    public void setupFooter(FrameLayout bannerLayout, ViewPager contentView)
    {

    }

    @Override
    public void initTitle(FrameLayout titleLayout)
    {
        // Inflated with attachToRoot false and added at the end, once the back arrow and the title
        // text are set up.
        View titleRoot = LayoutInflater.from(this).inflate(R.layout.hw_top_banner_layout, titleLayout, false);

        // 后退箭头
        ImageView backArrow = titleRoot.findViewById(R.id.hw_banner_back_arrow);
        backArrow.setImageResource(R.drawable.hw_banner_black_back_arrow);
        backArrow.setOnClickListener(new ThrottledClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                finish();
            }
        });

        TextView titleText = titleRoot.findViewById(R.id.hw_banner_title);
        titleText.setText(R.string.hw_recommend_more_title);

        titleLayout.addView(titleRoot);
    }

    @Override
    public void setupHeader(FrameLayout indicatorLayout, ViewPager contentView)
    {
        // 创建指示器根View
        View indicatorRoot = LayoutInflater.from(this).inflate(R.layout.hw_homepage_activity_recommend_indicator, indicatorLayout, false);

        indicatorLayout.addView(indicatorRoot);

        // 设置指示器
        magicIndicator = indicatorRoot.findViewById(R.id.magic_indicator);
        setupIndicator(contentView);

        // 还原指示器
        restoreTabIndex(contentView);
    }

    public MagicIndicator magicIndicator;

    private void setupIndicator(final ViewPager pager)
    {

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());

        // 平分宽度
        if (TagCache.getInstance().getItemCount() <= 6)
            commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter()
        {
            @Override
            public int getCount()
            {
                // Must equal the page count from getInitialPages; both read the same TagCache
                // size.
                return TagCache.getInstance().getItemCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position)
            {

                ColorTransitionPagerTitleView cpt = new ColorTransitionPagerTitleView(context);
                cpt.setText(TagCache.getInstance().getItem(position).getTagName());
                cpt.setTextSize(14);
                cpt.setNormalColor(getColorById(R.color.hw_hp_color_A3AABF));
                cpt.setSelectedColor(getColorById(R.color.color_white));

                cpt.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Tapping a title switches the pager, and the binding below then moves the
                        // indicator line to match.
                        pager.setCurrentItem(position);
                    }
                });
                return cpt;
            }

            @Override
            public IPagerIndicator getIndicator(Context context)
            {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);

                // 设置指示器相关属性
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 12.0));
                indicator.setColors(getColorById(R.color.color_FF7733));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.0));

                // Separate start and end interpolators move the line's two ends at different rates
                // during a swipe, so it stretches and then shrinks between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());

                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and selection events to the indicator so the tab strip
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, pager);
        // Keeps two pages on each side of the current one alive, so nearby channel lists are not
        // recreated when swiping back and forth.
        pager.setOffscreenPageLimit(2);
    }

    public int tabIndex = 0;

    private void restoreTabIndex(final ViewPager pager)
    {
        // Both the indicator and the pager are moved to the same index, so the highlighted tab and
        // the visible page agree.
        tabIndex = IntentUtils.getInt("tabIndex", getIntent());
        if (magicIndicator != null)
        {
            magicIndicator.onPageSelected(tabIndex);
            pager.setCurrentItem(tabIndex);
        }
    }

    @Override
    public void onPageChanged(int i)
    {

    }
}
