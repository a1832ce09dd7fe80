/*
 * RecyclerView holder for one tile of the tools panel. bind stores the item and panel callback,
 * sets the icon, shows the title only when the panel shows indicators and the title is non-blank,
 * and attaches a red badge to the icon for checked items. A click on an enabled, checked, badged
 * tile hides the badge, unchecks the item, removes it via the callback and may clear the panel's
 * items. Every click then passes the item to setPanelSettings. bind must run before any click,
 * since onClick reads toolItem and panelCallback.
 */
package syvelio.chat.viewholders.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.view.FilePanelView;
import app.util.CommonUtils;
import chat.item.ChatItemStyle;

import syvelio.chat.R;
import q.rorbin.badgeview.QBadgeView;

/**
 * 工具面板的holder，每个holder负责一个item
 */
public class CIM_ToolsPanelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView icon;

    public TextView nameView;

    public Context context;

    public ChatItemStyle toolItem;

    public FilePanelView panelCallback;

    /**
     * 角标
     */
    public QBadgeView badgeView;

    /**
     * The context is kept for creating the badge view later.
     */
    public CIM_ToolsPanelHolder(View itemView, Context appContext) {
        super(itemView);
        this.context = appContext;

        // 视图绑定
        icon = (ImageView) itemView.findViewById(R.id.tools_item_image);
        nameView = (TextView) itemView.findViewById(R.id.tools_item_name);
    }

    public void bind(ChatItemStyle toolPanelItem,
                     FilePanelView panelCallback) {

        this.toolItem = toolPanelItem;
        this.panelCallback = panelCallback;

        icon.setTag(toolPanelItem);
        icon.setOnClickListener(this);
        icon.setImageResource(toolPanelItem.getIconRes());

        if (panelCallback.getPanel().isShowIndicator()) {
            if (!CommonUtils.isBlank(toolPanelItem.getTitle())) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setTextColor(toolPanelItem.getTextColor());
                nameView.setText(toolPanelItem.getTitle());
            } else {
                // INVISIBLE rather than GONE keeps the title's space, so tiles with and without
                // names stay the same height.
                nameView.setVisibility(View.INVISIBLE);
            }
        } else {
            nameView.setVisibility(View.INVISIBLE);
        }

        if (toolPanelItem.isChecked()) {
            // The badge is created lazily and reused, since a recycled holder can be bound to
            // several items over time.
            if (badgeView == null) {
                badgeView = new QBadgeView(context);
            }
            badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
            badgeView.setGravityOffset(3.0F, 3.0F, true);
            badgeView.setBadgeBackgroundColor(Color.RED);
            badgeView.bindTarget(icon);
            badgeView.setBadgeNumber(Color.WHITE);
        } else if (badgeView != null) {
            // A recycled holder bound to an unchecked item hides any badge left from an earlier
            // checked item.
            badgeView.hide(false);
        }

    }

    public void dismissBadge() {
        // Items are cleared only for panel type 0.
        int panelType = panelCallback.getPanel().getPanelType();
        if (panelCallback != null && panelType == 0) {
            panelCallback.clearItems();
        }
    }

    @Override
    public void onClick(View v) {

        if (toolItem.isEnabled()) {
            // badgeView is non-null only if some checked item was bound to this holder, so an
            // unbadged tile skips the uncheck step.
            if (badgeView != null && toolItem.isChecked()) {
                badgeView.hide(true);
                toolItem.setChecked(false);
                panelCallback.removeItem(toolItem);
                dismissBadge();
            }
        }

        // Runs for every click, whether or not the badge was dismissed.
        panelCallback.setPanelSettings(toolItem);

    }

}
