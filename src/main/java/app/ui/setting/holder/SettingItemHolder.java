/*
 * Holds the views of one settings row and forwards their binding and clicks to a
 * SettingItemListener. bindViews keeps the root as the item view and makes the root, avatar and
 * icon report to onClick, which tells them apart by id. refresh hands each view to the listener in
 * a fixed order and does nothing when no listener is set.
 */
package app.ui.setting.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.syvelio.ui.R;

import app.ui.setting.listener.SettingItemListener;

public class SettingItemHolder implements View.OnClickListener
{

    // 整个Item的视图
    public View itemView;

    // 头像
    public CircleImageView avatar;

    // 标题
    public TextView title;

    // 副标题
    public TextView subtitle;

    // 图标
    public ImageView icon;

    public View divider;

    public SettingItemListener listener;

    public SettingItemHolder(SettingItemListener l)
    {
        listener = l;
    }

    public void bindViews(View rootView)
    {
        // The root itself is the item view, so both bindItem and the fallback click receive the
        // whole row.
        this.itemView = rootView;

        this.title = (TextView) rootView.findViewById(R.id.tv_title);

        this.subtitle = (TextView) rootView.findViewById(R.id.tv_subtitle);

        this.avatar = (CircleImageView) rootView.findViewById(R.id.circle_image);

        this.icon = (ImageView) rootView.findViewById(R.id.iv_icon);

        this.divider = rootView.findViewById(R.id.holder_divider);

        itemView.setOnClickListener(this);

        avatar.setOnClickListener(this);

        icon.setOnClickListener(this);
    }


    @Override
    public void onClick(View v)
    {

        // The avatar and icon are checked by id first. Any other source, which can only be the
        // root, goes to onItemClick.
        if (v.getId() == R.id.circle_image)
        {
            listener.onAvatarClick(avatar);
        }
        else if (v.getId() == R.id.iv_icon)
        {
            listener.onIconClick(icon);
        }
        else
        {
            listener.onItemClick(itemView);
        }

    }


    public void refresh()
    {
        // With no listener, refresh returns before binding anything.
        if (listener == null)
        {
            return;
        }

        listener.bindAvatar(avatar);

        listener.bindTitle(title);

        listener.bindItem(itemView);

        listener.bindSubtitle(subtitle);

        listener.bindIcon(icon);

        listener.bindDivider(divider);
    }

}
