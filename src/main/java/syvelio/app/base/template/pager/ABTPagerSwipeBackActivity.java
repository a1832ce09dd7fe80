/*
 * A pager activity that closes when swiped back to its first page. A transparent placeholder
 * fragment is inserted at position 0 in front of the subclass's pages, and selecting it calls
 * finish. onCreate finds the pager and asks getPageDescriptions for the pages. Only if there are
 * some does it build the adapter and jump to the start page. Positions reported to the subclass
 * and taken from it are shifted by one to hide the placeholder.
 */
package syvelio.app.base.template.pager;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bundle.ParamBundle;

import syvelio.app.base.R;
import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;
import syvelio.app.base.template.pager.adapters.ABTFragmentStatusPagerAdapter;
import syvelio.app.base.template.universal.ABUniversalActivity;

import java.util.ArrayList;

/**
 * 滑动返回的Pager页面，第0页为透明占位页，滑到该页时关闭页面
 */
public abstract class ABTPagerSwipeBackActivity extends ABUniversalActivity implements ViewPager.OnPageChangeListener {

    public FrameLayout container;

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
        if (this.pageDescriptions == null)
            this.pageDescriptions = new ArrayList<ParamBundle>();
        // Pages are appended to any list already held, and the placeholder goes in front of them
        // all.
        this.pageDescriptions.addAll(pageDescriptions);

        // 为半透明界面创建一个透明的页面
        ParamBundle transparentDescription = new ParamBundle(ABTPagerTransparentFragment.class.getName());
        this.pageDescriptions.add(0, transparentDescription);

        // 创建页面数据适配器，并添加页面监听器
        this.pagerAdapter = createPagerAdapter();
        this.viewPager.setAdapter(pagerAdapter);
        // Registered before setCurrentItem so that the jump to the start page is reported to
        // onPageSelected.
        this.viewPager.addOnPageChangeListener(this);

        // 切换到指定的页面
        // 使用了一个透明页面占位，所以要 + 1
        int startPosition = getStartPosition() + 1;
        // With getStartPosition returning 2, the pager opens at position 3, which onPageSelected
        // reports back as 2.
        this.viewPager.setCurrentItem(startPosition);

    }

    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void bindContainer(FrameLayout container) {
        this.container = container;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resource ids turn off the closing transition.
        overridePendingTransition(0, 0);
    }

    public PagerAdapter createPagerAdapter() {
        // The fragment pager adapter is the default; overriding isFragmentPagerMode to false
        // switches to the status adapter. Both read this.pageDescriptions, so it must be complete
        // first.
        if (isFragmentPagerMode()) {
            return new ABTFragmentPagerAdapter(this, getSupportFragmentManager(), this.pageDescriptions);
        } else {
            return new ABTFragmentStatusPagerAdapter(this, getSupportFragmentManager(), this.pageDescriptions);
        }
    }

    public abstract ArrayList<ParamBundle> getPageDescriptions();

    public abstract int getStartPosition();

    public abstract void onPageChanged(int currentPosition);

    /**
     * 页面是否为FragmentPagerAdapter模式
     */
    public boolean isFragmentPagerMode() {
        return true;
    }

    public int getPreviousPosition() {
        // currentPosition holds the raw pager position, so this equals the index last passed to
        // onPageChanged; it is -2 before any page is selected.
        return this.currentPosition - 1;
    }

    public FrameLayout getContainer() {
        return this.container;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 设置视图
        setContentView(R.layout.abt_pager_swipe_back);

        // 初始化页面容器
        container = findViewById(R.id.pager_swipe_back_main_container);

        // 初始化Pager
        viewPager = findViewById(R.id.abt_view_pager);

        // 从子类获取初始页面描述
        ArrayList<ParamBundle> pageDescriptions = this.getPageDescriptions();
        // A null or empty list leaves the pager without an adapter.
        if (pageDescriptions != null && pageDescriptions.size() > 0)
            this.setupPages(pageDescriptions);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.currentPosition = position;
        if (position > 0) {
            // 减去透明页面所占的位置
            onPageChanged(position - 1);
        } else {
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

}
