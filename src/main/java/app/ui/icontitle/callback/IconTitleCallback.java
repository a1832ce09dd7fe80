/*
 * Declares render hooks for an icon, a title and a right icon, plus a handler for container
 * clicks.
 */
package app.ui.icontitle.callback;

import android.widget.ImageView;
import android.widget.TextView;

public interface IconTitleCallback {

    void renderIcon(ImageView icon);

    void renderTitle(TextView title);

    void onContainerClick();

    void renderRightIcon(ImageView icon);
}
