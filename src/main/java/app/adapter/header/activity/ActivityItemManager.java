/*
 * Keeps an ordered list of LayoutItem rows that sit at the end of a RecyclerView adapter, and maps
 * adapter positions onto them by counting back from the adapter's total. The adapter asks
 * isItemPosition and getItemTypeAt when it resolves a row's view type. It then asks
 * createViewHolder to look up the matching LayoutItem, inflate its layout through the adapter, and
 * build the holder by reflection. The Activity and Fragment overloads differ only in which owner
 * object is passed to the holder's constructor.
 */
package app.adapter.header.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.item.LayoutItem;

import syvelio.framework.adapter.MageAdapterForActivity;
import syvelio.framework.adapter.MageAdapterForFragment;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * 位于列表末尾的Item栏们的组装管理类:
 * 通过把需要为他们配备的ViewHolder和对应的LayoutID等信息打包到 LayoutItem 这个类内，
 * 并通过 item 栏的顺序，逐个存放到 ArrayList<LayoutItem> 数组内，供列表管理使用。
 * */
public class ActivityItemManager
{
    // 配置：存储Item 布局、holder信息集合的集合
    public ArrayList<LayoutItem> items = new ArrayList<>();

    public ActivityItemManager()
    {

    }

    /**
     * 向配置中添加Item布局和holder信息
     * */
    public void addItem(LayoutItem i)
    {
        items.add(i);
    }

    /**
     * 获取配置中Item的数量
     * */
    public int getItemCount()
    {
        // Returns 0 when the public items field has been set to null from outside.
        return items == null ? 0 : items.size();
    }

    /**
     * Linear scan in list order that stops at the first LayoutItem whose type matches.
     */
    public boolean containsItemType(int type)
    {
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getItemType() == type)
                return true;
        return false;
    }

    /**
     * position is an index into items, not an adapter position, and it must be below
     * getItemCount(), or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(RecyclerView.Adapter adapter, int position)
    {
        if (items == null || items.size() == 0)
            return;

        // start is computed before items.remove so that both counts still include the row being
        // removed; with 12 adapter rows and 2 items, start is 10 and removing index 1 notifies row
        // 11.
        if (adapter == null || position < 0)
            return;
        // 计算这些Item在Adapter中的起始位置
        int start = adapter.getItemCount() - getItemCount();
        // 移除操作
        items.remove(position);
        // 通知RecyclerView
        adapter.notifyItemRemoved(start + position);
    }

    /**
     * 配置中是否有Item任意一条布局
     * */
    public boolean hasItems()
    {
        // 在配置中是否有至少一条Item的布局
        return getItemCount() > 0;
    }

    /**
     * These rows fill the last getItemCount() positions: with adapterItemCount 10 and 3 items,
     * positions 7, 8 and 9 return true.
     */
    public boolean isItemPosition(int adapterItemCount, int position)
    {
        // 先确保是否配置了列表Item，再确保当前的position是否位于这些Item所在的区域内
        return hasItems() && position >= (adapterItemCount - getItemCount());
    }

    public int getItemTypeAt(int adapterItemCount, int position)
    {
        // Turns the adapter position into an index into items; with adapterItemCount 10, 3 items
        // and position 8, c is 8 - 7 = 1.
        int c = position - (adapterItemCount - getItemCount());
        return items.get(c).getItemType();
    }

    /**
     * Returns the first item with the given type, or null; createViewHolder uses the result
     * without checking it, so viewType must already be registered.
     */
    public LayoutItem findItemByType(int type)
    {
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getItemType() == type)
                return items.get(i);
        return null;
    }

    /**
     * adapterForActivity
     * */
    public MageViewHolderForActivity createViewHolder(MageAdapterForActivity adapterForActivity, ViewGroup parent, int viewType)
    {
        // 寻找出ItemType对应的
        LayoutItem headerItem = findItemByType(viewType);

        // 生成Item的View
        View headerView = adapterForActivity.createItemView(parent, headerItem.getLayoutId());

        try
        {
            // The holder class needs a public (Activity, View) constructor.
            return (MageViewHolderForActivity) headerItem.getHolderClass().getConstructor(Activity.class, View.class).newInstance(adapterForActivity.getActivity(), headerView);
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

        // Reached only after one of the reflective failures above was printed, so the adapter
        // receives null instead of a holder.
        return null;
    }

    /**
     * adapterForFragment
     * */
    public MageViewHolderForFragment createViewHolder(MageAdapterForFragment adapterForFragment, ViewGroup parent, int viewType)
    {
        // 寻找出ItemType对应的
        LayoutItem headerItem = findItemByType(viewType);

        // 生成Item的View
        View headerView = adapterForFragment.createItemView(parent, headerItem.getLayoutId());

        try
        {
            // The holder class needs a public (Fragment, View) constructor; on any reflective
            // failure this overload also returns null.
            return (MageViewHolderForFragment) headerItem.getHolderClass().getConstructor(Fragment.class, View.class).newInstance(adapterForFragment.getFragment(), headerView);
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

        return null;
    }

    /**
     * Currently does nothing and holds no resources.
     */
    public void release()
    {

    }
}
