/*
 * Configures a grid of ChatItemStyle entries: column count, maximum count, background and active
 * drawables, a background color and whether an indicator shows. Items are appended in order
 * through addItem and read back by position. getCheckedCount scans them to report how many are
 * checked. Setters return this cast to T1 for chaining back to the host.
 */
package chat.builder;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import chat.item.ChatItemStyle;

import syvelio.chat.R;

import java.util.ArrayList;

/***
 * 图片列表的设置器
 */
public class ImageListBuilder<T1 extends ImageListBuilder, T2> extends BuilderBase<T2>
{

    public boolean showIndicator = true;

    /**
     * 面板类型：0 时点掉条目的小红点会一并清掉面板入口的小红点
     */
    public int panelType = 0;

    /**
     * Drawable for the normal state; setBackgroundRes replaces it, and backgroundColor is kept
     * separately beside it.
     */
    @DrawableRes
    public int backgroundRes = R.drawable.chatsdk_white_radius;

    /**
     * Drawable for the active state, which defaults to a different resource than backgroundRes.
     */
    @DrawableRes
    public int activeRes = R.drawable.cim_black_radius;

    public int backgroundColor = Color.WHITE;

    /***
     * 列数
     */
    public int columnCount = 2;

    /***
     * 最大数量
     */
    public int maxCount = 4;

    /***
     * 图片列表。
     */
    public ArrayList<ChatItemStyle> items = new ArrayList<>();

    public ImageListBuilder(T2 host)
    {
        super(host);
    }

    /***
     * 添加items
     */
    public T1 addItem(ChatItemStyle bean)
    {
        // Neither duplicates nor nulls are filtered; a null entry makes getCheckedCount throw
        // NullPointerException when it calls isChecked.
        items.add(bean);
        return (T1) this;
    }

    public T1 setBackgroundColor(@ColorInt int color)
    {
        backgroundColor = color;
        return (T1) this;
    }

    public T1 setBackgroundRes(@DrawableRes int res)
    {
        backgroundRes = res;
        return (T1) this;
    }

    public T1 setActiveRes(@DrawableRes int res)
    {
        activeRes = res;
        return (T1) this;
    }

    public T1 setShowIndicator(boolean show)
    {
        showIndicator = show;
        return (T1) this;
    }

    public T1 setMaxCount(int count)
    {
        maxCount = count;
        return (T1) this;
    }

    public T1 setColumnCount(int count)
    {
        columnCount = count;
        return (T1) this;
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    public int getBackgroundRes()
    {
        return backgroundRes;
    }

    public int getPanelType()
    {
        return panelType;
    }

    public int getActiveRes()
    {
        return activeRes;
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    public ArrayList<ChatItemStyle> getItems()
    {
        // Returns the live list, so changes the caller makes show up in this builder's items.
        return items;
    }

    public ChatItemStyle getItem(int position)
    {
        // position must lie in 0..getItemCount()-1, or ArrayList.get throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    public int getItemCount()
    {
        return items.size();
    }

    public boolean isShowIndicator()
    {
        return showIndicator;
    }

    /***
     * 获取当前多少个items被选中了
     */
    public int getCheckedCount()
    {
        // Recounts on every call by walking the whole list. For example, three items with only the
        // second checked give 1.
        int currentCheckedCount = 0;

        for (int c = 0; c < items.size(); c++)
        {
            ChatItemStyle bean = items.get(c);
            if (bean.isChecked())
                currentCheckedCount++;
        }

        return currentCheckedCount;
    }

    public int getMaxCount()
    {
        return maxCount;
    }

}
