/*
 * A titled fragment whose content area is a ViewPager with header and footer containers around it.
 * initContent inflates the pager layout and hands the header and footer to the subclass first.
 * Then, only when getInitialPages returns pages, it copies them, builds the adapter through
 * createPagerAdapter and createAdapter, and jumps to getStartPosition. Page selections are stored
 * in currentPosition and forwarded to onPageChanged.
 */
package syvelio.app.base.template.pager;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bundle.ParamBundle;

import syvelio.app.base.R;
import syvelio.app.base.template.common.ABTTitleContentFragment;
import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;
import syvelio.app.base.template.pager.adapters.ABTFragmentStatusPagerAdapter;

import java.util.ArrayList;

/**
 * 有标题，有底部栏的页面
 */
public abstract class ABTTitlePagerFragment extends ABTTitleContentFragment implements ViewPager.OnPageChangeListener {

    // 页面容器
    public FrameLayout pagerContainer;

    // header容器
    public FrameLayout headerContainer;

    // 底部栏
    public FrameLayout footerContainer;

    /**
     * 分页的描述信息
     */
    public ArrayList<ParamBundle> pageDescriptions;

    /**
     * 存放所有页面的Pager
     */
    public PagerAdapter pagerAdapter;

    /**
     * 展示页面的ViewPager
     */
    public ViewPager viewPager;

    /**
     * 当前位置
     */
    public int currentPosition = -1;

    /**
     * 设置分页描述
     */
    private void setupPages(ArrayList<ParamBundle> pageDescriptions) {

        // 保存分页描述
        this.pageDescriptions = new ArrayList<ParamBundle>();
        // The list was just replaced, so it holds only the given pages.
        this.pageDescriptions.addAll(pageDescriptions);

        // 创建页面数据适配器
        this.pagerAdapter = createPagerAdapter();

        // 设置页面数据适配器，并添加页面监听器
        this.viewPager.setAdapter(pagerAdapter);
        // Registered before setCurrentItem so that a change to the start page can reach
        // onPageSelected.
        this.viewPager.addOnPageChangeListener(this);

        // 切换到指定的位置
        int startPosition = this.getStartPosition();
        this.viewPager.setCurrentItem(startPosition);

    }

    /**
     * Both adapters get the hosting activity and this.pageDescriptions, so the list must already
     * be set; isFragmentPagerMode chooses between them.
     */
    public PagerAdapter createAdapter(FragmentManager fragmentManager) {
        if (isFragmentPagerMode()) {
            return new ABTFragmentPagerAdapter(getActivity(), fragmentManager, this.pageDescriptions);
        } else {
            return new ABTFragmentStatusPagerAdapter(getActivity(), fragmentManager, this.pageDescriptions);
        }
    }

    /**
     * 创建Pager所使用的Adapter。如果使用了内嵌Fragment的场景，请重写createAdapter(FragmentManager)方法
     */
    public PagerAdapter createPagerAdapter() {
        // Uses the activity's fragment manager, so the fragment must be attached; getActivity
        // returns null otherwise.
        return createAdapter(getActivity().getSupportFragmentManager());
    }

    /**
     * 获取当前选中的项目下标
     */
    public int getCurrentPosition() {
        // Stays -1 until the pager reports a selection.
        return this.currentPosition;
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public FrameLayout getPagerContainer() {
        return pagerContainer;
    }

    public ArrayList<ParamBundle> getPageDescriptions() {
        // Returns the held list itself, which is null until pages have been set up.
        return pageDescriptions;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void initContent(FrameLayout contentContainer) {

        // 加载pager
        View contentView = getLayoutInflater().inflate(R.layout.abt_title_pager, contentContainer, false);
        viewPager = contentView.findViewById(R.id.abt_view_pager);

        pagerContainer = contentView.findViewById(R.id.abt_pager_container);
        headerContainer = contentView.findViewById(R.id.abt_pager_header);
        footerContainer = contentView.findViewById(R.id.abt_pager_footer);

        // Called before setupPages, so the pager handed to the header and footer has no adapter
        // yet.
        setupHeader(headerContainer, viewPager);
        setupFooter(footerContainer, viewPager);

        // 从子类获取初始页面描述
        ArrayList<ParamBundle> pageDescriptions = this.getInitialPages();
        // Skipped for a null or empty list, which leaves the pager without an adapter.
        if (pageDescriptions != null && pageDescriptions.size() > 0)
            this.setupPages(pageDescriptions);

        // 把内容视图放到内容容器上
        contentContainer.addView(contentView);

    }

    @Override
    public void onPageSelected(int position) {
        this.currentPosition = position;
        onPageChanged(this.currentPosition);
    }

    /**
     * 设定Header
     */
    public abstract void setupHeader(FrameLayout header, ViewPager viewPager);

    /**
     * 设定Footer
     */
    public abstract void setupFooter(FrameLayout footer, ViewPager viewPager);

    /**
     * 页面是否为FragmentPagerAdapter模式
     */
    public boolean isFragmentPagerMode(){
        // Return false to build the status adapter instead.
        return true;
    }

    /**
     * 子类需要返回初始页面的描述
     */
    public abstract ArrayList<ParamBundle> getInitialPages();

    /**
     * 返回分页开始显示的元素
     */
    public abstract int getStartPosition();

    public abstract void onPageChanged(int currentPosition);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

}
