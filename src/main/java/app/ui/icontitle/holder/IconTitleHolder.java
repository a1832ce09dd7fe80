/*
 * Binds a row with an icon, a title and a right icon, and lets an IconTitleCallback fill them in
 * and handle taps. bindViews makes only the container clickable, so onContainerClick is the single
 * click path.
 */
package app.ui.icontitle.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvelio.ui.R;

import app.ui.icontitle.callback.IconTitleCallback;

public class IconTitleHolder implements View.OnClickListener {

    public ImageView icon;
    public TextView title;
    public LinearLayout container;
    public ImageView rightIcon;

    public IconTitleCallback callback;

    public IconTitleHolder(IconTitleCallback callback) {
        this.callback = callback;
    }

    /**
     * bindViews must run first, or the callback receives null fields.
     */
    public void refresh() {
        callback.renderIcon(icon);
        callback.renderTitle(title);
        callback.renderRightIcon(rightIcon);
    }

    @Override
    public void onClick(View view) {
        // Because of this id check, a click from any other view is ignored.
        if (view.getId() == R.id.item_main_container) {
            callback.onContainerClick();
        }
    }

    public void bindViews(View view) {
        icon = view.findViewById(R.id.holder_icon);
        rightIcon = view.findViewById(R.id.holder_right_icon);
        title = view.findViewById(R.id.holder_title);
        container = view.findViewById(R.id.item_main_container);
        container.setOnClickListener(this);
    }
}
