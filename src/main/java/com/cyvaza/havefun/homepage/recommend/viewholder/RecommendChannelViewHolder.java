/*
 * Builds a list row holding a paged channel list: one tab per entry in the shared TagCache, each
 * page a FiveRecListFragment for that channel, with a title strip above and a "more" button.
 * findViews caches the views and must run before loadData, which calls initPager to rebuild the
 * tabs, pages and title strip from the cache. The selected tab is kept in tabIndex and written
 * back to TagCache on every page change, so a later rebuild reopens the same tab. The "more"
 * button passes tabIndex to RecommendMoreListActivity.
 */
package com.cyvaza.havefun.homepage.recommend.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.bundle.ParamBundle;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import app.batch.factory.BatchFactory;

import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;
import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.ViewPagerHelper;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.CommonNavigator;
import syvelio.app.effect.indicator.magicindicator.ext.titles.ScaleTransitionPagerTitleView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.homepage.R;
import com.cyvaza.havefun.homepage.recommend.HomeRecommendListFragment;
import com.cyvaza.havefun.homepage.recommend.activity.RecommendMoreListActivity;
import com.cyvaza.havefun.homepage.recommend.fragment.FiveRecListFragment;
import com.cyvaza.havefun.homepage.recommend.layout.HWRatioRelativeLayout;

import app.model.FeedItem;
import app.ui.listener.ThrottledClickListener;
import app.paging.TagCache;

import java.util.ArrayList;

public class RecommendChannelViewHolder extends MageViewHolderForFragment<HomeRecommendListFragment, FeedItem> {

    public static final int LAYOUT_ID = R.layout.hw_homepage_item_channel_layout_ratio;

    public MagicIndicator indicator;
    public ViewPager channelPager;
    public FrameLayout layoutMore;
    public HWRatioRelativeLayout ratioRelativeLayout;
    public ABTFragmentPagerAdapter pagerAdapter;

    /**
     * Holds one ParamBundle per tab, index-aligned with tabList and with the TagCache entries.
     */
    public ArrayList<ParamBundle> targetFragments;
    public ArrayList<String> tabList;
    /**
     * Reset to 0 only in findViews. initPager overwrites it only when a cache entry is chosen or a
     * selected index is stored, and otherwise keeps its earlier value.
     */
    public int tabIndex = 0;

    public RecommendChannelViewHolder(@NonNull Fragment mageFragment, @NonNull View itemView) {
        super(mageFragment, itemView);
    }

    private void initPager() {

        tabList = new ArrayList<>();
        targetFragments = new ArrayList<>();

        // The pager area is 2:1 when the cache is empty or when the first entry's template equals
        // template_05 (ignoring case), and 1:1 otherwise; requestLayout applies the new ratio.
        if (TagCache.getInstance().getItemCount() > 0) {
            if ("template_05".equalsIgnoreCase(TagCache.getInstance().getItem(0).getTemplate())) {

                ratioRelativeLayout.setWidthRatio(2);
                ratioRelativeLayout.setHeightRatio(1);
            } else {
                ratioRelativeLayout.setWidthRatio(1);
                ratioRelativeLayout.setHeightRatio(1);
            }
            ratioRelativeLayout.requestLayout();

        } else {
            ratioRelativeLayout.setWidthRatio(2);
            ratioRelativeLayout.setHeightRatio(1);
            ratioRelativeLayout.requestLayout();
        }

        // When several entries report isChoose, the last one wins. Example: for entries A, B
        // (chosen) and C with a stored selected index of -1, tabIndex becomes 1; a stored index of
        // 2 would then replace it with 2.
        for (int i = 0; i < TagCache.getInstance().getItemCount(); i++) {

            if (TagCache.getInstance().getItem(i).isChoose()) {
                tabIndex = i;
            }

            tabList.add(TagCache.getInstance().getItem(i).getTagName());
        }

        // 选中索引有再次赋值
        if (TagCache.getInstance().getSelectedIndex() != -1) {
            tabIndex = TagCache.getInstance().getSelectedIndex();
        }

        for (int i = 0; i < tabList.size(); i++) {

            // Each page is described by the fragment class name plus the channel id and template
            // of the cache entry at the same index.
            ParamBundle bundle = new ParamBundle(FiveRecListFragment.class.getName());
            bundle.putString("channelId", TagCache.getInstance().getItem(i).getChannel());
            bundle.putString("channelTemplate", TagCache.getInstance().getItem(i).getTemplate());

            targetFragments.add(bundle);
        }

        // Pages are hosted by the list fragment's child fragment manager.
        pagerAdapter = new ABTFragmentPagerAdapter(getFragment().getContext(), getFragment().getChildFragmentManager(), targetFragments);
        channelPager.setAdapter(pagerAdapter);
        // Listeners are cleared before one is added because loadData can run again on the same
        // pager, and each extra listener would also fire.
        channelPager.clearOnPageChangeListeners();

        channelPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                tabIndex = position;
                TagCache.getInstance().setSelectedIndex(tabIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setMagicIndicatorData();
    }

    private void setMagicIndicatorData() {

        // The navigator is rebuilt on every call so its tab count and titles match the newly built
        // tabList.
        CommonNavigator commonNavigator = new CommonNavigator(getFragment().getContext());

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabList == null ? 0 : tabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {

                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabList.get(position));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setMinScale(0.85f);
                simplePagerTitleView.setGravity(2);
                simplePagerTitleView.setNormalColor(getColor(R.color.hw_hp_color_A3AABF));
                simplePagerTitleView.setSelectedColor(getColor(R.color.color_white));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching pages here also fires onPageSelected, which stores the new
                        // index in tabIndex and TagCache.
                        channelPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator under the titles, so only title colour and
                // scale mark the selected tab.
                return null;
            }

        });


        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, channelPager);
        // The strip and the pager are both moved to tabIndex after binding, and then the pager
        // adapter is told its pages may have changed.
        indicator.onPageSelected(tabIndex);
        channelPager.setCurrentItem(tabIndex);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void findViews() {

        tabIndex = 0;

        indicator = (MagicIndicator) findViewById(R.id.magic_indicator_channel);
        layoutMore = (FrameLayout) findViewById(R.id.layout_more);

        ratioRelativeLayout = (HWRatioRelativeLayout) findViewById(R.id.ratio_layout_pager);

        channelPager = (ViewPager) findViewById(R.id.channel_pager);

        layoutMore.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View view) {

                // Passes the current tab index as a boxed Integer extra named tabIndex.
                BatchFactory.create(RecommendMoreListActivity.class).putExtra("tabIndex", Integer.valueOf(tabIndex)).start(getFragment());
            }
        });
    }

    @Override
    public void loadData() {

        initPager();

    }
}
