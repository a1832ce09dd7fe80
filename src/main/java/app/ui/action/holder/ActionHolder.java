/*
 * Binds an action row's views from an inflated layout and hands each one to an ActionCallback to
 * fill in. Call bindViews once before refresh, because refresh passes the stored view fields, and
 * these stay null until they are bound. Taps on the container and on the icon come back through
 * onClick and go to the matching callback method.
 */
package app.ui.action.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelio.ui.R;

import app.ui.action.callback.ActionCallback;

public class ActionHolder implements View.OnClickListener {

    public TextView title;
    public TextView content;
    public TextView rightText;
    public ImageView icon;
    public ImageView arrow;
    public View container;
    public View divider;

    public ActionCallback callback;

    public ActionHolder(ActionCallback callback) {
        this.callback = callback;
    }

    public void refresh() {
        callback.renderTitle(title);
        callback.renderContent(content);
        callback.renderRightText(rightText);
        callback.renderArrow(arrow);
        callback.renderDivider(divider);
        callback.renderIcon(icon);
    }

    @Override
    public void onClick(View view) {
        // Only the container and icon ids are matched, so a click from any other view does
        // nothing.
        if (view.getId() == R.id.item_container) {
            callback.onContainerClick();
        } else if (view.getId() == R.id.holder_icon) {
            callback.onIconClick();
        }
    }

    public void bindViews(View view) {
        icon = view.findViewById(R.id.holder_icon);
        title = view.findViewById(R.id.holder_title);
        content = view.findViewById(R.id.holder_content);
        rightText = view.findViewById(R.id.holder_right1);
        arrow = view.findViewById(R.id.holder_arrow);
        divider = view.findViewById(R.id.holder_divider);
        container = view.findViewById(R.id.item_container);
        container.setOnClickListener(this);
        icon.setOnClickListener(this);
    }
}
