/*
 * Describes one kind of RecyclerView row as a view-type code, a layout resource id and a holder
 * class. The layout id is either given directly or read from the holder's public LAYOUT_ID field.
 */
package app.adapter.item;

/**
 * RecyclerView中，用于描述每一个列表item数据的类
 * */
public class LayoutItem
{
    // ViewHolder类
    public Class holderClass;

    // Item 的Layout ID
    public int layoutId;

    // Item的类型
    public int itemType;

    /**
     * 通过输入itemType和Layout ID构造Item数据
     * */
    public LayoutItem(int itemType, int layoutId, Class holderClass)
    {
        this.itemType = itemType;
        this.layoutId = layoutId;
        this.holderClass = holderClass;
    }

    /**
     * 通过输入Item 类型 和 holder类的class，自己去holder类的 LAYOUT_ID 这个变量里取 layoutid：
     * public static final int LAYOUT_ID = R.layout.example_viewholder_notification;
     * */
    public LayoutItem(int itemType, Class holderClass)
    {
        this.itemType = itemType;
        this.holderClass = holderClass;

        // Stays 0 when the holder class has no public LAYOUT_ID field or the field cannot be read;
        // both failures are only printed.
        int layoutId = 0 ;

        try
        {
            // getField also finds public fields inherited from superclasses; for a static field
            // the object argument to getInt is ignored.
            layoutId = holderClass.getField("LAYOUT_ID").getInt(holderClass);
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }

        // Runs in both the success and the failure case, so layoutId ends up as either the field's
        // value or 0.
        setLayoutId(layoutId);
    }

    public void setLayoutId(int layoutId)
    {
        this.layoutId = layoutId;
    }

    public void setItemType(int itemType)
    {
        this.itemType = itemType;
    }

    public int getItemType()
    {
        return itemType;
    }


    public Class getHolderClass()
    {
        return holderClass;
    }

    public void setHolderClass(Class holderClass)
    {
        this.holderClass = holderClass;
    }

    public int getLayoutId()
    {
        return layoutId;
    }
}
