/*
 * Fragment-hosted form of the template-014 holder. A TitleArrowHolder with this class as its
 * callback is handed the item view in findViews and redraws through refreshViews in loadData.
 */
package com.syvelio.ui.viewholders.template014;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;

import d.j.a.m.titlearrow.callback.TitleArrowCallback;
import d.j.a.m.titlearrow.holder.TitleArrowHolder;

public abstract class ViewHolder014F<T1, T2> extends MageViewHolderForFragment<T1, T2> implements TitleArrowCallback {

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_014;

    public TitleArrowHolder presenter;

    /**
     * 构造方法
     *
     * @param fragment : Fragment对象
     * @param itemView : 条目View
     */
    public ViewHolder014F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    /**
     * Builds the holder on first use and reuses it afterwards; assigning null to the public field
     * makes the next call build a fresh one.
     */
    private TitleArrowHolder getPresenter(){
        if(presenter == null)
            presenter = new TitleArrowHolder(this);
        return presenter;
    }

    @Override
    public void findViews() {
        getPresenter().bindViews(getItemView());
    }

    @Override
    public void loadData() {
        getPresenter().refreshViews();
    }
}
