/*
 * Shows the home screen on a title-pager template. The template supplies two tab pages, collect
 * and recommend. The header holds a tab indicator bound to the pager plus room and ranking
 * buttons, and the body adds a quick-match widget on top. The titles list and selectedIndex are
 * shared state that setupHeader, showTags and showEmpty each rewrite; each then rebuilds the
 * indicator and lets selectTabFromIntent override the index from the activity's "subPage" extra.
 * onActivityCreated creates the user list and starts loading users and tags, the presenters answer
 * through showTags, showEmpty, onUsersLoaded and onEmpty, and users are reloaded each time the
 * fragment becomes visible.
 */
package com.cyvaza.havefun.homepage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bundle.ParamBundle;
import lib.app.template.fragment.visibility.FragmentVisibilityListener;
import app.jump.IntentUtils;
import app.batch.factory.CommandJump;
import app.log.MageLog;
import app.core.token.TokenStore;
import app.net.request.ApiUrls;
import app.util.CommonUtils;
import app.util2.HwSpmReporter;
import app.net.listener.BaseHttpHandler;
import userstore.UserInfoStore;
import app.havefun.tag.ChannelTag;
import app.havefun.paging.UserListPresenter;
import app.havefun.listener.UserListListener;

import app.util.DensityUtils;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import syvelio.app.effect.indicator.magicindicator.ViewPagerHelper;

import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.CommonNavigator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import syvelio.app.effect.indicator.magicindicator.ext.titles.ScaleTransitionPagerTitleView;

import com.cyvaza.havefun.R;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.framework.template.fragment.HWFragmentTitlePager;
import com.cyvaza.havefun.homepage.collect.CollectListFragment;
import com.cyvaza.havefun.homepage.recommend.HomeRecommendListFragment;

import d.n.e.i.quickmatch.TagListPresenter;
import d.n.e.i.quickmatch.UserInfoPresenter;
import d.n.e.i.quickmatch.ui.QuickMatchWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 Page
 */
public class HomepageFragment extends HWFragmentTitlePager implements TagListPresenter.TagListView, UserListListener {

    /**
     * Labels that the navigator adapter reads on each rebuild, where entry i labels tab i.
     */
    public List<String> titles = new ArrayList<>();
    /**
     * Page descriptors built in getInitialPages, with collect at index 0 and recommend at index 1.
     */
    public ArrayList<ParamBundle> tabPages;
    // 选中的索引
    public int selectedIndex = 0;

    /**
     * Assigned in setupHeader and null before it, which is why selectTabFromIntent checks for
     * null.
     */
    public MagicIndicator magicIndicator;
    /**
     * The pager handed to setupHeader, kept so that later tag callbacks can rebuild the indicator.
     * Until then it is null and those callbacks only update titles and selectedIndex.
     */
    public ViewPager viewPager2;
    public TagListPresenter listPresenter;

    public QuickMatchWidget quickMatchHelper;
    public UserInfoPresenter quickMatchPresenter;
    /**
     * Created in onActivityCreated, and it holds the users shown by the quick-match widget.
     */
    public UserListPresenter userAdapter;
    public FrameLayout rankLayout;

    /**
     * This order fixes the indexes that selectTabFromIntent maps its keys to.
     */
    @Override
    public ArrayList<ParamBundle> getInitialPages() {
        tabPages = new ArrayList<>();

        // 一级Tab：我的收藏
        ParamBundle collect = new ParamBundle(CollectListFragment.class.getName());
        tabPages.add(collect);

        // 一级Tab：推荐 Tab
        ParamBundle recommend = new ParamBundle(HomeRecommendListFragment.class.getName());
        tabPages.add(recommend);
        return tabPages;
    }

    @Override
    public int getStartPosition() {
        return selectedIndex;
    }

    /**
     * Created lazily with this fragment as its view, so every later call shares one presenter.
     */
    public TagListPresenter getListPresenter() {
        if (listPresenter == null) {
            listPresenter = new TagListPresenter(this);
        }
        return listPresenter;
    }

    public UserListPresenter getUserAdapter() {
        return userAdapter;
    }

