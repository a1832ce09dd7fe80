/*
 * A base activity that builds a bottom tab bar from TabItem descriptions and keeps every tab's
 * fragments in one shared container. Tabs are switched by hiding the previous tab's fragments and
 * showing the chosen one. addTabsAt inflates one item view per TabItem and registers this activity
 * as its click listener. For tabs whose getShowBadge is false, it adds and hides all their
 * fragments at once; tabs where it is true are loaded on first selection in selectTab. Subclasses
 * decide through canSelectTab whether a switch happens and react in onTabSelected.
 */
package syvelio.app.base.template.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.tabs.TabItem;

import syvelio.app.base.R;
import syvelio.app.base.template.universal.ABUniversalActivity;

import java.util.ArrayList;

/**
 * 底部标签导航页面
 */
public abstract class ABTBottomTabNavigationActivity extends ABUniversalActivity implements View.OnClickListener {

    /**
     * Fragment容器，所有标签的Fragment都放在这个容器中，通过show/hide切换
     */
    public FrameLayout fragmentContainer;

    /**
     * 标签容器
     */
    public LinearLayout tabContainer;

    /**
     * 标签容器与fragment容器之间的分割线
     */
    public View divider;

    /**
     * 当前选中的标签
     */
    public ABTBottomNavigationItemView selectedItem;

    /**
     * 所有的标签视图
     */
    public ArrayList<ABTBottomNavigationItemView> tabItems = new ArrayList<>();

    /**
     * 添加多个标签，并选中第一个
     *
     * @param tabs 页面描述
     */
    public void addTabs(TabItem... tabs) {
        // Selects the first tab of this batch, not of the whole bar.
        addTabsAt(0, tabs);
    }

    /**
     * 添加多个标签，并选中指定下标的标签
     *
     * @param index 初始选中的标签下标
     * @param tabs  页面描述
     */
    public void addTabsAt(int index, TabItem... tabs) {

        // The index is relative to the passed tabs, so with three tabs an index of 3 or -1 returns
        // without adding anything.
        if (tabs == null || tabs.length == 0 || index < 0 || index >= tabs.length)
            return;

        int size = tabs.length;
        // Tabs already present shift the batch. With 2 existing tabs and addTabsAt(1, a, b, c),
        // firstNewTab is 2 and tab b at position 3 is selected.
        int firstNewTab = this.tabItems.size();

        // The weight sum covers only the tabs in this call.
        this.tabContainer.setWeightSum(size);

        for (int i = 0; i < tabs.length; i++) {

            // 取出描述对象
            TabItem tabDescription = tabs[i];

            // 创建标签视图
            ABTBottomNavigationItemView tabItemView = (ABTBottomNavigationItemView) LayoutInflater.from(this).inflate(R.layout.abt_bottom_tab_navigation_item, this.tabContainer, false);
            // The root of the item layout must be an ABTBottomNavigationItemView for the cast
            // above. Inflation has already run onFinishInflate, so the description renders
            // immediately.
            tabItemView.setTabDescription(tabDescription);
            tabItemView.setOnClickListener(this);
            this.tabContainer.addView(tabItemView);
            this.tabItems.add(tabItemView);

            // 非动态装载的tab，提前把所有Fragment装载好，之后点击tab可以直接show/hide
            if (!tabDescription.getShowBadge()) {

                // 从fragmentManager开始事务
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                // 先把已有的fragment添加到容器中
                ArrayList<Fragment> singletonFragments = tabDescription.getFragments();
                for (int s = 0; s < singletonFragments.size(); s++) {
                    Fragment singletonFragment = singletonFragments.get(s);
                    // Each fragment is tagged with its class name and hidden in the same
                    // transaction, so it stays invisible until selectTab shows it.
                    transaction.add(R.id.abt_bottom_tag_navigation_fragment_container, singletonFragment, singletonFragment.getClass().getName()).hide(singletonFragment);
                }

                // 然后把所有的动态Fragment添加到容器中
                ArrayList<String> dynamicFragmentClasses = tabDescription.getFragmentNames();
                for (int m = 0; m < dynamicFragmentClasses.size(); m++) {
                    // Fragment.instantiate builds the class by name through its no-argument
                    // constructor.
                    Fragment dynamicFragment = Fragment.instantiate(this, dynamicFragmentClasses.get(m));
                    transaction.add(R.id.abt_bottom_tag_navigation_fragment_container, dynamicFragment, dynamicFragment.getClass().getName()).hide(dynamicFragment);
                    // Adding it to getFragments lets selectTab hide and show it later like the
                    // pre-built ones.
                    singletonFragments.add(dynamicFragment); // 加入这个tab的Fragment列表
                }

                // 清空列表信息
                dynamicFragmentClasses.clear();

                // 提交事务
                transaction.commitNowAllowingStateLoss();

            }

        }

        // 最后一次性选中指定的项目
        selectTab(this.tabItems.get(firstNewTab + index));

    }

    /**
     * Called after the switch has been committed and selectedItem updated.
     */
    public abstract void onTabSelected(ABTBottomNavigationItemView tabItemView);

    /**
     * 是否允许选择项目
     */
    public abstract boolean canSelectTab(ABTBottomNavigationItemView tabItemView);

    /**
     * 显示标签项上的小消息圆点
     */
    public void showTabDotAt(int index) {
        // getTabAt throws IndexOutOfBoundsException for an index outside tabItems.
        ABTBottomNavigationItemView tabItem = getTabAt(index);
        showTabDot(tabItem);
    }

    /**
     * 显示标签项上的小消息圆点
     */
    public void showTabDot(@NonNull ABTBottomNavigationItemView tabItem) {
        tabItem.showDot();
    }

