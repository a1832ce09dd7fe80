/*
 * Maps each data type code to a layout id and a holder class, and builds holders by reflection for
 * an adapter's regular data rows. Data counts and items come from the bound ConfigBuilder, so
 * setDataCache must be called before getDataCount or getData. createViewHolder looks up the pair
 * for a view type, inflates the layout through the adapter, and calls the holder's (Activity,
 * View) or (Fragment, View) constructor. Any reflective failure ends in a MageRuntimeException.
 */
package app.adapter.mapping;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import app.cache.ConfigBuilder;

import syvelio.framework.adapter.MageAdapterForActivity;
import syvelio.framework.adapter.MageAdapterForFragment;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.exceptions.MageRuntimeException;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class ViewHolderMapping
{
    // 数据源容器
    public ConfigBuilder dataCache;

    // 数据与ViewHolder的映射关系
    public HashMap<Integer, Pair<Integer,Class>> viewHolderMap;

    public ViewHolderMapping()
    {
        viewHolderMap = new HashMap<>();
    }

    /**
     * 绑定数据源
     * */
    public void setDataCache(ConfigBuilder cache)
    {
        dataCache = cache;
    }

    /**
     * 获取统计数据源的数量
     * */
    public int getDataCount()
    {
        // Throws NullPointerException if no data source has been bound yet.
        return dataCache.getItemCount();
    }

    /**
     * 通过数据源的postion，获取数据源内的数据
     * */
    public Object getData(int position)
    {
        return dataCache.getItem(position);
    }

    /**
     * 输入数据源item的类型，以及那个item类型对应的layout id和ViewHolder类
     * 他们之间的映射关系
     * */
    public void mapViewHolder(int dataType, int layoutId, Class holderClass)
    {
        // Mapping the same dataType again replaces the earlier pair.
        viewHolderMap.put(dataType,
                new Pair<Integer, Class>(layoutId, holderClass));
    }

    /**
     *  输入数据源item的类型，以及那个item类型对应的ViewHolder类
     * 他们之间的映射关系：layoutId 不用输入，系统自动从 holderClass 里寻找定义所有的变量名 LAYOUT_ID。
     * */
    public void mapViewHolder(int dataType, Class holderClass)
    {
        // Stays 0 when the holder class has no readable public LAYOUT_ID field, and that 0 is
        // still stored in the map.
        int layoutId = 0 ;

        try
        {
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

        viewHolderMap.put(dataType,
                new Pair<Integer, Class>(layoutId, holderClass));
    }

    /**
     * 检查相关配置
     * */
    public void checkConfig()
    {
        if(dataCache == null)
            throw new MageRuntimeException("请用 bindDataCache() 来设置数据源!");
        // The map is created in the constructor, so this only fails if the public field was later
        // set to null.
        if(viewHolderMap == null)
            throw new MageRuntimeException("请用 mappingViewHolder() 来设置相关ViewHolder!");
    }

    /**
     * Adapter For Activity
     * */
    public MageViewHolderForActivity createViewHolder(MageAdapterForActivity adapterForActivity, ViewGroup parent, int viewType)
    {
        // Returns null for an unmapped view type, and the next line then throws
        // NullPointerException on config.first.
        Pair<Integer, Class> config = viewHolderMap.get(viewType);

        // 生成对应的View
        View view = adapterForActivity.createItemView(parent, config.first);

        try
        {
            // The holder class needs a public (Activity, View) constructor. Any reflective failure
            // is printed and ends with the MageRuntimeException thrown below.
            return (MageViewHolderForActivity) config.second.getConstructor(Activity.class, View.class).newInstance(adapterForActivity.getActivity(), view);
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

        // Message includes the holder's class name so the failing mapping can be identified.
        throw new MageRuntimeException("无法创建 ViewHolder: " + config.second.getName());
    }

    /**
     * Adapter For Fragment
     * */
    public MageViewHolderForFragment createViewHolder(MageAdapterForFragment adapterForFragment, ViewGroup parent, int viewType)
    {
        Pair<Integer, Class> config = viewHolderMap.get(viewType);

        // 生成对应的View
        View view = adapterForFragment.createItemView(parent, config.first);

        try
        {
            // The holder class needs a public (Fragment, View) constructor; failures are handled
            // the same way as in the Activity overload.
            return (MageViewHolderForFragment) config.second.getConstructor(Fragment.class, View.class).newInstance(adapterForFragment.getFragment(), view);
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

        throw new MageRuntimeException("无法创建 ViewHolder: " + config.second.getName());
    }
}
