/*
 * Shows a text advert inside a fragment. findViews looks up the TextView, and loadData then writes
 * the advert's text into it and selects it. loadData depends on findViews having run first, or
 * textView is still null.
 */
package com.cyvaza.havefun.framework.advert.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

/**
 * 文本类型广告
 */

public class HWTextViewHolderForFragment extends HWAdvertViewHolderForFragment<Fragment, HWAdvert> {

    public static final int LAYOUT_ID = R.layout.hw_framework_advert_view_text;

    public TextView textView;

    @Override
    public void findViews() {
        textView = (TextView) findViewById(R.id.live_ui_base_ad_text);
    }

    @Override
    public void loadData() {

        // The advert's text field is used as is, even when it is null.
        textView.setText(getData().text);

        // Selecting the view lets a marquee-ellipsized TextView scroll, if the layout sets
        // marquee.
        textView.setSelected(true);
    }

    public HWTextViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }
}
