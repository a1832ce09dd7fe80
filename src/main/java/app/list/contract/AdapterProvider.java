/*
 * Supplies the adapter and layout manager a RecyclerView is set up with.
 */
package app.list.contract;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter 提供者
 *
 */
public interface AdapterProvider {

    RecyclerView.Adapter getAdapter();

    RecyclerView.LayoutManager getLayoutManager();
}