    /**
     * 设置某个标签项上的消息文字
     */
    public void setTabBadgeText(int index, @NonNull String text) {
        ABTBottomNavigationItemView tabItem = getTabAt(index);
        setBadgeText(tabItem, text);
    }

    /**
     * 设置某个标签项上的消息数字
     */
    public void setTabBadgeNumber(int index, int number) {
        ABTBottomNavigationItemView tabItem = getTabAt(index);
        setBadgeNumber(tabItem, number);
    }

    /**
     * 设置所有标签项上的小消息圆点的可见性
     */
    public void setAllBadgesVisible(boolean visible) {
        // Tabs that never had a badge set are left untouched, since the item's setBadgeVisible
        // only acts on an existing badge.
        for (int i = 0; i < this.tabItems.size(); i++) {
            this.tabItems.get(i).setBadgeVisible(visible);
        }
    }

    // *********************************
    // 包装方法
    // **********************************

    /**
     * 设置标签项上的消息文字
     */
    public void setBadgeText(@NonNull ABTBottomNavigationItemView tabItem, @NonNull String text) {
        tabItem.setBadgeText(text);
    }

    /**
     * 设置标签项上的消息数字
     */
    public void setBadgeNumber(@NonNull ABTBottomNavigationItemView tabItem, int number) {
        tabItem.setBadgeNumber(number);
    }

    /**
     * 设置某个标签项上的消息圆点的可见性
     */
    public void setTabBadgeVisible(int index, boolean visible) {
        ABTBottomNavigationItemView tabItem = getTabAt(index);
        setBadgeVisible(tabItem, visible);
    }

    /**
     * 设置某个标签项上的消息圆点的可见性
     */
    public void setBadgeVisible(@NonNull ABTBottomNavigationItemView tabItem, boolean visible) {
        tabItem.setBadgeVisible(visible);
    }

    /**
     * 选中一个标签项
     */
    public void selectTab(ABTBottomNavigationItemView tabItem) {

        // 如果是当前选中的项目，就不用处理了
        if (this.selectedItem != null && this.selectedItem == tabItem)
            return;

        // 判断是否允许加载
        boolean can_select = canSelectTab(tabItem);

        // A refused selection leaves the previous tab selected and its fragments shown.
        if (can_select) {

            // 选中当前项目
            tabItem.setSelected(true);

            // 从fragmentManager开始事务
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // 隐藏上一个选中的Fragment
            if (this.selectedItem != null) {

                // 1，选择取消上一个项目的选中状态
                this.selectedItem.setSelected(false);

                // 2，开始隐藏上一个fragment
                ArrayList<Fragment> previousFragments = this.selectedItem.getTabDescription().getFragments();
                // Only fragments that are added and still visible are hidden; those never added to
                // the manager, and those already hidden, are skipped.
                for (int i = 0; i < previousFragments.size(); i++) {
                    Fragment fragment = previousFragments.get(i);
                    if (fragment.isAdded() && !fragment.isHidden()) {
                        transaction.hide(previousFragments.get(i));
                    }
                }

            }

            // For lazy tabs, the class names are instantiated once, added hidden and moved into
            // getFragments. Clearing the name list keeps a later selection from creating them
            // again. Everything goes into the one transaction that also shows resolveFragment,
            // committed synchronously.
            TabItem tabDescription = tabItem.getTabDescription();
            // 如果这个tab的fragment需要在选中时动态装载
            if (tabDescription.getShowBadge()) {
                // 从描述对象中取出需要动态布局的fragment类名
                ArrayList<String> dynamicFragments = tabDescription.getFragmentNames();
                if (dynamicFragments.size() > 0) {
                    for (int i = 0; i < dynamicFragments.size(); i++) {
                        Fragment dynamicFragment = Fragment.instantiate(this, dynamicFragments.get(i));
                        transaction.add(R.id.abt_bottom_tag_navigation_fragment_container, dynamicFragment, dynamicFragment.getClass().getName()).hide(dynamicFragment);
                        tabDescription.getFragments().add(dynamicFragment);
                    }

                    // 清空列表信息
                    dynamicFragments.clear();
                }
            }

            // 显示当前fragment
            transaction.show(tabDescription.resolveFragment())
                    .commitNowAllowingStateLoss();

            // 保存当前选中的标签项目
            this.selectedItem = tabItem;

            // 执行选中标签项目后的事宜
            onTabSelected(tabItem);

        }

    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Detaches every item from its TabItem and forgets the items; the views themselves stay in
        // tabContainer.
        for (int i = 0; i < this.tabItems.size(); i++) {
            this.tabItems.get(i).unbindTabDescription();
        }
        this.tabItems.clear();
    }

    /**
     * 获取当前选中的标签项目
     */
    public ABTBottomNavigationItemView getSelectedItem() {
        return this.selectedItem;
    }

    public View getDivider() {
        return divider;
    }

    public FrameLayout getFragmentContainer() {
        return fragmentContainer;
    }

    public LinearLayout getTabContainer() {
        return tabContainer;
    }

    public ArrayList<ABTBottomNavigationItemView> getTabItems() {
        return tabItems;
    }

    public ABTBottomNavigationItemView getTabAt(int index) {
        return this.tabItems.get(index);
    }

    @Override
    public void onClick(View v) {
        // In this class only tab item views get this activity as click listener, which the cast
        // relies on.
        ABTBottomNavigationItemView clickedView = (ABTBottomNavigationItemView) v;
        selectTab(clickedView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.abt_bottom_tab_navigation);

        // This is the same container id that addTabsAt and selectTab add fragments to.
        this.fragmentContainer = findViewById(R.id.abt_bottom_tag_navigation_fragment_container);
        this.tabContainer = findViewById(R.id.abt_bottom_tag_navigation_tab_container);
        this.divider = findViewById(R.id.abt_bottom_tag_navigation_divider);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
