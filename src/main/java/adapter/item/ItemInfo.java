/*
 * Describes one row kind: the view type it answers to, the holder class to instantiate and the
 * layout to inflate. The layout id is either passed in or read from the holder class's public
 * LAYOUT_ID field.
 */
package adapter.item;

import java.lang.reflect.Field;

/**
 * 列表项的 ItemInfo，里面记录当前的列表项各种信息
 */
public class ItemInfo
{
    /**
     * 这个列表项对应的 ViewType
     */
    public int viewType = 0;

    /**
     * 这个列表项对应的 ViewHolder Class
     */
    public Class holderClass = null;

    /**
     * 这个列表项对应的布局 ID
     */
    public int layoutId = 0;

    /**
     * A missing or inaccessible LAYOUT_ID is printed and leaves the layout id at 0. getField finds
     * public fields only, inherited ones included, and a null holderClass throws
     * NullPointerException here.
     */
    public ItemInfo(int viewType, Class holderClass)
    {
        this.viewType = viewType;
        this.holderClass = holderClass;

        int layoutId = 0;

        try
        {
            Field field = this.holderClass.getField("LAYOUT_ID");
            // The object argument is ignored for a static field, so LAYOUT_ID must be static and
            // int-convertible; otherwise getInt throws an uncaught IllegalArgumentException.
            layoutId = field.getInt(this.holderClass);

        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }

        setLayoutId(layoutId);
    }

    public ItemInfo(int viewType, int layoutId, Class holderClass)
    {
        this.viewType = viewType;
        this.layoutId = layoutId;
        this.holderClass = holderClass;
    }

    /**
     * 设置布局ID
     */
    public void setLayoutId(int layoutId)
    {
        this.layoutId = layoutId;
    }

    /**
     * 设置 ViewType
     */
    public void setViewType(int viewType)
    {
        this.viewType = viewType;
    }

    /**
     * 获取 ViewType
     */
    public int getViewType()
    {
        return viewType;
    }

    /**
     * 获取 holderClass
     */
    public Class getHolderClass()
    {
        return holderClass;
    }

    /**
    * 获取布局ID
    */
    public int getLayoutId()
    {
        return layoutId;
    }

    /**
     * 设置 HolderClass
     */
    public void setHolderClass(Class holderClass)
    {
        this.holderClass = holderClass;
    }
}
