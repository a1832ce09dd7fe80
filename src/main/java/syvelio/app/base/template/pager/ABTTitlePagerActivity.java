/*
 * A titled activity whose content area is a ViewPager framed by a header and a footer container.
 * initContent inflates the pager layout and, when getInitialPages returns any pages, builds the
 * adapter and jumps to getStartPosition. It then lets the subclass fill the header and footer with
 * the pager before the layout is attached to the content container. Each page selection is stored
 * in currentPosition and forwarded unchanged to onPageChanged.
 */
package syvelio.app.base.template.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bundle.ParamBundle;

import syvelio.app.base.R;
import syvelio.app.base.template.common.ABTTitleContentActivity;
import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;
import syvelio.app.base.template.pager.adapters.ABTFragmentStatusPagerAdapter;

import java.util.ArrayList;

/**
 * 有标题，有底部栏的页面
 */
public abstract class ABTTitlePagerActivity extends ABTTitleContentActivity implements ViewPager.OnPageChangeListener {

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
        if(this.pageDescriptions == null)
            this.pageDescriptions = new ArrayList<ParamBundle>();
        // New descriptions are appended to any already held. The adapter below reads this field,
        // so it is filled before createPagerAdapter runs.
        this.pageDescriptions.addAll(pageDescriptions);

        // 创建页面数据适配器
        this.pagerAdapter = createPagerAdapter();

        // 设置页面数据适配器，并添加页面监听器
        this.viewPager.setAdapter(pagerAdapter);
        // Added before setCurrentItem so that a move to the start page can reach onPageSelected.
        this.viewPager.addOnPageChangeListener(this);

        // 切换到指定的位置
        int startPosition = this.getStartPosition();
        // No offset is applied; the value is a direct pager index.
        this.viewPager.setCurrentItem(startPosition);

    }

    public abstract ArrayList<ParamBundle> getInitialPages();

    @Override
    public void initContent(FrameLayout contentContainer) {

        // 加载pager
        View contentView = LayoutInflater.from(this).inflate(R.layout.abt_title_pager, contentContainer, false);
        viewPager = contentView.findViewById(R.id.abt_view_pager);

        pagerContainer = contentView.findViewById(R.id.abt_pager_container);
        headerContainer = contentView.findViewById(R.id.abt_pager_header);
        footerContainer = contentView.findViewById(R.id.abt_pager_footer);

        // 从子类获取初始页面描述
        ArrayList<ParamBundle> pageDescriptions = this.getInitialPages();
        // With no pages the pager gets no adapter, yet setupHeader and setupFooter are still
        // called with it.
        if (pageDescriptions != null && pageDescriptions.size() > 0)
            this.setupPages(pageDescriptions);

        // Runs after setupPages, so when pages exist the header and footer receive a pager that
        // already has its adapter.
        setupHeader(headerContainer, viewPager);
        setupFooter(footerContainer, viewPager);

        // 把内容视图放到内容容器上
        contentContainer.addView(contentView);

    }

    public PagerAdapter createPagerAdapter() {
        // Uses the fragment pager adapter by default; return false from isFragmentPagerMode to use
        // the status adapter instead.
        if (isFragmentPagerMode()) {
            return new ABTFragmentPagerAdapter(this, getSupportFragmentManager(), this.pageDescriptions);
        } else {
            return new ABTFragmentStatusPagerAdapter(this, getSupportFragmentManager(), this.pageDescriptions);
        }
    }

    public int getCurrentPosition() {
        // Stays -1 until the pager reports its first selection.
        return currentPosition;
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public FrameLayout getPagerContainer() {
        return pagerContainer;
    }

    public ViewPager getViewPager() {
        return viewPager;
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
    public boolean isFragmentPagerMode()
    {
        return true;
    }

    /**
     * 返回分页开始显示的元素
     */
    public abstract int getStartPosition();

    public abstract void onPageChanged(int currentPosition);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        this.currentPosition = position;
        onPageChanged(this.currentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

}
