package syvelio.framework.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 自定义Adapter基类，继承自RecyclerView.Adapter
 */

public abstract class MageAdapter<T> extends RecyclerView.Adapter
{
    // -------------------------------------------------------------
    // 变量区

    /**
     * 适配器持有的数据条目
     */
    public ArrayList<T> items = new ArrayList<T>();

    // -------------------------------------------------------------
    // 方法区

    /**
     * 方法：创建Item的View
     *
     * @param parent       - ViewGrup
     * @param itemLayoutId - int
     * @return view
     */
    public abstract View createItemView(@NonNull ViewGroup parent, @LayoutRes int itemLayoutId);

    /**
     * 方法：添加创建的每一项到items中
     *
     * @param item - T
     */
    public void addItem(T item)
    {
        // Only changes the list; no change notification is sent to RecyclerView here.
        items.add(item);
    }

    /**
     * 方法：添加常规的数据Item
     *
     * @param newItems - ArrayList<T>
     */
    public void addItems(ArrayList<T> newItems)
    {
        items.addAll(newItems);
    }

    public void setItems(ArrayList<T> items)
    {
        // Stores the given reference, not a copy, so the caller's list and this adapter share
        // later additions and clears.
        this.items = items;
    }

    /**
     * 构造方法
     *
     * @param items - ArrayList
     */
    public MageAdapter(@NonNull ArrayList items)
    {
        // The raw ArrayList is stored as is, with no check of its element types.
        setItems(items);
    }

    public MageAdapter()
    {
    }

    /**
     * 方法：返回Items
     *
     * @return items
     */
    public ArrayList<T> getItems()
    {
        return items;
    }

    /**
     * 方法：获取数据条目数量
     *
     * @return 数据源条目数量
     */
    public int getDataSize()
    {
        // Guards against null because setItems accepts any reference; a null or empty list both
        // report 0.
        if (items != null && items.size() > 0)
            return items.size();

        return 0;
    }

    /**
     * 方法：获取指定Position值的Item值
     *
     * @param index - int
     * @return T
     */
    public T getItem(int index)
    {
        // Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
        return items.get(index);
    }

    /**
     * 清空Adapter
     */
    public void clear()
    {
        items.clear();
    }
}
