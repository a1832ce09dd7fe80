/*
 * Hosts four relation lists in a ViewPager, with a header tab strip whose titles and sliding line
 * indicator follow the pager. getInitialPages fixes the page order as friends, follow, fans and
 * be-liked. setupHeader adds the titles in that same order, so title index i and page index i name
 * the same list. setupHeader also reads an optional "subPage" intent extra, matches it to a tab by
 * fragment class name, and moves both the indicator and the pager to that tab. The banner's back
 * arrow closes the activity.
 */
package com.cyvaza.havefun.usercenter.contact;

import android.content.Context;
import android.graphics.Color;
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

import app.bundle.ParamBundle;
import app.jump.IntentUtils;
import app.net.listener.BaseHttpHandler;
import app.page.PageManager;
import app.util.CommonUtils;

import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.ViewPagerHelper;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.CommonNavigator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import syvelio.mage.pages.beans.Page;

import com.cyvaza.havefun.framework.template.activity.HWActivityTitlePager;
import com.cyvaza.havefun.usercenter.R;
import com.cyvaza.havefun.usercenter.contact.fragment.BeLikedListFragment;
import com.cyvaza.havefun.usercenter.contact.fragment.FansListFragment;
import com.cyvaza.havefun.usercenter.contact.fragment.FollowListFragment;
import com.cyvaza.havefun.usercenter.contact.fragment.FriendListFragment;

import java.util.ArrayList;

public class MyContactActivity extends HWActivityTitlePager {

    /**
     * 用来显示title的
     */
    public MagicIndicator magicIndicator;

    /**
     * 封装指示器要显示的标题名称
     */
    public ArrayList<String> titles = new ArrayList<>();

    /**
     * 要显示的pages
     */
    public ArrayList<ParamBundle> tabPages;

    /**
     * 当前被点击的位置
     */
    public int selectedIndex = 0;

    @Override
    public void initContent(FrameLayout contentContainer) {
        super.initContent(contentContainer);

        // 给这个页面设置皮肤色作为背景色
        contentContainer.setBackgroundColor(getColorById(R.color.color_skin_bg));
    }

    @Override
    public void initTitle(FrameLayout titleContainer) {
        // Inflated with attachToRoot false and then added explicitly below, so the banner gets
        // titleContainer's layout params without being attached twice.
        View rootView = LayoutInflater.from(this).inflate(R.layout.hw_top_banner_layout, titleContainer, false);
        ImageView back = rootView.findViewById(R.id.hw_banner_back_arrow);
        back.setImageResource(R.drawable.hw_banner_black_back_arrow);
        // The click callback is a BaseHttpHandler whose onViewClick simply finishes the activity.
        back.setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });

        TextView title = rootView.findViewById(R.id.hw_banner_title);
        title.setText(R.string.lib_user_contact);

        titleContainer.addView(rootView);
    }

    @Override
    public ArrayList<ParamBundle> getInitialPages() {
        //构造tab item

        tabPages = new ArrayList<>();
        // Each ParamBundle carries only a fragment class name, and setupHeader later compares that
        // name against the page found for the subPage extra.
        ParamBundle friend = new ParamBundle(FriendListFragment.class.getName());
        ParamBundle follow = new ParamBundle(FollowListFragment.class.getName());

        // 粉丝tab
        ParamBundle fans = new ParamBundle(FansListFragment.class.getName());

        // 被赞列表
        ParamBundle beLiked = new ParamBundle(BeLikedListFragment.class.getName());

        // Insertion order is the tab order and must match the order of the titles added in
        // setupHeader.
        tabPages.add(friend);
        tabPages.add(follow);
        tabPages.add(fans);
        tabPages.add(beLiked);
        return tabPages;
    }

    @Override
    public int getStartPosition() {
        // Returns 0, the friends tab, unless setupHeader has already matched a subPage and changed
        // selectedIndex.
        return selectedIndex;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarMode(0);

        // The status bar takes the same skin color that initContent sets as the content
        // background, so the two read as one surface.
        setStatusBarColor(getColorById(R.color.color_skin_bg));
    }

    @Override
    public void setupHeader(FrameLayout header, final ViewPager viewPager) {
        View tab_view = LayoutInflater.from(this).inflate(R.layout.lib_user_activity_contact_indicator, header, false);

        header.addView(tab_view);

        magicIndicator = tab_view.findViewById(R.id.magic_indicator);

        // Cleared first so that running header setup again does not grow the list past four
        // entries, which would give the navigator more titles than there are pages.
        titles.clear();
        titles.add(getStringById(R.string.lib_user_friend));
        titles.add(getStringById(R.string.lib_user_focus_on));
        titles.add(getStringById(R.string.lib_user_fans));
        titles.add(getStringById(R.string.lib_user_be_liked));

        // Must run after magicIndicator is looked up, because setupNavigator attaches the
        // navigator to it.
        setupNavigator(viewPager);

        // For example, if "subPage" resolves through PageManager to a Page whose class name equals
        // FansListFragment's name, the loop below stops at i = 2 and the fans tab opens.
        String initPageName = IntentUtils.getString("subPage", getActivity().getIntent());
        if (!CommonUtils.isBlank(initPageName)) {
            Page findPage = PageManager.getInstance().findPage(initPageName);
            // A name that PageManager does not know returns here, so neither onPageSelected nor
            // setCurrentItem below runs.
            if (findPage == null){
                return;
            }
            String subPageName = findPage.getClassName();

            // Relies on tabPages having been filled by getInitialPages; if no tab name matches,
            // selectedIndex keeps its previous value.
            for (int i = 0; i < tabPages.size(); i++) {
                String pageName = tabPages.get(i).getName();
                if (subPageName.equals(pageName)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        if (magicIndicator != null) {
            // Moves the indicator to the chosen tab as well, so it does not show tab 0 while the
            // pager starts on another page.
            magicIndicator.onPageSelected(selectedIndex);
        }

        viewPager.setCurrentItem(selectedIndex);
    }

    @Override
    public void setupFooter(FrameLayout footer, ViewPager viewPager) {
    }

    @Override
    public void onPageChanged(int position) {

    }

    /**
     * 把tab居中显示
     */
    private void setupNavigator(final ViewPager viewPager) {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode makes the title views share the navigator's width instead of scrolling.
        commonNavigator.setAdjustMode(true);

        /**
         * 1.先定义一个导航适配器
         */
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from titles, not tabPages, so both lists must hold the same
                // number of entries.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles.get(i));
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#A3AABF"));
                colorTransitionPagerTitleView.setSelectedColor(getColorById(R.color.color_white));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // i is captured per title view, so tapping the fourth title (i = 3) moves
                        // the pager to the be-liked page.
                        viewPager.setCurrentItem(i);
                    }
                });

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // A 2dp height, a 12dp width and a 1dp corner radius (half the height) give the
                // line fully rounded ends.
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 12.0));
                indicator.setColors(getColorById(R.color.color_FF7733));

                indicator.setRoundRadius(UIUtil.dip2px(context, 1.0));
                // Different start and end interpolators move the line's two edges at different
                // speeds during a swipe, so the line stretches and then shrinks between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());
                return indicator;
            }
        };

        /**
         * 2.把适配器配置到commonNavigator中
         */
        commonNavigator.setAdapter(adapter);

        /**
         * 3.把这个指示器和viewPager绑定到一起
         */
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, which drives
        // the title color changes and the line movement.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Keeps two pages on each side of the current one alive; from the friends tab, follow and
        // fans stay loaded while be-liked may be destroyed.
        viewPager.setOffscreenPageLimit(2);
    }

}
