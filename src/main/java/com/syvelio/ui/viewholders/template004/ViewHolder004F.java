/*
 * Fragment-hosted version of ViewHolder004A using the same layout ID; binding, refreshing and
 * badges go through one lazily built ImageArrowItemHolder.
 */
package com.syvelio.ui.viewholders.template004;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;

import app.ui.imagearrow.listener.ImageArrowItemListener;
import app.ui.imagearrow.holder.ImageArrowItemHolder;

public abstract class ViewHolder004F<T1,T2>
        extends MageViewHolderForFragment<T1,T2>
        implements ImageArrowItemListener {

    // 布局ID
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_004 ;

    // Presenter
    public ImageArrowItemHolder presenter ;

    private ImageArrowItemHolder getPresenter(){
        // Built only while the field is null, so an instance assigned from outside is kept and
        // receives every later call.
        if(presenter == null){
            presenter = new ImageArrowItemHolder(this);
        }
        return presenter;
    }

    public ViewHolder004F(@NonNull Fragment parent, @NonNull View itemView) {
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
        // The badge context is the host fragment's, which androidx returns as null while the
        // fragment is not attached.
        getPresenter().setBadge(((Fragment) getFragment()).getContext(), badge);
    }

    @Override
    public void hideBadge() {
        getPresenter().clearBadge();
    }

}
