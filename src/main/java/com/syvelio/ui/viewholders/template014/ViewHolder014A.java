/*
 * Binds a template-014 list item inside an Activity by delegating to a TitleArrowHolder, which
 * uses this class as its TitleArrowCallback. findViews gives it the item view and loadData calls
 * its refreshViews.
 */
package com.syvelio.ui.viewholders.template014;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;

import d.j.a.m.titlearrow.callback.TitleArrowCallback;
import d.j.a.m.titlearrow.holder.TitleArrowHolder;

public abstract class ViewHolder014A<T1, T2> extends MageViewHolderForActivity<T1, T2> implements TitleArrowCallback {

    /**
     * Shared with ViewHolder014F, so both hosts use one layout resource.
     */
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_014;

    public TitleArrowHolder presenter;

    /**
     * 构造方法
     *
     * @param activity : Activity对象
     * @param itemView : 条目View
     */
    public ViewHolder014A(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    /**
     * Lazily creates a single TitleArrowHolder; being private, it leaves the public presenter
     * field as the only way subclasses can reach the holder.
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
