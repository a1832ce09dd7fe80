/*
 * Holds the content rows of a list: one ConfigBuilder supplies the item data and count, and an
 * ItemInfo list maps each view type to a layout and a ViewHolder class. The adapter reads
 * getItemCount and getItem for the data. createViewHolder then looks up the view type, inflates
 * its layout through the adapter and builds the holder by reflection. Activity and Fragment
 * adapters each have their own createViewHolder overload.
 */
package app.core.adapter.section.content;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import adapter.item.ItemInfo;
import app.cache.ConfigBuilder;

import syvelio.framework.adapter.MageAdapterForActivity;
import syvelio.framework.adapter.MageAdapterForFragment;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import java.util.ArrayList;

/**
 * 列表内容区：内容数据 (ConfigBuilder) 和内容行的视图类型 (视图类型 -> 布局 + ViewHolder)
 */
public class ContentSection
{
    /**
     * Searched in insertion order, so a view type registered twice resolves to its earlier entry.
     */
    public ArrayList<ItemInfo> types = new ArrayList<>();

    public ConfigBuilder data;

    /**
     * Replaces any earlier data source; only one is held.
     */
    public void addItem(ConfigBuilder data)
    {
        this.data = data;
    }

    public void addItem(int viewType, int layoutId, Class holderClass)
    {
        types.add(new ItemInfo(viewType, layoutId, holderClass));
    }

    public void addItem(int viewType, Class holderClass)
    {
        types.add(new ItemInfo(viewType, holderClass));
    }

    public void clear()
    {
        // Resets the data but keeps every registered view type.
        if (data != null) data.reset();
    }

    public Object getItem(int position)
    {
        // Requires addItem(ConfigBuilder) to have been called first.
        return data.getItem(position);
    }

    public int getItemCount()
    {
        return data == null ? 0 : data.getItemCount();
    }

    public ItemInfo getItemByViewType(int viewType)
    {
        for (int i = 0; i < types.size(); i++)
            if (types.get(i).getViewType() == viewType)
                return types.get(i);
        return null;
    }

    public MageViewHolderForActivity createViewHolder(MageAdapterForActivity adapter, ViewGroup parent, int viewType)
    {
        // viewType must have been registered through addItem for a layout to be found.
        ItemInfo info = getItemByViewType(viewType);
        View itemView = adapter.createItemView(parent, info.getLayoutId());
        try
        {
            // The holder class needs a public (Activity, View) constructor. If it is missing, or
            // the constructor throws, the reflective error comes out wrapped in an
            // IllegalStateException.
            return (MageViewHolderForActivity) info.getHolderClass().getConstructor(Activity.class, View.class).newInstance(adapter.getActivity(), itemView);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public MageViewHolderForFragment createViewHolder(MageAdapterForFragment adapter, ViewGroup parent, int viewType)
    {
        ItemInfo info = getItemByViewType(viewType);
        View itemView = adapter.createItemView(parent, info.getLayoutId());
        try
        {
            // Same rule as the Activity overload, with a public (Fragment, View) constructor.
            return (MageViewHolderForFragment) info.getHolderClass().getConstructor(Fragment.class, View.class).newInstance(adapter.getFragment(), itemView);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
