/*
 * Adapts a MageRefreshHeader view into a SmartRefreshLayout header by extending SimpleComponent
 * and forwarding two lifecycle points: the start-animator callback calls onRefreshStart and the
 * finish callback calls onRefreshFinish, both with a null argument. The other overridden callbacks
 * defer to SimpleComponent, and all but onMoving also log through MageLog under TAG. The wrapped
 * view is held in header, which only the View constructor fills in, so each forwarding call checks
 * it for null first.
 */
package com.syvelio.ui.refresh.header2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.log.MageLog;

import syvelio.framework.refresh.MageRefreshHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class SmartRefreshHeaderCompat extends SimpleComponent implements RefreshHeader {

    public static final String TAG = "SmartRefreshHeader";
    /**
     * Public and assigned only by the View constructor, so it can be replaced or cleared later;
     * each forward checks it for null.
     */
    public MageRefreshHeader header;

    public SmartRefreshHeaderCompat(@NonNull View view) {
        super(view);

        // Any view that is not a MageRefreshHeader is rejected before the cast, so header never
        // holds a view of another type.
        if (!(view instanceof MageRefreshHeader)) {
            throw new IllegalArgumentException("请传入MageRefreshHeader的子类");
        } else {
            header = (MageRefreshHeader) view;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        MageLog.infoWithTag(TAG, "onFinish");
        if (header != null) {
            header.onRefreshFinish(null);
        }
        // The header is notified first, then the superclass result is returned unchanged, so the
        // layout gets whatever finish value SimpleComponent computes.
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int headerHeight, int extendHeight) {
        super.onReleased(layout, headerHeight, extendHeight);
        MageLog.infoWithTag(TAG, "onReleased");
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        super.onMoving(isDragging, percent, offset, headerHeight, extendHeight);
    }

    /**
     * Only the View constructor assigns header; this one leaves it null, so onFinish and
     * onStartAnimator skip it.
     */
    public SmartRefreshHeaderCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headerHeight, int extendHeight) {
        // The superclass runs first, and only then is the wrapped header told that refreshing has
        // started.
        super.onStartAnimator(layout, headerHeight, extendHeight);
        MageLog.infoWithTag(TAG, "onStartAnimator");
        if (header != null) {
            header.onRefreshStart(null);
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int headerHeight, int extendHeight) {
        super.onInitialized(kernel, headerHeight, extendHeight);
        MageLog.infoWithTag(TAG, "onInitialized");
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(layout, oldState, newState);
        MageLog.infoWithTag(TAG, "onStateChanged  old = " + oldState.toString() + " , new  = " + newState.toString());
    }
}
