/*
 * Callbacks for SettingItemHolder: three click handlers that receive the clicked view, and bind
 * methods that refresh calls in the order avatar, title, item, subtitle, icon, divider.
 */
package app.ui.setting.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public interface SettingItemListener
{

    void onItemClick(View rootView);

    void onAvatarClick(CircleImageView avatar);

    void onIconClick(ImageView icon);

    /**
     * 绑定item的各个视图
     */
    void bindItem(View rootView);

    void bindAvatar(CircleImageView avatar);

    void bindTitle(TextView title);

    void bindIcon(ImageView icon);

    void bindSubtitle(TextView subtitle);

    void bindDivider(View divider);

}
