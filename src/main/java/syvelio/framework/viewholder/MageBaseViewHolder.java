/*
 * Base RecyclerView holder that keeps the bound item and the root view and fixes the bind order.
 * setData stores the item, calls the onSetDataFinish hook, then calls loadData. Subclasses supply
 * the view lookup, data loading, resource lookups and image loading.
 */
package syvelio.framework.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MageBaseViewHolder<T>
        extends RecyclerView.ViewHolder {

    /**
     * 数据源
     */
    public T data;

    /**
     * 根视图
     */
    public View rootView;

    public MageBaseViewHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView;
    }

    /**
     * 获取数据
     */
    public T getData() {
        return data;
    }

    /**
     * 获取Item
     */
    public View getItemView() {
        return rootView;
    }

    public void setData(T data) {
        this.data = data;
        // The hook runs before loadData, so an override can prepare state that loadData then
        // reads; data is already set at this point.
        onSetDataFinish();
        loadData();
    }

    /**
     * 加载数据完毕的事件
     */
    public void onSetDataFinish() {
    }

    /**
     * 查找所有的View对象
     */
    public abstract void findViews();

    /**
     * 初始化数据
     */
    public abstract void loadData();

    /**
     * 获取颜色值
     */
    public abstract int getColor(@ColorRes int colorId);

    /**
     * 获取字符串
     */
    public abstract String getString(@StringRes int stringId);

    /**
     * 加载网络图片
     */
    public abstract void loadImage(@NonNull ImageView imageView,
                                   @NonNull String url);

    /**
     * 读取控件
     */
    public <V extends View> V findViewById(@IdRes int id) {
        // The search covers only this item's root view, and the result is cast to whatever V the
        // caller assigns it to.
        return rootView.findViewById(id);
    }
}
