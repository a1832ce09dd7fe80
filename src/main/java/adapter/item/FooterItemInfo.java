/*
 * Marks an ItemInfo as a footer entry; both constructors pass straight to ItemInfo.
 */
package adapter.item;

public class FooterItemInfo extends ItemInfo
{
    public FooterItemInfo(int viewType, Class holderClass)
    {
        super(viewType, holderClass);
    }

    public FooterItemInfo(int viewType, int layoutId, Class holderClass)
    {
        super(viewType, layoutId, holderClass);
    }
}
