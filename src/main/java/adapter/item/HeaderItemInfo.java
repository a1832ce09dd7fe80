/*
 * Marks an ItemInfo as a header entry; both constructors pass straight to ItemInfo.
 */
package adapter.item;

public class HeaderItemInfo extends ItemInfo
{
    public HeaderItemInfo(int viewType, Class holderClass)
    {
        super(viewType, holderClass);
    }

    public HeaderItemInfo(int viewType, int layoutId, Class holderClass)
    {
        super(viewType, layoutId, holderClass);
    }
}
