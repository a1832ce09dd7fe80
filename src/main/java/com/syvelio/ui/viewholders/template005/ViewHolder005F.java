/*
 * Fragment-hosted version of ViewHolder005A on the same layout ID: binding, refreshing and badges
 * go to one CheckItemHolder, which the public getter creates on first call with this holder as its
 * argument.
 */
package com.syvelio.ui.viewholders.template005;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;

import app.ui.check.listener.CheckItemListener;
import app.ui.check.holder.CheckItemHolder;

public abstract class ViewHolder005F<T1,T2>
        extends MageViewHolderForFragment<T1,T2>
        implements CheckItemListener {

    public CheckItemHolder presenter ;

    // 模板的布局ID
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_005 ;

    public CheckItemHolder getPresenter(){

        if(presenter == null){
            presenter = new CheckItemHolder(this);
        }

        return presenter;
    }

    public ViewHolder005F(@NonNull Fragment parent, @NonNull View itemView) {
        super(parent, itemView);
    }

    @Override
    public void findViews(){
        getPresenter().bindViews(getItemView());
    }

    @Override
    public void loadData(){
        getPresenter().refresh();
    }

    @Override
    public void showBadge(int badge) {
        // The context is read from the host fragment at call time, so a detached fragment yields
        // null under androidx and setBadge receives it.
        getPresenter().setBadge(((Fragment) getFragment()).getContext(), badge);
    }

    @Override
    public void hideBadge() {
        getPresenter().clearBadge();
    }

}
