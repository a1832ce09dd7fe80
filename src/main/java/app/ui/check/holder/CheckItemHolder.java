/*
 * Holds the views of one list row that has a check box, an avatar with a center image and two
 * right-hand texts, and hands binding and clicks to a CheckItemListener. bindViews looks up every
 * view from the root and wires the main container and avatar area to this holder's onClick, so it
 * must run before refresh, onClick or setBadge. refresh passes each view to the listener in a
 * fixed order, and the getters expose the same views to callers. The avatar badge is created on
 * the first setBadge and kept for later calls.
 */
package app.ui.check.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.syvelio.ui.R;

import q.rorbin.badgeview.QBadgeView;

import app.ui.check.listener.CheckItemListener;

public class CheckItemHolder implements View.OnClickListener
{

    // 头像
    public CircleImageView avatar;

    // 头像区域中间的图片
    public ImageView centerImage;

    // 标题
    public TextView title;

    // 正文
    public TextView subtitle;

    // 第一个右边标题
    public TextView right1;

    // 第二个右边标题
    public TextView right2;

    // 横向分割线
    public View divider;

    // 未读数控件
    public QBadgeView badge;

    // 整个item的布局
    public LinearLayout mainContainer;

    // 头像区域的布局
    public FrameLayout avatarArea;

    // 多选框
    public CheckBox checkBox;

    // 回调
    public CheckItemListener listener;

    public CheckItemHolder(CheckItemListener l)
    {
        // Not null-checked; refresh and onClick dereference it directly.
        this.listener = l;
    }


    public void bindViews(View rootView)
    {

        // Each cast throws ClassCastException if the layout uses a different view type for that
        // id. A missing id leaves the field null.
        this.centerImage = (ImageView) rootView.findViewById(R.id.holder_avatar_area_center_image);

        this.avatar = (CircleImageView) rootView.findViewById(R.id.holder_avatar);

        this.title = (TextView) rootView.findViewById(R.id.holder_title);

        this.subtitle = (TextView) rootView.findViewById(R.id.holder_content);

        this.right1 = (TextView) rootView.findViewById(R.id.holder_right1);

        this.right2 = (TextView) rootView.findViewById(R.id.holder_right2);

        this.checkBox = (CheckBox) rootView.findViewById(R.id.holder_checkbox);

        this.divider = rootView.findViewById(R.id.holder_divider);

        this.mainContainer = (LinearLayout) rootView.findViewById(R.id.item_main_container);

        this.avatarArea = (FrameLayout) rootView.findViewById(R.id.holder_avatar_area);

        // Only these two views report to this holder, which is why onClick tests for exactly their
        // two ids.
        mainContainer.setOnClickListener(this);

        avatarArea.setOnClickListener(this);
    }

    public CheckBox getCheckBox()
    {
        return checkBox;
    }


    public CircleImageView getAvatar()
    {
        return avatar;
    }

    public ImageView getCenterImage()
    {
        return centerImage;
    }

    public LinearLayout getMainContainer()
    {
        return mainContainer;
    }

    public TextView getSubtitle()
    {
        return subtitle;
    }

    public TextView getRight1()
    {
        return right1;
    }

    public TextView getRight2()
    {
        return right2;
    }

    public TextView getTitle()
    {
        return title;
    }

    public View getDivider()
    {
        return divider;
    }

    public void clearBadge()
    {
        // Sets the number to zero instead of discarding the badge, so the next setBadge reuses it.
        // Before any setBadge this does nothing.
        if (badge != null)
        {
            badge.setBadgeNumber(0);
        }
    }


    /**
     * 刷新视图
     */
    public void refresh()
    {
        listener.bindTitle(title);

        listener.bindSubtitle(subtitle);

        listener.bindRight1(right1);

        listener.bindRight2(right2);

        listener.bindDivider(divider);

        listener.bindAvatar(avatar);

        listener.bindCheckBox(checkBox);

        listener.bindAvatarArea(avatarArea);

        listener.bindCenterImage(centerImage);

        // The main container is bound last, after the avatar, check box, avatar area and center
        // image, and no completion callback follows it.
        listener.bindMainContainer(mainContainer);
    }


    @Override
    public void onClick(View v)
    {
        // Ids are compared one after another, and a click from any other view is ignored.
        if (v.getId() == R.id.item_main_container)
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
        // The context is read only when the badge is first built. The badge is attached to the
        // avatar, not to the avatar area, and stays there for later calls.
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

        // A negative amount puts the badge at offset 12, any other amount at offset 5. For
        // example, -1 gives 12 and 0 or 7 gives 5. Resetting it each call keeps a reused badge
        // from holding the previous offset.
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

    public FrameLayout getAvatarArea()
    {
        return avatarArea;
    }

}
