/*
 * Keeps an ordered list of ItemInfo entries whose indexes are used directly as adapter positions,
 * so the entries fill the head of the adapter's rows. A view type resolves to the first entry that
 * carries it. The createViewHolder overloads inflate that entry's layout through the adapter, then
 * construct the holder class reflectively with the Activity or Fragment the adapter exposes.
 */
package adapter.fragment;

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

public class FragmentItemManager
{
    /**
     * 记录所有的列表项信息
     */
    public ArrayList<ItemInfo> items = null;

    public FragmentItemManager()
    {
        items = new ArrayList<>();
    }

    public void addItem(ItemInfo info)
    {
        items.add(info);
    }

    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    public boolean hasViewType(int viewType)
    {
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i).getViewType() == viewType)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The removed index is notified unchanged, with no offset. Out-of-range positions, a null
     * adapter or a null list return without notifying.
     */
    public void removeItem(RecyclerView.Adapter adapter, int position)
    {
        if (adapter == null || position < 0 || items == null || position >= items.size())
            return;

        items.remove(position);
        adapter.notifyItemRemoved(position);
    }

    /**
     * Position is used as the list index with no offset and no bounds check, so check it with
     * isValidPosition first.
     */
    public int getViewTypeAt(int position)
    {
        return items.get(position).getViewType();
    }

    public boolean hasItems()
    {
        return getItemCount() > 0;
    }

    /**
     * 返回指定 ViewType 对应的 ItemInfo
     */
    public ItemInfo getItemByViewType(int viewType)
    {
        // The first match wins when view types repeat; an unknown type gives null.
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getViewType() == viewType)
                return items.get(i);

        return null;
    }

    /**
     * False when the list is empty or position reaches the entry count. With 3 entries, position 2
     * gives true and position 3 gives false.
     */
    public boolean isValidPosition(int totalCount, int position)
    {
        if (!hasItems() || position >= getItemCount())
            return false;

        return true;
    }

    /**
     * The holder class needs a public (Activity, View) constructor. Failures are printed and an
     * IllegalStateException is thrown. An unknown viewType throws NullPointerException.
     */
    public MageViewHolderForActivity createViewHolder(MageAdapterForActivity adapter, ViewGroup parent, int viewType)
    {
        ItemInfo itemInfo = getItemByViewType(viewType);

        // The row view is inflated from the entry's layout id before reflection runs, so a failed
        // holder still costs an inflation.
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

        throw new IllegalStateException("Cannot create view holder for type " + viewType + ": " + itemInfo.getHolderClass());
    }

    /**
     * Same steps as the Activity overload, but this one needs a public (Fragment, View)
     * constructor and passes adapter.getFragment(). Failures are printed and an
     * IllegalStateException follows.
     */
    public MageViewHolderForFragment createViewHolder(MageAdapterForFragment adapter, ViewGroup parent, int viewType)
    {
        ItemInfo itemInfo = getItemByViewType(viewType);

        View itemView = adapter.createItemView(parent, itemInfo.getLayoutId());

        try
        {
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

        // Reached only after one of the caught reflection failures was printed.
        throw new IllegalStateException("Cannot create view holder for type " + viewType + ": " + itemInfo.getHolderClass());
    }

    public void release()
    {

    }
}
