/*
 * Activity-hosted item holder that routes view binding, refreshing and badge changes to one
 * ContentItemHolder, created on the first getPresenter call. Showing a badge passes the host
 * activity; hiding one passes nothing.
 */
package com.syvelio.ui.viewholders.template002;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;

import app.ui.content.listener.ContentItemListener;
import app.ui.content.holder.ContentItemHolder;

public abstract class ViewHolder002A<T1,T2>
        extends MageViewHolderForActivity<T1,T2>
        implements ContentItemListener {

    public ContentItemHolder presenter ;

    // 模板的布局ID
    public final static int LAYOUT_ID = R.layout.cjt_holder_template_002 ;

    public ContentItemHolder getPresenter() {
        // The getter is public, so outside code gets the same lazily created instance that this
        // holder's own methods use.
        if(presenter == null){
            presenter = new ContentItemHolder(this);
        }
        return presenter;
    }

    public ViewHolder002A(@NonNull Activity activity, @NonNull View itemView) {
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
        // getActivity() is cast to Activity; a host of any other type would throw
        // ClassCastException here.
        getPresenter().setBadge((Activity) getActivity(), badge);
    }

    @Override
    public void hideBadge() {
        getPresenter().clearBadge();
    }

}
