/*
 * Activity-hosted item holder whose view binding, refreshing and badge display are handled by one
 * ImageArrowItemHolder, built lazily with this holder as its argument. The private getter is the
 * only place in this class that creates it, so each overridden method works on the same instance.
 */
package com.syvelio.ui.viewholders.template004;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;

import app.ui.imagearrow.listener.ImageArrowItemListener;
import app.ui.imagearrow.holder.ImageArrowItemHolder;

public abstract class ViewHolder004A<T1,T2>
        extends MageViewHolderForActivity<T1,T2>
        implements ImageArrowItemListener {

    // 布局ID
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_004 ;

    // Presenter
    public ImageArrowItemHolder presenter ;

    private ImageArrowItemHolder getPresenter(){
        if(presenter == null){
            presenter = new ImageArrowItemHolder(this);
        }
        return presenter;
    }

    public ViewHolder004A(@NonNull Activity activity, @NonNull View itemView) {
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
        // Badges take the host activity, cast from the base class's getActivity(), as their
        // context.
        getPresenter().setBadge((Activity) getActivity(), badge);
    }

    @Override
    public void hideBadge() {
        getPresenter().clearBadge();
    }

}
