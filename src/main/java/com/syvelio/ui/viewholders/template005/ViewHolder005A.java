/*
 * Activity-hosted item holder that forwards binding, refreshing and badge display to one
 * CheckItemHolder. The public getter creates the presenter on its first call and shares it with
 * outside callers, so changes they make to it are seen by findViews and loadData.
 */
package com.syvelio.ui.viewholders.template005;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;

import app.ui.check.listener.CheckItemListener;
import app.ui.check.holder.CheckItemHolder;

public abstract class ViewHolder005A<T1,T2>
        extends MageViewHolderForActivity<T1,T2>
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

    public ViewHolder005A(@NonNull Activity activity, @NonNull View itemView) {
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
        // Casts the base class's host to Activity for use as the badge context.
        getPresenter().setBadge((Activity) getActivity(), badge);
    }

    @Override
    public void hideBadge() {
        getPresenter().clearBadge();
    }

}
