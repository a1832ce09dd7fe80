package syvelio.chat.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import chat.popup.builder.PopupBuilder;
import app.log.MageLog;

import q.rorbin.badgeview.QBadgeView;

/**
 * 带角标的触发器视图
 */
public class CIM_TriggerView extends AppCompatImageView
{
    // 触发器
    public PopupBuilder trigger;

    // 角标
    public QBadgeView badgeView = null;

    /**
     * 关闭所有上级布局的子View剪裁。
     */
    private void disableParentClipping()
    {
        // Walks every ancestor, not just the parent, so the badge drawn outside this view's bounds
        // is not cut off at any level. The walk ends at the first parent that is not a ViewGroup,
        // such as the window's view root above the decor view.
        ViewParent v = getParent();
        while (v instanceof ViewGroup)
        {
            MageLog.info("PPPPP--->" + v.getClass().getName());
            ((ViewGroup) v).setClipChildren(false);
            v = v.getParent();
        }
        // Clipping flags take effect on the next layout pass.
        requestLayout();
    }

    public CIM_TriggerView(Context context)
    {
        super(context);
    }

    public CIM_TriggerView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CIM_TriggerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置触发器
     */
    public void setTrigger(PopupBuilder popupBuilder)
    {
        this.trigger = popupBuilder;
    }

    /**
     * 获取触发器
     */
    public PopupBuilder getTrigger()
    {
        return this.trigger;
    }

    /**
     * 触发器的动作，未设置触发器时为 ACTION_NONE
     */
    public int getTriggerAction()
    {
        return trigger == null ? PopupBuilder.ACTION_NONE : trigger.getAction();
    }

    /**
     * 显示消息的Badge
     */
    public void showBadge(String text, int textSizeSP, int textColor, int backColor, int offsetXDP, int offsetYDP)
    {
        // An existing badge (a red dot or an earlier badge) is kept and bound already; it takes
        // the new text, size, colors and offsets below.
        boolean bound = badgeView != null;

        // 生成角标
        if (!bound)
            badgeView = new QBadgeView(getContext());

        badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
        badgeView.setBadgeText(text);
        badgeView.setBadgeTextSize(textSizeSP, true);

        // textColor and backColor are resource ids resolved through ContextCompat, not ARGB
        // values.
        badgeView.setBadgeTextColor(ContextCompat.getColor(getContext(), textColor));
        badgeView.setBadgeBackground(ContextCompat.getDrawable(getContext(), backColor));

        badgeView.setGravityOffset((float) offsetXDP, (float) offsetYDP, true);

        // 给角标绑定目标View
        if (!bound)
            badgeView.bindTarget(CIM_TriggerView.this);

        // Needs both a parent and a grandparent, so this only works once the view is attached
        // inside two ViewGroup levels.
        ViewGroup imageHost = (ViewGroup) CIM_TriggerView.this.getParent();
        ViewGroup.LayoutParams imageHostLP = imageHost.getLayoutParams();
        ViewGroup panelHost = (ViewGroup) imageHost.getParent();
        ViewGroup.LayoutParams panelHostLP = panelHost.getLayoutParams();

        // 将父类的布局剪裁关闭
        disableParentClipping();

        // 将父布局的宽度调整到和上一级布局的宽度一致
        if (imageHostLP != null && panelHostLP != null && imageHostLP.width < panelHostLP.width)
        {
            // Widths are compared as raw numbers, so layout constants count too: a WRAP_CONTENT
            // host (-2) under a MATCH_PARENT panel (-1) becomes MATCH_PARENT.
            imageHostLP.width = panelHostLP.width;
            CIM_TriggerView.this.requestLayout();
        }
    }

    /**
     * 显示红色小点点
     */
    public void showRedDot()
    {
        // Reuses the existing badge with its current look; only its number is reset.
        if (badgeView != null)
        {
            badgeView.setBadgeNumber(-1);
            return;
        }

        // 生成角标
        badgeView = new QBadgeView(getContext());
        badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
        badgeView.setGravityOffset(8.0F, 8.0F, true);
        badgeView.setBadgeBackgroundColor(Color.RED);

        // 给角标绑定目标View
        badgeView.bindTarget(CIM_TriggerView.this);

        // Uses the same -1 number as the early return, so later calls leave the dot in the same
        // state.
        badgeView.setBadgeNumber(-1);
    }

    /**
     * 隐藏角标
     */
    public void hideBadge()
    {
        // The badge instance is kept after hiding, so a later showRedDot reuses it with its old
        // look, and a later showBadge gives it the new text and look.
        if (badgeView != null) badgeView.hide(false);
    }
}
