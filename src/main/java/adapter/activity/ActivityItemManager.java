/*
 * Keeps an ordered list of ItemInfo entries that sit at the tail of an adapter's rows. Each
 * position method subtracts the adapter's total minus this list's size to get an index into the
 * list. A view type maps to the first entry that carries it. The createViewHolder overloads
 * inflate that entry's layout through the adapter and then build its holder class by reflection.
 */
package adapter.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import adapter.item.ItemInfo;

import syvelio.framework.adapter.MageAdapterForActivity;
import syvelio.framework.adapter.MageAdapterForFragment;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class ActivityItemManager
{
    /**
     * 记录所有的列表项信息
     */
    public ArrayList<ItemInfo> items = new ArrayList<>();

    public ActivityItemManager()
    {

    }

    public void addItem(ItemInfo info)
    {
        items.add(info);
    }

    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    public boolean hasItems()
    {
        return getItemCount() > 0;
    }

    /**
     * Position is an index into this list, not an adapter position, and the notified adapter
     * position adds the rows ahead of the tail. Example: the adapter reports 10 rows and the list
     * holds 2, so position 1 gives offset 8 and the adapter is notified at 9.
     */
    public void removeItem(RecyclerView.Adapter adapter, int position)
    {
        if (items == null || items.size() == 0 || adapter == null || position < 0)
            return;

        // The offset is read before the removal, while this list still has its old size.
        int itemCount = adapter.getItemCount() - getItemCount();
        items.remove(position);

        // 通知视图
        adapter.notifyItemRemoved(itemCount + position);
    }

    public boolean hasViewType(int viewType)
    {
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getViewType() == viewType)
                return true;

        return false;
    }

    /**
     * True when the list is non-empty and position is at or after the first tail row. Example:
     * with itemCount 10 and 2 entries, positions 8 and 9 give true and 7 gives false.
     */
    public boolean isFooterPosition(int itemCount, int position)
    {
        if (!hasItems() || position < (itemCount - getItemCount()))
            return false;

        return true;
    }

    /**
     * 返回指定 ViewType 对应的 ItemInfo
     */
    public ItemInfo getItemByViewType(int viewType)
    {
        // Linear scan in which the first added entry wins when view types repeat; an unknown type
        // gives null.
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getViewType() == viewType)
                return items.get(i);

        return null;
    }

    /**
     * Converts an adapter position to a list index by dropping the rows ahead of the tail. With
     * itemCount 10 and 2 entries, position 9 gives index 1; positions before the tail give a
     * negative index, which List.get rejects.
     */
    public int getViewTypeAt(int itemCount, int position)
    {
        position = position - (itemCount - getItemCount());

        return items.get(position).getViewType();
    }

    /**
     * The holder class needs a public (Activity, View) constructor. Reflection failures are
     * printed and an IllegalStateException is thrown. An unknown viewType throws
     * NullPointerException at getLayoutId().
     */
    public MageViewHolderForActivity createViewHolder(MageAdapterForActivity adapter, ViewGroup parent, int viewType)
    {
        ItemInfo itemInfo = getItemByViewType(viewType);

        // The row view is inflated from the entry's layout id before reflection runs, so it is
        // created even when building the holder then fails.
        View itemView = adapter.createItemView(parent, itemInfo.getLayoutId());

        try
        {
            // getConstructor finds public constructors only, with parameter types matching
            // exactly.
            Constructor constructor = itemInfo.getHolderClass().getConstructor(Activity.class, View.class);

            MageViewHolderForActivity holder = (MageViewHolderForActivity) constructor.newInstance(adapter.getActivity(), itemView);

            return holder;
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }

        // Reached only after one of the four caught reflection failures was printed.
        throw new IllegalStateException("Cannot create view holder for type " + viewType + ": " + itemInfo.getHolderClass());
    }

    /**
     * This variant looks up a (Fragment, View) constructor, like FragmentItemManager.
     */
    public MageViewHolderForFragment createViewHolder(MageAdapterForFragment adapter, ViewGroup parent, int viewType)
    {
        ItemInfo itemInfo = getItemByViewType(viewType);

        View itemView = adapter.createItemView(parent, itemInfo.getLayoutId());

        try
        {
            // Needs a public constructor taking exactly Fragment and View; the holder receives
            // adapter.getFragment().
            Constructor constructor = itemInfo.getHolderClass().getConstructor(Fragment.class, View.class);

            MageViewHolderForFragment holder = (MageViewHolderForFragment) constructor.newInstance(adapter.getFragment(), itemView);

            return holder;
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }

        throw new IllegalStateException("Cannot create view holder for type " + viewType + ": " + itemInfo.getHolderClass());
    }

    public void release()
    {

    }
}
