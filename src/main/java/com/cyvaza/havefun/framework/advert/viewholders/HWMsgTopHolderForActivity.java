/*
 * Holder for the message-list top advert layout inside an activity. Its findViews and loadData
 * bind nothing, so the item only forwards clicks to the advert click handler through the base
 * class.
 */
package com.cyvaza.havefun.framework.advert.viewholders;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

/**
 * 消息顶部广告
 */

public class HWMsgTopHolderForActivity extends HWAdvertViewHolderForActivity<AppCompatActivity, HWAdvert> {

    public static final int LAYOUT_ID = R.layout.hw_framework_advert_msg_top;

    @Override
    public void findViews() {

    }

    @Override
    public void loadData() {

    }

    public HWMsgTopHolderForActivity(@NonNull Activity fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }
}
