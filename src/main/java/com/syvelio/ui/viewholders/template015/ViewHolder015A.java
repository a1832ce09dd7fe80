/*
 * Binds a template-015 list item inside an Activity through a TextArrowHolder that calls back into
 * this class as its TextArrowCallback. findViews passes it the item view and loadData triggers
 * refreshViews.
 */
package com.syvelio.ui.viewholders.template015;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;

import d.j.a.m.textarrow.callback.TextArrowCallback;
import d.j.a.m.textarrow.holder.TextArrowHolder;

public abstract class ViewHolder015A<T1, T2> extends MageViewHolderForActivity<T1, T2> implements TextArrowCallback {

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_015;

    public TextArrowHolder mPresenter;

    /**
     * 构造方法
     *
     * @param activity : Activity对象
     * @param itemView : 条目View
     */
    public ViewHolder015A(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        getPresenter().bindViews(getItemView());
    }

    /**
     * Public lazy accessor: the first call creates the TextArrowHolder and every later call
     * returns it, unless mPresenter has been reset to null in between.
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
