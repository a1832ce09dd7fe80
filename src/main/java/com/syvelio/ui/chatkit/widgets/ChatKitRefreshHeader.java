/*
 * A pull-to-load header for a chat list with a single centered TextView whose text follows the
 * pull state. Callers set the four strings and hasMore, and the PtrFrameLayout callbacks choose
 * among the strings. While hasMore is false, every state shows the no-more text and drag changes
 * are ignored.
 */
package com.syvelio.ui.chatkit.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import syvelio.framework.refresh.MageRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 聊天窗口下拉加载更多的头部：下拉中、松手加载、加载中、没有更多四种文字
 */
public class ChatKitRefreshHeader extends MageRefreshHeader
{
    public TextView textView;

    /**
     * All four start empty, so a header used before its setters run shows blank text.
     */
    public String textForPulling = "";
    public String textForPreLoad = "";
    public String textForLoading = "";
    public String textForNoMore = "";

    public boolean hasMore = true;

    public ChatKitRefreshHeader(Context context)
    {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPullLoadMoreBackgroundColor(int color)
    {
        setBackgroundColor(color);
    }

    public void setPullLoadMoreTextColor(int color)
    {
        textView.setTextColor(color);
    }

    public void setTextForPulling(String text)
    {
        textForPulling = text;
    }

    public void setTextForPreLoad(String text)
    {
        textForPreLoad = text;
    }

    public void setTextForLoading(String text)
    {
        textForLoading = text;
    }

    public void setTextForNoMore(String text)
    {
        textForNoMore = text;
    }

    public void setHasMore(boolean hasMore)
    {
        this.hasMore = hasMore;
        // The text is updated at once so it is correct even if the header is already on screen.
        textView.setText(hasMore ? textForPulling : textForNoMore);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame)
    {
        // Resetting at the start of each pull keeps a pre-load text from the previous pull from
        // lingering.
        textView.setText(hasMore ? textForPulling : textForNoMore);
    }

    @Override
    public void onRefreshStart(PtrFrameLayout frame)
    {
        textView.setText(hasMore ? textForLoading : textForNoMore);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator)
    {
        // 下拉中越过刷新距离时提示松手加载
        if (hasMore && isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE)
        {
            // Flips between the pre-load text and the pulling text as the drag crosses the refresh
            // offset in either direction, e.g. back to the pulling text when the finger moves up
            // again.
            textView.setText(ptrIndicator.isOverOffsetToRefresh() ? textForPreLoad : textForPulling);
        }
    }
}
