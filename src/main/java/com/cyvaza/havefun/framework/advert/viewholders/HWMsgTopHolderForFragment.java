/*
 * Holder for the message-list top advert layout inside a fragment. It declares fields for an
 * advert icon, a flag label, a title and a subtitle. Its findViews and loadData bind nothing, so
 * clicks on the item reach AdvertClickHandler through the fragment base holder.
 */
package com.cyvaza.havefun.framework.advert.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

/**
 * 消息顶部广告
 */

public class HWMsgTopHolderForFragment extends HWAdvertViewHolderForFragment<Fragment, HWAdvert> {

    public static final int LAYOUT_ID = R.layout.hw_framework_advert_msg_top;

    // View
    public ImageView ivAd; //广告图标
    public TextView tvAdFlag; //【广告】
    public TextView tvAdTitle; //广告标题
    public TextView tvAdSubtitle; //广告副标题

    @Override
    public void findViews() {

    }

    @Override
    public void loadData() {

    }

    public HWMsgTopHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }
}
