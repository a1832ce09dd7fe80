/*
 * Declares the hooks for an attachment item: render calls for its title, content, bottom texts,
 * dividers and root, one call that receives the attachment container, and a handler for root
 * clicks.
 */
package app.ui.attachment.callback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public interface AttachmentCallback {

    void setAttachment(LinearLayout attachment);

    void renderTitle(TextView title);

    void renderContent(TextView content);

    void renderRightBottom(TextView rightBottom);

    void renderLeftBottom(TextView leftBottom);

    void onRootClick(View root);

    void renderRoot(View root);

    void renderTitleLayout(FrameLayout titleLayout);

    void renderDivider(View divider );

    void renderDivTop(View divTop );
}
