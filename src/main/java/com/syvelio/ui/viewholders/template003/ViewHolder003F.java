/*
 * Fragment-hosted version of ViewHolder003A sharing the same layout ID; binding, refreshing and
 * badges go through one ArrowItemHolder that the private getter creates on first use.
 */
package com.syvelio.ui.viewholders.template003;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;

import app.ui.arrow.listener.ArrowItemListener;
import app.ui.arrow.holder.ArrowItemHolder;

public abstract class ViewHolder003F<T1,T2>
        extends MageViewHolderForFragment<T1,T2>
        implements ArrowItemListener {

    // 布局ID
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_003 ;

    // Presenter
    public ArrowItemHolder presenter ;

    private ArrowItemHolder getPresenter(){
        // The public field stays null until one of the overridden methods runs, so outside code
        // reading it earlier sees null.
        if(presenter == null){
            presenter = new ArrowItemHolder(this);
        }
        return presenter;
    }

    public ViewHolder003F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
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
        // Uses the fragment's context, which androidx returns as null while the fragment is
        // detached.
        getPresenter().setBadge(((Fragment) getFragment()).getContext(), badge);
    }

    @Override
    public void hideBadge() {
        getPresenter().clearBadge();
    }

}
