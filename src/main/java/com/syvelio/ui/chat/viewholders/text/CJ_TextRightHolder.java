/*
 * Text message holder for the right side of the chat, adding a progress bar and a send-failed icon
 * to the base views. Each override calls the base first, then handles the extra views. A tap on
 * the failed icon passes the bound data to onFailedIconClick, and setSendFailedVisibility lets
 * callers toggle that icon.
 */
package com.syvelio.ui.chat.viewholders.text;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.syvelio.ui.R;

/**
 * 文本信息布局，右边
 *
 */
public abstract class CJ_TextRightHolder<T> extends CJ_TextHolder<T> {

    public static final int LAYOUT_ID = R.layout.cjt_chat_holder_text_right;

    public ProgressBar progressBar;
    public ImageView ivSendFailed;

    public CJ_TextRightHolder(@NonNull Activity context, @NonNull View rootView) {
        super(context, rootView);
    }

    @Override
    public void findViews() {

        // The base views must be found first because the base loadData and onClick use them.
        super.findViews();

        progressBar = (ProgressBar) findViewById(R.id.holder_progress);
        ivSendFailed = (ImageView) findViewById(R.id.holder_failed_icon);

        // Shares this listener, so onClick tells the icon from the content label by id.
        ivSendFailed.setOnClickListener(this);

    }

    @Override
    public void loadData() {

        super.loadData();

        setProgressBar(progressBar);

        setSendFailedImageView(ivSendFailed);

    }

    @Override
    public void onClick(View view) {

        // The base handles taps on the content label; only the failed-icon case is added here.
        super.onClick(view);

        if(view.getId() == R.id.holder_failed_icon) {
            // Unlike the image version, the bound data is passed along, so the handler knows which
            // message to act on.
            onFailedIconClick(getData());
        }

    }

    public void setSendFailedVisibility(int visibility){
        // Takes View.VISIBLE, INVISIBLE or GONE.
        ivSendFailed.setVisibility(visibility);
    }

    public abstract void setProgressBar(ProgressBar progressBar);

    public abstract void setSendFailedImageView(ImageView imageView);

}
