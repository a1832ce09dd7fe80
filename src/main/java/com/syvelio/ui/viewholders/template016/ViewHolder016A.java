/*
 * Binds a template-016 list item inside an Activity by delegating its views to an AvatarHolder,
 * which takes this class as its AvatarCallback. findViews hands over the item view and loadData
 * calls refreshViews.
 */
package com.syvelio.ui.viewholders.template016;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;

import d.j.a.m.avatar.callback.AvatarCallback;
import d.j.a.m.avatar.holder.AvatarHolder;

public abstract class ViewHolder016A<T1, T2> extends MageViewHolderForActivity<T1, T2> implements AvatarCallback {

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_016;

    public AvatarHolder mPresenter;

    /**
     * 构造方法
     *
     * @param activity : Activity对象
     * @param itemView : 条目View
     */
    public ViewHolder016A(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        getPresenter().bindViews(getItemView());
    }

    /**
     * Creates the AvatarHolder on first call and returns the stored one afterwards, so whichever
     * lifecycle method runs first creates it.
     */
    public AvatarHolder getPresenter(){
        if(mPresenter == null)
            mPresenter = new AvatarHolder(this);
        return mPresenter;
    }

    @Override
    public void loadData() {
        getPresenter().refreshViews();
    }

}
