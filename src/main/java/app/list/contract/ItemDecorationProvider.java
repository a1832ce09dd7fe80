/*
 * Supplies the item decoration to add to a RecyclerView.
 */
package app.list.contract;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 装饰器提供者
 *
 */
public interface ItemDecorationProvider {

    RecyclerView.ItemDecoration getItemDecoration();
}
