/*
 * A RelativeLayout whose constructor installs an empty click listener, which makes it clickable
 * while doing nothing on click.
 */
package com.cyvaza.havefun.usercenter.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class TestView extends RelativeLayout {

    public TestView(Context context) {
        super(context);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
