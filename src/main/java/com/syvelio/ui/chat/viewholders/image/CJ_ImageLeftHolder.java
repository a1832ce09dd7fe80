/*
 * Image message holder for the left side of the chat, using its own layout and doing nothing when
 * a failed icon is clicked.
 */
package com.syvelio.ui.chat.viewholders.image;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.syvelio.ui.R;

/**
 * 图片信息布局，左边
 *
 */
public abstract class CJ_ImageLeftHolder<T> extends CJ_ImageHolder<T> {

    public static final int LAYOUT_ID = R.layout.cjt_chat_holder_image_left;

    public CJ_ImageLeftHolder(@NonNull Activity context, @NonNull View rootView) {
        super(context, rootView);
    }

    @Override
    public void onFailedIconClick() {}

}
