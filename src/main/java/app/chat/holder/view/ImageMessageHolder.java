/*
 * Adds an image message's CardView area and content ImageView to the shared message views.
 * bindViews runs the base lookups first, and both getters return null before that.
 */
package app.chat.holder.view;

import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import syvelio.framework.viewholder.MageBaseViewHolder;

import com.syvelio.ui.R;

public class ImageMessageHolder extends BaseMessageHolder {

    public CardView contentArea;

    public ImageView contentImage;

    public ImageMessageHolder(MageBaseViewHolder holder) {
        super(holder);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // The casts require holder_image_content_area to be a CardView and holder_image_content to
        // be an ImageView in the row layout.
        contentArea = (CardView) itemView.findViewById(R.id.holder_image_content_area);
        contentImage = (ImageView) itemView.findViewById(R.id.holder_image_content);
    }

    public CardView getContentArea() {
        return contentArea;
    }

    public ImageView getContentImage() {
        return contentImage;
    }

}
