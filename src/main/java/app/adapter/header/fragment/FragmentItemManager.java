/*
 * Keeps an ordered list of LayoutItem header rows that occupy the first positions of a
 * RecyclerView adapter, so an item's index in the list equals its adapter position. The adapter
 * asks isItemPosition and getItemTypeAt when it resolves a row's view type. It then asks
 * createViewHolder to inflate the row's layout and build its holder by reflection. Unlike the
 * trailing-row manager, a reflective failure here ends in an IllegalStateException rather than a
 * null holder.
 */
package app.adapter.header.fragment;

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
 * RecyclerView在Header&Footer的情况下，有关于Header布局的管理：
 * 通过把需要为他们配备的ViewHolder和对应的LayoutID等信息打包到 LayoutItem 这个类内，
 * 并通过 head 的顺序，逐个存放到 ArrayList<LayoutItem> 数组内，供HEADER数据项管理使用。
 * */
public class FragmentItemManager
{
    // 配置：存储Item 布局、holder信息集合的集合
    public ArrayList<LayoutItem> items = new ArrayList<>();

    public FragmentItemManager()
    {

    }

    /**
     * 向配置中添加Header布局和holder信息
     * */
    public void addItem(LayoutItem i)
    {
        items.add(i);
    }

    /**
     * 获取配置中Header的数量
     * */
    public int getItemCount()
    {
        // Returns 0 when the public items field has been set to null from outside.
        return items == null ? 0 : items.size();
    }

    /**
     * Linear scan in list order that stops at the first matching type.
     */
    public boolean containsItemType(int type)
    {
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getItemType() == type)
                return true;
        return false;
    }

    public void removeItem(RecyclerView.Adapter adapter, int position)
    {
        // Positions outside 0 to size-1 and a null adapter are ignored without effect. Because
        // headers start at adapter row 0, the list index is passed unchanged to notifyItemRemoved.
        if (adapter == null || position < 0 || items == null || position >= items.size())
            return;
        // 移除操作
        items.remove(position);
        // 通知RecyclerView
        adapter.notifyItemRemoved(position);
    }

    /**
     * 配置中是否有Header任意一条布局
     * */
    public boolean hasItems()
    {
        // 在配置中是否有至少一条Header的布局
        return getItemCount() > 0;
    }

    /**
     * adapterItemCount is not used, because headers always start at row 0: with 2 headers, only
     * positions 0 and 1 return true.
     */
    public boolean isItemPosition(int adapterItemCount, int position)
    {
        // 先确保是否配置了列表头，再确保当前的position是否位于列表头的区域内
        return hasItems() && position < getItemCount();
    }

    public int getItemTypeAt(int position)
    {
        // position is used directly as the list index, so callers must first confirm it with
        // isItemPosition.
        return items.get(position).getItemType();
    }

    /**
     * Returns the first item with the given type, or null; createViewHolder dereferences the
     * result, so viewType must be registered.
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

        // 生成一个头View出来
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

        // Reached only when a reflective step threw. The caller receives an exception.
        throw new IllegalStateException("Cannot create header view holder for type " + viewType + ": " + headerItem.getHolderClass());
    }

    /**
     * adapterForFragment
     * */
    public MageViewHolderForFragment createViewHolder(MageAdapterForFragment adapterForFragment, ViewGroup parent, int viewType)
    {
        // 寻找出ItemType对应的
        LayoutItem headerItem = findItemByType(viewType);

        // 生成一个头View出来
        View headerView = adapterForFragment.createItemView(parent, headerItem.getLayoutId());

        try
        {
            // The holder class needs a public (Fragment, View) constructor.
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

        // Reached only when a reflective step threw. The caller receives an exception.
        throw new IllegalStateException("Cannot create header view holder for type " + viewType + ": " + headerItem.getHolderClass());
    }

    /**
     * Currently does nothing.
     */
    public void release()
    {

    }
}
