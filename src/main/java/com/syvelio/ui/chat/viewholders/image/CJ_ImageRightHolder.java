/*
 * Image message holder for the right side of the chat, adding a progress bar and a send-failed
 * icon on top of the base views. Each override calls the base first, then handles the extra views;
 * clicks on the failed icon go through the same listener as card clicks.
 */
package com.syvelio.ui.chat.viewholders.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.syvelio.ui.R;

/**
 * 图片信息布局，右边
 *
 */
public abstract class CJ_ImageRightHolder<T> extends CJ_ImageHolder<T> {

    public static final int LAYOUT_ID = R.layout.cjt_chat_holder_image_right;

    public ProgressBar progressBar;
    public ImageView ivSendFailed;

    public CJ_ImageRightHolder(@NonNull Activity context, @NonNull View rootView) {
        super(context, rootView);
    }

    @Override
    public void findViews() {

        // The base views must be found first, since the base loadData and onClick rely on them.
        super.findViews();

        progressBar = (ProgressBar) findViewById(R.id.holder_progress);
        ivSendFailed = (ImageView) findViewById(R.id.holder_failed_icon);

        // Uses this holder as listener, so onClick below must tell the icon apart from the card by
        // id.
        ivSendFailed.setOnClickListener(this);

    }

    @Override
    public void loadData() {

        super.loadData();

        // The two extra views are passed on only after the base setters have run for the time,
        // avatar, image and card.
        setProgressBar(progressBar);

        setSendFailedImageView(ivSendFailed);

    }

    @Override
    public void onClick(View view) {

        // The base handles card taps; this override only adds the failed-icon case.
        super.onClick(view);

        if(view.getId() == R.id.holder_failed_icon) {
            onFailedIconClick();
        }
    }

    public void setSendFailedVisibility(int visibility) {
        // Lets callers show or hide the failed icon directly, using View.VISIBLE, INVISIBLE or
        // GONE.
        ivSendFailed.setVisibility(visibility);
    }

    public abstract void setProgressBar(ProgressBar progressBar);

    public abstract void setSendFailedImageView(ImageView imageView);

}
