/*
 * Fragment-hosted counterpart of ViewHolder012A, using the same template-012 layout. An
 * ImageHolder does the view work and takes this class as its callback; findViews gives it the item
 * view and loadData has it refresh.
 */
package com.syvelio.ui.viewholders.template012;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;

import app.ui.image.callback.ImageCallback;
import app.ui.image.holder.ImageHolder;

public abstract class ViewHolder012F<T1, T2> extends MageViewHolderForFragment<T1, T2> implements ImageCallback {

    /**
     * Same layout resource as ViewHolder012A, so Activity and Fragment screens show this item
     * identically.
     */
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_012;

    public ImageHolder presenter;

    /**
     * 构造方法
     * @param fragment : Fragment对象
     * @param itemView : 条目View
     */
    public ViewHolder012F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        getPresenter().bindViews(itemView);
    }

    /**
     * Builds the holder lazily, so findViews and loadData share one instance whatever their order.
     */
    public ImageHolder getPresenter(){
        if(presenter == null)
            presenter = new ImageHolder(this);
        return presenter;
    }

    @Override
    public void loadData() {
        getPresenter().refresh();
    }

}
