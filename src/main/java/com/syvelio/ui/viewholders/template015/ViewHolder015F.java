/*
 * Fragment counterpart of ViewHolder015A on the same template-015 layout. A TextArrowHolder, built
 * with this class as its callback, gets the item view in findViews and is redrawn by refreshViews
 * in loadData.
 */
package com.syvelio.ui.viewholders.template015;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;

import d.j.a.m.textarrow.callback.TextArrowCallback;
import d.j.a.m.textarrow.holder.TextArrowHolder;

public abstract class ViewHolder015F<T1, T2> extends MageViewHolderForFragment<T1, T2> implements TextArrowCallback {

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_015;

    public TextArrowHolder mPresenter;

    /**
     * 构造方法
     * @param fragment : Fragment对象
     * @param itemView : 条目View
     */
    public ViewHolder015F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        getPresenter().bindViews(getItemView());
    }

    /**
     * Creates the holder only when mPresenter is null, so findViews and loadData work on the same
     * instance.
     */
    public TextArrowHolder getPresenter(){
        if(mPresenter == null)
            mPresenter = new TextArrowHolder(this);
        return mPresenter;
    }

    @Override
    public void loadData() {
        getPresenter().refreshViews();
    }

}
