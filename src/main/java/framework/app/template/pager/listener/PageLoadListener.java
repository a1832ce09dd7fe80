/*
 * Pairs a pager page's Fragment with abstract hooks for a load request and for load completion,
 * both supplied by subclasses.
 */
package framework.app.template.pager.listener;

import androidx.fragment.app.Fragment;

/**
 * 分页中一页的加载监听者：页面被切换到时请求加载
 */
public abstract class PageLoadListener
{
    public Fragment fragment;

    public PageLoadListener(Fragment fragment)
    {
        this.fragment = fragment;
    }

    public Fragment getFragment()
    {
        return fragment;
    }

    /**
     * 请求加载本页
     */
    public abstract void onLoadRequested();

    /**
     * 本页加载完成
     */
    public abstract void onLoadComplete();
}
