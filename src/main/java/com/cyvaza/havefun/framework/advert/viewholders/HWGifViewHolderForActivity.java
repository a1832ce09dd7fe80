/*
 * Holder for the gif advert layout inside an activity. Its findViews and loadData bind nothing, so
 * the item's only behavior is the click forwarding it inherits from the activity base holder.
 */
package com.cyvaza.havefun.framework.advert.viewholders;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

/**
 * 其他广告
 */

public class HWGifViewHolderForActivity extends HWAdvertViewHolderForActivity<AppCompatActivity, HWAdvert> {

    public static final int LAYOUT_ID = R.layout.hw_framework_advert_view_gif;

    @Override
    public void findViews() {

    }

    @Override
    public void loadData() {

    }

    public HWGifViewHolderForActivity(@NonNull Activity fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }
}
