/*
 * Holds the views of one list row with a trailing arrow and hands both content binding and click
 * handling to an ArrowItemListener. The listener is fixed at construction. bindViews fills the
 * view fields, so it must run before refresh, onClick or setBadge. refresh pushes each view to the
 * listener in a fixed order, and clicks on the row or the avatar area are routed back to it. The
 * badge is created on the avatar the first time setBadge runs and is reused afterwards.
 */
package app.ui.arrow.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.syvelio.ui.R;

import q.rorbin.badgeview.QBadgeView;

import app.ui.arrow.listener.ArrowItemListener;

public class ArrowItemHolder implements View.OnClickListener
{

    // 头像
    public CircleImageView avatar;

    // 标题
    public TextView title;

    // 正文
    public TextView subtitle;

    // 第一个右边标题
    public TextView right1;

    // 横向分割线
    public View divider;

    // 后面的箭头
    public ImageView arrow;

    // 未读数控件
    public QBadgeView badge;

    // 整个item的布局
    public View itemContainer;

    // 头像区域的布局
    public View avatarArea;

    // 回调
    public ArrowItemListener listener;

    public ArrowItemHolder(ArrowItemListener l)
    {
        // Stored without a null check; refresh and onClick call it directly.
        this.listener = l;
    }


    public void bindViews(View rootView)
    {

        this.avatar = (CircleImageView) rootView.findViewById(R.id.holder_avatar);

        this.title = (TextView) rootView.findViewById(R.id.holder_title);

        this.subtitle = (TextView) rootView.findViewById(R.id.holder_content);

        this.right1 = (TextView) rootView.findViewById(R.id.holder_right1);

        this.arrow = (ImageView) rootView.findViewById(R.id.holder_arrow);

        this.divider = rootView.findViewById(R.id.holder_divider);

        this.itemContainer = rootView.findViewById(R.id.item_container);

        this.avatarArea = rootView.findViewById(R.id.holder_avatar_area);

        // Only the row container and the avatar area use this holder as their click handler, so
        // onClick only ever receives one of these two views.
        itemContainer.setOnClickListener(this);

        avatarArea.setOnClickListener(this);

    }


    /**
     * 刷新视图
     */
    public void refresh()
    {
        listener.bindTitle(title);

        listener.bindSubtitle(subtitle);

        listener.bindRight1(right1);

        listener.bindArrow(arrow);

        listener.bindDivider(divider);

        // Runs after the title, subtitle, right text, arrow and divider are bound but before the
        // avatar. An implementation sees every view filled except the avatar.
        listener.onBindComplete();

        listener.bindAvatar(avatar);
    }


    @Override
    public void onClick(View v)
    {
        // Matching is by view id, and a source with any other id does nothing.
        if (v.getId() == R.id.item_container)
        {
            // 点击整个item
            listener.onItemClick();
        }
        else if (v.getId() == R.id.holder_avatar_area)
        {
            // 点击头像区域
            listener.onAvatarAreaClick();
        }
    }


    /**
     * 添加一个badge显示在头像的右上角
     * 只要求数字
     */
    public void setBadge(Context context, int amount)
    {
        // The context is used only when the badge is first built. Later calls reuse the badge
        // already bound to the avatar.
        if (badge == null)
        {
            badge = new QBadgeView(context);
            badge.bindTarget(avatar)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setShowShadow(false)
                    .setBadgeTextSize(8.0F, true)
                    .setGravityOffset(5.0F, 5.0F, true)
                    .setBadgeBackgroundColor(-65536)
                    .setBadgeTextColor(Color.WHITE)
                    .hide(false);
        }

        // A negative amount moves the badge to offset 12, anything else to offset 5. For example,
        // -1 gives 12 and 0 or 3 gives 5. Setting the offset on every call keeps a reused badge
        // from keeping the previous one.
        if (amount < 0)
        {
            badge.setGravityOffset(12.0F, 12.0F, true);
        }
        else
        {
            badge.setGravityOffset(5.0F, 5.0F, true);
        }

        badge.setBadgeNumber(amount);
    }

    public void clearBadge()
    {
        if (badge != null)
        {
            // Sets the number to zero instead of dropping the badge, so a later setBadge reuses
            // the same view. Before the first setBadge this does nothing.
            badge.setBadgeNumber(0);
        }
    }

}
