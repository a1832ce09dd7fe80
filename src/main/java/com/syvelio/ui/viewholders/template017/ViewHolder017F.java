/*
 * Fragment counterpart of ViewHolder017A on the same template-017 layout. An AvatarRightHolder
 * built with this class as its callback is bound to the item view in findViews and refreshed in
 * loadData.
 */
package com.syvelio.ui.viewholders.template017;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;

import d.j.a.m.avatarright.callback.AvatarRightCallback;
import d.j.a.m.avatarright.holder.AvatarRightHolder;

public abstract class ViewHolder017F<T1, T2> extends MageViewHolderForFragment<T1, T2> implements AvatarRightCallback {

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_017;

    public AvatarRightHolder mPresenter;

    /**
     * 构造方法
     * @param fragment : Fragment对象
     * @param itemView : 条目View
     */
    public ViewHolder017F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        getPresenter().bindViews(getItemView());
    }

    /**
     * Public lazy accessor: the holder is built only while mPresenter is null, so callers outside
     * findViews and loadData get the same instance those methods use.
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
