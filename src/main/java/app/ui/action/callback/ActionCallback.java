/*
 * Declares the hooks for an action row: one render call per view, which fills that view in, plus
 * handlers for taps on the row and on its icon.
 */
package app.ui.action.callback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface ActionCallback {

    void renderTitle(TextView title);

    void renderContent(TextView content);

    void renderIcon(ImageView icon);

    void renderRightText(TextView rightText);

    void renderArrow(ImageView arrow);

    void renderDivider(View divider);

    void onContainerClick();

    void onIconClick();
}
