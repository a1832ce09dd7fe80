/*
 * Activity-hosted item holder that delegates binding, refreshing and badge display to one
 * ArrowItemHolder, kept in a public field and created on first use by a private getter. Outside
 * code can reach the presenter only through that field.
 */
package com.syvelio.ui.viewholders.template003;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;

import app.ui.arrow.listener.ArrowItemListener;
import app.ui.arrow.holder.ArrowItemHolder;

public abstract class ViewHolder003A<T1,T2>
        extends MageViewHolderForActivity<T1,T2>
        implements ArrowItemListener {

    // 布局ID
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_003 ;

    // Presenter
    public ArrowItemHolder presenter ;

    private ArrowItemHolder getPresenter(){
        // The public field stays null until one of the overridden methods runs, so anything
        // reading it earlier sees null.
        if(presenter == null){
            presenter = new ArrowItemHolder(this);
        }
        return presenter;
    }

    public ViewHolder003A(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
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
        // The host returned by the base class is cast to Activity before being handed over as the
        // badge context.
        getPresenter().setBadge((Activity) getActivity(), badge);
    }

    @Override
    public void hideBadge() {
        getPresenter().clearBadge();
    }

}
