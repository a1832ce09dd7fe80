/*
 * Base refresh header that turns the library's PtrUIHandler callbacks into two hooks:
 * onUIRefreshBegin calls onRefreshStart and onUIRefreshComplete calls onRefreshFinish. Reset,
 * prepare and position callbacks do nothing here. The header receives events only after
 * MageRefreshContent.bindRefreshHeader has registered it.
 */
package syvelio.framework.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新的头部控件：刷新开始和结束时回调 onRefreshStart / onRefreshFinish
 */
public abstract class MageRefreshHeader extends FrameLayout implements PtrUIHandler
{
    public MageRefreshHeader(Context context)
    {
        super(context);
    }

    public MageRefreshHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 开始刷新
     */
    public void onRefreshStart(PtrFrameLayout frame)
    {
    }

    /**
     * 刷新结束
     */
    public void onRefreshFinish(PtrFrameLayout frame)
    {
    }

    @Override
    public void onUIReset(PtrFrameLayout frame)
    {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame)
    {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame)
    {
        onRefreshStart(frame);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame)
    {
        onRefreshFinish(frame);
    }

    /**
     * Empty by default; a subclass that needs pull progress overrides this and reads it from
     * ptrIndicator.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator)
    {
    }
}
