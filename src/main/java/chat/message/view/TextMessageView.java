/*
 * Contract for a text message row that takes its container, content and subtitle views.
 */
package chat.message.view;

import android.view.View;
import android.widget.TextView;

public interface TextMessageView extends MessageClickListener
{
    void setContainerView(View containerView);

    void setContentView(TextView contentView);

    void setSubtitleView(TextView subtitleView);
}
