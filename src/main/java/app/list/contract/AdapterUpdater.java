/*
 * Declares operations for attaching a RecyclerView, its layout manager and a MageAdapter, and for
 * signaling data changes by single position or by range. The notify methods mirror
 * RecyclerView.Adapter's notification calls, including payload variants for partial item updates;
 * each implementation decides how a call reaches its adapter.
 */
package app.list.contract;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.MageAdapter;

/**
 * RecyclerView 的更新器
 *
 */
public interface AdapterUpdater {

    void notifyDataChanged();

    void notifyItemChanged(int aPosition);

    void notifyItemRangeChanged(int aStartPosition, int aItemCount);

    void notifyItemRangeChangedWithPayload(int aStartPosition, int aItemCount, Object aPayload);

    void notifyItemChangedWithPayload(int aPosition, Object aPayload);

    void setLayoutManager(@NonNull RecyclerView.LayoutManager aLayoutManager);

    void setLayoutManagerAndAdapter(@NonNull RecyclerView.LayoutManager aLayoutManager, @NonNull MageAdapter aAdapter);

    void setRecyclerView(RecyclerView aRecyclerView);

    void setAdapter(MageAdapter aAdapter);

    void clearData();

    void notifyItemInserted(int position);
    void notifyItemRangeInserted(int positionStart, int itemCount);
    void notifyItemRemoved(int position);
    void notifyItemRangeRemoved(int positionStart, int itemCount);
    void notifyItemMoved(int fromPosition, int toPosition);
}
