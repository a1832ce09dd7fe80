/*
 * Fills the attachment area of the template 009 fragment holder with a single center-cropped
 * RatioImageView, leaving what the image shows to the subclass's setImageView.
 */
package com.syvelio.ui.viewholders.template010;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.syvelio.ui.view.RatioImageView;
import com.syvelio.ui.viewholders.template009.ViewHolder009F;

public abstract class ViewHolder010F<T1 extends Fragment,T2> extends ViewHolder009F<T1, T2> {

    public ViewHolder010F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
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
        // The context comes from the fragment's activity, which Android returns as null while the
        // fragment is detached.
        RatioImageView imageView = new RatioImageView(getFragment().getActivity());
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
