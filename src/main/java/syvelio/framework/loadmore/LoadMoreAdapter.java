/*
 * Wraps a RecyclerView adapter and appends at most one footer row after its items. View types,
 * holders and binds for inner positions go straight to the wrapped adapter; the wrapper handles
 * only the last position itself. The chained flags decide whether the footer exists and which
 * layout it shows. setHintLayout, setLoadMoreEnabled and setShowNoMoreHint notify the list, while
 * setFooterLayout and setAutoLoad take effect only the next time the footer is bound. The listener
 * gets the footer holder and reports back through setLoadState.
 */
package syvelio.framework.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 给列表适配器加上"加载更多"尾部的包装适配器
 * <p/>
 * 尾部在可加载时显示加载布局 (footer)，没有更多时显示提示布局 (hint)；
 * 尾部出现在屏幕上时回调 OnLoadMoreListener.onLoadMore
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * View type of the footer row. It must differ from every type the wrapped adapter returns,
     * because onCreateViewHolder tells the footer apart by this value alone.
     */
    public static final int TYPE_LOAD_MORE = -0x4c4d;

    /**
     * 加载更多的监听者
     */
    public interface OnLoadMoreListener
    {
        void onLoadMore(LoadMoreHolder holder);
    }

    /**
     * 尾部的 ViewHolder；加载完成后用 setLoadState 决定是否还能继续加载
     */
    public class LoadMoreHolder extends RecyclerView.ViewHolder
    {
        public LoadMoreHolder(@NonNull View itemView)
        {
            super(itemView);
        }

        /**
         * Calls the outer adapter's setLoadMoreEnabled. False swaps the footer for the hint layout
         * or drops the row, true brings the loading footer back, and either way the whole list is
         * notified.
         */
        public void setLoadState(boolean loadMoreEnabled)
        {
            setLoadMoreEnabled(loadMoreEnabled);
        }
    }

    public RecyclerView.Adapter inner;
    /**
     * A layout id of 0 means none. A zero footerLayout leaves an empty frame in the row, while a
     * zero hintLayout removes the row once loading is off.
     */
    public int footerLayout;
    public int hintLayout;
    public boolean loadMoreEnabled = true;
    public boolean showNoMoreHint = false;
    public boolean autoLoad = true;
    public OnLoadMoreListener listener;

    public LoadMoreAdapter(@NonNull RecyclerView.Adapter inner)
    {
        this.inner = inner;
        // Relays inner changes at the same positions. This works because the footer always sits
        // after every inner item, so inner positions and wrapper positions line up.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount)
            {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload)
            {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount)
            {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount)
            {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
            {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    /**
     * 被包装的列表适配器
     */
    public RecyclerView.Adapter getOriginalAdapter()
    {
        return inner;
    }

    public static LoadMoreAdapter with(@NonNull RecyclerView.Adapter inner)
    {
        return new LoadMoreAdapter(inner);
    }

    public LoadMoreAdapter setFooterLayout(@LayoutRes int layout)
    {
        this.footerLayout = layout;
        return this;
    }

    public LoadMoreAdapter setHintLayout(@LayoutRes int layout)
    {
        this.hintLayout = layout;
        notifyDataSetChanged();
        return this;
    }

    public LoadMoreAdapter setLoadMoreEnabled(boolean enabled)
    {
        this.loadMoreEnabled = enabled;
        notifyDataSetChanged();
        return this;
    }

    public boolean isLoadMoreEnabled()
    {
        return loadMoreEnabled;
    }

    public LoadMoreAdapter setShowNoMoreHint(boolean show)
    {
        this.showNoMoreHint = show;
        notifyDataSetChanged();
        return this;
    }

    /**
     * 尾部出现时是否自动回调 onLoadMore；否则点击尾部时回调
     */
    public LoadMoreAdapter setAutoLoad(boolean autoLoad)
    {
        this.autoLoad = autoLoad;
        return this;
    }

    public LoadMoreAdapter setOnLoadMoreListener(OnLoadMoreListener listener)
    {
        this.listener = listener;
        return this;
    }

    public LoadMoreAdapter attachTo(@NonNull RecyclerView recyclerView)
    {
        recyclerView.setAdapter(this);
        return this;
    }

    public boolean hasFooter()
    {
        // Example: loadMoreEnabled false, showNoMoreHint true and hintLayout 0 give false, so
        // getItemCount equals the inner count.
        return loadMoreEnabled || (showNoMoreHint && hintLayout != 0);
    }

    @Override
    public int getItemCount()
    {
        return inner.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position)
    {
        // The footer sits at index inner.getItemCount(). With 10 inner items it is position 10,
        // which only exists when getItemCount returned 11.
        if (position == inner.getItemCount())
            return TYPE_LOAD_MORE;
        return inner.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        if (viewType == TYPE_LOAD_MORE)
            return new LoadMoreHolder(new FrameLayout(parent.getContext()));
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        if (!(holder instanceof LoadMoreHolder))
        {
            inner.onBindViewHolder(holder, position);
            return;
        }
        final LoadMoreHolder footer = (LoadMoreHolder) holder;
        FrameLayout box = (FrameLayout) footer.itemView;
        // A recycled frame may still hold the previous layout; clearing it first stops inflations
        // from stacking up.
        box.removeAllViews();
        int layout = loadMoreEnabled ? footerLayout : hintLayout;
        if (layout != 0)
            LayoutInflater.from(box.getContext()).inflate(layout, box, true);
        // With loading off (hint shown) or no listener set, the row is display-only.
        if (!loadMoreEnabled || listener == null)
            return;
        // Auto mode fires once per bind, so each rebind of the footer, for example after
        // setLoadState(true), is followed by another onLoadMore.
        if (autoLoad)
            // 绑定过程中不能改动列表，放到下一帧回调
            box.post(new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onLoadMore(footer);
                }
            });
        else
            box.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onLoadMore(footer);
                }
            });
    }
}
