/*
 * Fragment-hosted version of ViewHolder002A: binding, refreshing and badges go to one lazily
 * created ContentItemHolder, shared with outside callers through the public getter.
 */
package com.syvelio.ui.viewholders.template002;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;

import app.ui.content.listener.ContentItemListener;
import app.ui.content.holder.ContentItemHolder;

public abstract class ViewHolder002F<T1,T2>
        extends MageViewHolderForFragment<T1,T2>
        implements ContentItemListener {

    public ContentItemHolder presenter ;

    // 模板的布局ID
    public final static int LAYOUT_ID = R.layout.cjt_holder_template_002 ;

    public ContentItemHolder getPresenter() {
        // Creates the presenter only while the field is null, passing this holder in.
        if(presenter == null){
            presenter = new ContentItemHolder(this);
        }
        return presenter;
    }

    public ViewHolder002F(@NonNull Fragment fragment, @NonNull View itemView) {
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
        // The context comes from the host fragment; androidx Fragment.getContext() returns null
        // when the fragment is not attached, and that null would reach setBadge.
        getPresenter().setBadge(((Fragment) getFragment()).getContext(), badge);
    }

    @Override
    public void hideBadge() {
        getPresenter().clearBadge();
    }

}
