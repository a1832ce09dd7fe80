/*
 * Turns the last adapter position into a load-more slot. Every other position gets TYPE_ITEM and
 * is created and bound by the subclass, while the last one gets an empty placeholder view and is
 * never bound. The subclass still supplies getItemCount, and the slot is whatever position that
 * count ends on. That count must therefore include one extra slot, or the last data row is
 * replaced by the placeholder.
 */
package syvelio.framework.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class MageAdapterForActivityLoadMore<T> extends MageAdapterForActivity<T>
{
    // ----------------------- ViewType
    public final static int TYPE_ITEM = -876;
    public final static int TYPE_LOAD_MORE = -765;

    // -----------------------------------
    // 方法区

    /**
     * 方法：定义条目类型的规则，最后一个条目的类型为TYPE_LOAD_MORE，其余为TYPE_ITEM。
     *
     * @param position - int
     * @return int
     */
    @Override
    public int getItemViewType(int position)
    {
        // With getItemCount() of 5, positions 0 to 3 are TYPE_ITEM and position 4 is
        // TYPE_LOAD_MORE. With a count of 0, no position reaches this.
        return position == (getItemCount() - 1) ? TYPE_LOAD_MORE : TYPE_ITEM;
    }

    /**
     * 方法：通过判断条目类型，绑定ViewHolder
     *
     * @param holder   - RecyclerView.ViewHolder
     * @param position - int
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // 根据条目类型，灵活绑定
        if (getItemViewType(position) != TYPE_LOAD_MORE)
            bindItemViewHolder(holder, position);
    }

    /**
     * 方法：创建RecyclerView.ViewHolder
     *
     * @param parent    - ViewGroup
     * @param viewType - int
     * @return RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass wrapping a bare
        // View with no content. Because every other row shares TYPE_ITEM, createItemViewHolder
        // always receives that one value.
        if (viewType == TYPE_LOAD_MORE)
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        else
            return createItemViewHolder(parent, viewType);
    }

    // -----------------------------------
    // 供子类重构

    /**
     * 方法：供子类重构，创建ViewHolder
     *
     * @param parent   - ViewGroup
     * @param viewType - int
     * @return RecyclerView.ViewHolder
     */
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 方法：供子类重构，绑定ViewHolder
     *
     * @param holder   - RecyclerView.ViewHolder
     * @param position - int
     */
    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    // -----------------------------------
    // 构造方法

    public MageAdapterForActivityLoadMore(@NonNull Activity activity)
    {
        super(activity);
    }

    public MageAdapterForActivityLoadMore(@NonNull Activity activity, @NonNull ArrayList<T> items)
    {
        super(activity, items);
    }

}
