/*
 * Contract for an image message row: it takes avatar, card, title and status icon views, and
 * handles clicks, long presses and failed-icon taps.
 */
package chat.message.view;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import de.hdodenhof.circleimageview.CircleImageView;

public interface ImageMessageView extends MessageClickListener
{
    void setAvatarView(CircleImageView avatar);

    void setCardView(CardView cardView);

    void setTitleView(TextView titleTxt);

    void setStatusIcon(ImageView statusIcon);

    void onFailedIconClick();
}
