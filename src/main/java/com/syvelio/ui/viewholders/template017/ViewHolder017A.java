/*
 * Binds a template-017 list item inside an Activity through an AvatarRightHolder that uses this
 * class as its AvatarRightCallback. findViews passes it the item view and loadData runs its
 * refreshViews.
 */
package com.syvelio.ui.viewholders.template017;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;

import d.j.a.m.avatarright.callback.AvatarRightCallback;
import d.j.a.m.avatarright.holder.AvatarRightHolder;

public abstract class ViewHolder017A<T1, T2> extends MageViewHolderForActivity<T1, T2> implements AvatarRightCallback {

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_017;

    public AvatarRightHolder mPresenter;

    /**
     * 构造方法
     *
     * @param activity : Activity对象
     * @param itemView : 条目View
     */
    public ViewHolder017A(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        getPresenter().bindViews(getItemView());
    }

    /**
     * The first call creates the AvatarRightHolder and later calls reuse it, keeping binding and
     * refreshing on one instance.
     */
    public AvatarRightHolder getPresenter(){
        if(mPresenter == null)
            mPresenter = new AvatarRightHolder(this);
        return mPresenter;
    }

    @Override
    public void loadData() {
        getPresenter().refreshViews();
    }

}