    /**
     * Created lazily like the tag presenter, so each load and visibility reload goes through one
     * instance.
     */
    public UserInfoPresenter getQuickMatchPresenter() {
        if (quickMatchPresenter == null) {
            quickMatchPresenter = new UserInfoPresenter(this);
        }
        return quickMatchPresenter;
    }

    @Override
    public void setupHeader(FrameLayout headerLayout, ViewPager viewPager) {
        View container = getLayoutInflater().inflate(R.layout.hw_homepage_fragment_title, headerLayout, false);
        magicIndicator = container.findViewById(R.id.magic_indicator);
        this.viewPager2 = viewPager;

        FrameLayout roomLayout = container.findViewById(R.id.layout_room);
        rankLayout = container.findViewById(R.id.layout_rank);

        roomLayout.setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                // Reports the click, then enters a live room whose id is the current user's own
                // stored id, marked as an anchor entry.
                HwSpmReporter.reportTypeThree(HomepageFragment.this.getContext(), "product_1000_5", "进房间（首页-推荐-右上角+号）");

                String roomId = UserInfoStore.getInstance().loadUserInfo().getHwId();
                CommandJump.forCommand("HW_LiveRoom_Enter")
                        .addParam("roomId", roomId)
                        .addParam("isAnchorEnter", true)
                        .start(HomepageFragment.this);
            }
        });

        rankLayout.setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                // The ranking page URL carries the current short token as a query parameter and
                // opens in the web browser command.
                String rankUrl = ApiUrls.HOST + "/hwuser/auth/lyRankingList.html?token="
                        + TokenStore.getShortToken().getToken();

                CommandJump.forCommand("LSDK_WebBrowser")
                        .addParam("url", rankUrl)
                        .addParam("isUseAgent", false)
                        .start(HomepageFragment.this);
            }
        });

        // 每次添加 titles之前先清空
        titles.clear();
        // 一级Tab: 我的收藏
        titles.add(getString(R.string.hw_recommend_collect));

        // 一级Tab: 推荐
        titles.add(getString(R.string.hw_recommend_more_title));

        // Recommend is the default, so with no "subPage" extra tab 1 shows, and "product_1101"
        // switches it to tab 0.
        selectedIndex = 1;
        if (viewPager != null) {
            setupIndicator(viewPager);
            selectTabFromIntent();
            viewPager.setCurrentItem(selectedIndex);
        }

        headerLayout.addView(container);
    }

    /**
     * The template's body is built first; the quick-match layout is then inflated without
     * attaching and added on top of it.
     */
    @Override
    public void initContent(FrameLayout bodyLayout) {
        super.initContent(bodyLayout);

        bodyLayout.setBackgroundColor(getColor(R.color.color_skin_bg));

        View layout = getLayoutInflater().inflate(R.layout.hw_homepage_fragment_quick_match, bodyLayout, false);
        quickMatchHelper = new QuickMatchWidget(this, layout);

        bodyLayout.addView(layout);
    }

    @Override
    public void onPageChanged(int position) {

    }

    @Override
    public PagerAdapter createAdapter(FragmentManager manager) {
        // The passed manager is ignored in favour of the child fragment manager, so the tab
        // fragments are nested in this fragment's lifecycle.
        return super.createAdapter(getChildFragmentManager());
    }

    /**
     * Creates a new navigator on each call, replacing the previous one. The adapter reads titles
     * lazily, so it reflects whatever the caller has just put there.
     */
    private void setupIndicator(ViewPager viewPager) {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Titles are drawn at size 24 and shrink to a minimum scale of 0.625 when not
                // selected, which is an effective size of 15.
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(24);
                simplePagerTitleView.setMinScale(0.625f);
                simplePagerTitleView.setGravity(2);
                simplePagerTitleView.setNormalColor(getColor(R.color.hw_hp_color_A3AABF));
                simplePagerTitleView.setSelectedColor(getColor(R.color.color_white));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to that index, and the helper bound
                        // below moves the indicator with it.
                        viewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                // 开启自动取消提醒角标
                badgePagerTitleView.setAutoCancelBadge(true);

                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dpToPx(context, 2));
                indicator.setLineWidth(DensityUtils.dpToPx(context, 12));
                indicator.setColors(getColor(R.color.color_FF7733));
                indicator.setRoundRadius(DensityUtils.dpToPx(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow the pager's scroll and selection events.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // 一级 Tab 挂载默认 Num = 1
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void showTags(ArrayList<ChannelTag> tags) {
        titles.clear();
        for (int i = 0; i < tags.size(); i++) {
            titles.add(tags.get(i).getTagName());
            if (tags.get(i).isChoose()) {
                selectedIndex = i;
            }
        }
        if (viewPager2 != null) {
            setupIndicator(viewPager2);

            selectTabFromIntent();
            viewPager2.setCurrentItem(selectedIndex);
        }
    }

    @Override
    public void showEmpty() {
        titles.clear();
        // 一级Tab: 我的收藏
        titles.add(getString(R.string.hw_recommend_collect));
        // 一级Tab: 推荐
        titles.add(getString(R.string.hw_recommend_more_title));
        selectedIndex = 0;
        if (viewPager2 != null) {
            setupIndicator(viewPager2);

            selectTabFromIntent();
            viewPager2.setCurrentItem(selectedIndex);
        }
    }

    @Override
    public void onEmpty() {
        if (quickMatchHelper != null)
            quickMatchHelper.setVisible(false);
    }

    @Override
    public void onUsersLoaded(List<UserInfoBean> list) {
        if (quickMatchHelper != null) {
            quickMatchHelper.setVisible(true);
            userAdapter.reset();
            userAdapter.addAllItems(list);
            quickMatchHelper.setUsers(list);
        }
    }

    /**
     * Appends ten placeholder users to the adapter, with even i taking the first id and avatar and
     * odd i the second, without resetting it first. It then shows the widget with them.
     */
    private void loadSampleUsers() {
        for (int i = 0; i < 10; i++) {
            UserInfoBean user = new UserInfoBean();
            if (i % 2 == 0) {
                user.setAvatar("https://static.example/user/profilePicture/10000000000001/1000000000001.jpg");
                user.setUid("hw10000000000001");
            } else {
                user.setAvatar("https://static.example/user/profilePicture/10000000000002/1000000000002.jpg");
                user.setUid("hw10000000000002");
            }
            userAdapter.addItem(user);
        }

        quickMatchHelper.setVisible(true);
        quickMatchHelper.setUsers(userAdapter.getItems());
    }

    @Override
    public void setupFooter(FrameLayout bottomContainer, ViewPager viewPager) {

    }

    @Override
    public void initTitle(FrameLayout bottomContainer) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MageLog.debugWithTag("LLL", "HomepageFragment  onActivityCreated");

        userAdapter = new UserListPresenter();
        getQuickMatchPresenter().loadUserInfos(this);
        // 顶部标签（收藏 / 推荐）由服务端给出
        getListPresenter().loadTags(this);

        addLifecycleObserver(new FragmentVisibilityListener() {
            @Override
            public void onFragmentVisibleToUser() {
                MageLog.debugWithTag("LLL", "HomepageFragment  onFragmentVisibleToUser");
                getQuickMatchPresenter().loadUserInfos(HomepageFragment.this);
            }

            @Override
            public void onFragmentInvisibleToUser() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the widget's repeating cycle once the fragment is destroyed.
        super.onDestroy();
        if (quickMatchHelper != null)
            quickMatchHelper.cancelCycle();
    }

    //切换tab
    private void selectTabFromIntent() {

        // Reads the "subPage" extra from the hosting activity, so getActivity() must not be null
        // here. Blank or unknown keys leave selectedIndex unchanged. The indicator is told the
        // index, and callers then move the pager to match.
        String key = IntentUtils.getStringExtra("subPage",
                getActivity().getIntent());
        if (!CommonUtils.isBlank(key)) {
            if (key.equals("product_1101")) {//我的收藏
                selectedIndex = 0;
            } else if (key.equals("product_1201")) {//推荐
                selectedIndex = 1;
            }
        }

        if (magicIndicator != null) {
            magicIndicator.onPageSelected(selectedIndex);
        }
    }

}
