/*
 * A vertical stack of chat message rows, each bound to the message at one position of the shared
 * SquareChatAdapter instance. updateItems rebinds the existing rows in place when their count
 * matches the requested count, and builds rows only when there are none. If the counts differ
 * while rows exist, nothing changes. addItems appends one row per position, each with an 8dp top
 * margin.
 */
package com.cyvaza.havefun.message.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.DensityUtils;

import syvelio.app.base.fragments.ABFragment;

import message.chat.SquareChatAdapter;

public class SquareChatFlipperLayout extends LinearLayout {

    public SquareChatFlipperLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
    }

    public SquareChatFlipperLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
    }

    public SquareChatFlipperLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
    }

    /**
     * 刷新已有条目，没有条目时按顺序添加
     */
    public void updateItems(ABFragment activity, int startIndex, int loadCount) {
        if (this.getChildCount() > 0) {
            // Rebinding needs an exact size match. For example, 3 children with loadCount 4 leaves
            // the views untouched, and this path never adds or removes children.
            if (loadCount == this.getChildCount()) {
                int index = 0;
                // i walks adapter positions while index walks children from 0. For example,
                // startIndex 5 with loadCount 3 binds messages 5, 6 and 7 to children 0, 1 and 2.
                for (int i = startIndex; i < startIndex + loadCount; i++) {
                    // Every child must be a SquareFlipperItemView, as addItems creates them; any
                    // other child type fails this cast.
                    SquareFlipperItemView itemView = (SquareFlipperItemView) getChildAt(index);
                    if (itemView != null) {
                        itemView.bindMessage(activity, SquareChatAdapter.getInstance().getMessage(i));
                        itemView.requestLayout();
                    }
                    index++;
                }
            }
        } else {
            addItems(activity, startIndex, loadCount);
        }
    }

    /**
     * 按顺序添加条目
     */
    public void addItems(ABFragment activity, int startIndex, int loadCount) {

        // This appends rather than replaces, so calling it while children exist grows the stack;
        // updateItems calls it only when the stack is empty. A loadCount of 0 or less adds
        // nothing.
        for (int index = startIndex; index < startIndex + loadCount; index++) {

            SquareFlipperItemView itemView = new SquareFlipperItemView(activity.getContext());
            itemView.bindMessage(activity, SquareChatAdapter.getInstance().getMessage(index));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // 8dp is converted to pixels for the screen density and spaces each row from the one
            // above, the first row included.
            params.topMargin = DensityUtils.dp2px(getContext(), 8);
            itemView.setLayoutParams(params);
            addView(itemView);

        }

    }

}
