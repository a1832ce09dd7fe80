/*
 * Fills the attachment area of the template 009 activity holder with a single center-cropped
 * RatioImageView, leaving what the image shows to the subclass's setImageView.
 */
package com.syvelio.ui.viewholders.template010;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.syvelio.ui.view.RatioImageView;
import com.syvelio.ui.viewholders.template009.ViewHolder009A;

public abstract class ViewHolder010A<T1 extends Activity,T2> extends ViewHolder009A<T1,T2> {

    public ViewHolder010A(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void setAttachment(LinearLayout layoutForAttachments) {
        // Clears views from any earlier bind so a reused holder does not stack a second image
        // under the first.
        layoutForAttachments.removeAllViews();
        layoutForAttachments.setVisibility(View.VISIBLE);
        // The image takes the full container width; the height passed in these params is 0.
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0);
        RatioImageView imageView = new RatioImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The subclass configures the image before it is attached to the layout.
        setImageView(imageView);
        layoutForAttachments.addView(imageView, imgParams);
    }

    /**
     *
     * 设置附件中的图片
     *
     */
    public abstract void setImageView(RatioImageView imageView);
}
