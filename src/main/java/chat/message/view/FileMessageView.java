/*
 * Contract for a file message row: it takes avatar, container, name and subtitle views, and
 * handles clicks plus failed-icon taps with data.
 */
package chat.message.view;

import android.view.View;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public interface FileMessageView extends MessageClickListener
{
    void setAvatarView(CircleImageView avatar);

    void setContainerView(View containerView);

    void setNameView(TextView nameTxt);

    void setSubtitleView(TextView subtitleTxt);

    void onFailedIconClick(Object data);
}
