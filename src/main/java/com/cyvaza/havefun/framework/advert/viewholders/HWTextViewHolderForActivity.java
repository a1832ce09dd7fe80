/*
 * Shows a text advert inside an activity. findViews finds the text view, then loadData sets the
 * advert's text on it and marks it as selected. The calls have to come in that order, because
 * loadData uses the view that findViews assigns.
 */
package com.cyvaza.havefun.framework.advert.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

/**
 * 文本类型广告
 */

public class HWTextViewHolderForActivity extends HWAdvertViewHolderForActivity<AppCompatActivity, HWAdvert> {

    public static final int LAYOUT_ID = R.layout.hw_framework_advert_view_text;

    public TextView textView;

    @Override
    public void findViews() {
        textView = (TextView) findViewById(R.id.live_ui_base_ad_text);
    }

    @Override
    public void loadData() {

        // A null text is passed straight to setText.
        textView.setText(getData().text);

        // A TextView set to marquee ellipsize only scrolls while it is selected or focused, so
        // selecting it starts the scroll if the layout asks for a marquee.
        textView.setSelected(true);
    }

    public HWTextViewHolderForActivity(@NonNull Activity fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }
}
