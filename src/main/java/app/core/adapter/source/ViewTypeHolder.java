/*
 * Supplies view types for content rows. Subclasses must implement getViewType, while header and
 * footer data are null unless overridden.
 */
package app.core.adapter.source;

/**
 * 列表的视图类型来源：内容行的视图类型，以及头部和尾部行的数据
 */
public abstract class ViewTypeHolder
{
    /**
     * 内容行的视图类型
     *
     * @param position 内容行的位置（不含头部）
     */
    public abstract int getViewType(int position);

    /**
     * 头部行的数据
     */
    public Object getHeaderData(int position)
    {
        return null;
    }

    /**
     * 尾部行的数据
     */
    public Object getFooterData(int position)
    {
        return null;
    }
}
