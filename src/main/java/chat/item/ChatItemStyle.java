/*
 * Plain mutable description of one panel item: a type number, an icon resource, a title, a text
 * color, and checked, enabled and clickable flags. Constructors of growing arity fill the leading
 * fields and leave the rest at their defaults. Each setter returns this, so an item can be built
 * in one chain.
 */
package chat.item;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/***
 * 面板中每一个图标项的定义
 */
public class ChatItemStyle
{

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    public int itemType;

    /***
     * 图标资源ID
     */
    public int iconRes = -1;

    /***
     * 标题
     */
    public String title = "";

    /***
     * 文字颜色。
     */
    public int textColor = Color.GRAY;

    /***
     * 是否选中
     */
    public boolean checked = false;

    /**
     * Items start enabled and clickable. Only the five-argument constructor or setEnabled changes
     * enabled, and clickable changes only through setClickable.
     */
    public boolean enabled = true;

    public boolean clickable = true;

    public ChatItemStyle()
    {

    }

    /**
     * Example: new ChatItemStyle(2, "Photo") gives iconRes -1, gray text, unchecked, enabled and
     * clickable.
     */
    public ChatItemStyle(int type, String title)
    {
        itemType = type;
        this.title = title;
    }

    public ChatItemStyle(int type, String title, int iconRes)
    {
        itemType = type;
        this.title = title;
        this.iconRes = iconRes;
    }

    /**
     * checked is the flag that ImageListBuilder.getCheckedCount counts.
     */
    public ChatItemStyle(int type, String title, int iconRes, boolean checked)
    {
        itemType = type;
        this.title = title;
        this.iconRes = iconRes;
        this.checked = checked;
    }

    public ChatItemStyle(int type, String title, int iconRes, boolean checked, boolean enabled)
    {
        itemType = type;
        this.title = title;
        this.iconRes = iconRes;
        this.checked = checked;
        this.enabled = enabled;
    }

    // ---------------------------------------------------------------------------

    public int getIconRes()
    {
        return iconRes;
    }

    public String getTitle()
    {
        return title;
    }

    public int getTextColor()
    {
        return textColor;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public int getItemType()
    {
        return itemType;
    }

    public boolean isClickable()
    {
        return clickable;
    }

    public ChatItemStyle setIconRes(int iconRes)
    {
        this.iconRes = iconRes;
        return this;
    }

    public ChatItemStyle setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public ChatItemStyle setTextColor(@ColorInt int color)
    {
        this.textColor = color;
        return this;
    }

    public ChatItemStyle setChecked(boolean checked)
    {
        this.checked = checked;
        return this;
    }

    public ChatItemStyle setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }

    public ChatItemStyle setClickable(boolean clickable)
    {
        this.clickable = clickable;
        return this;
    }

    public ChatItemStyle setItemType(int itemType)
    {
        this.itemType = itemType;
        return this;
    }

}
