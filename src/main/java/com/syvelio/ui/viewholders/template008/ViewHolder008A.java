/*
 * Abstract activity-hosted holder for the template 008 layout that passes view binding and
 * refreshing to a LiveHolder, with itself as that presenter's LiveCallback.
 */
package com.syvelio.ui.viewholders.template008;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;

import app.ui.live.callback.LiveCallback;
import app.ui.live.holder.LiveHolder;

public abstract class ViewHolder008A<T1,T2> extends MageViewHolderForActivity<T1,T2> implements LiveCallback {

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_008;
    public LiveHolder mPresenter;


    public ViewHolder008A(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        getPresenter().bindViews(itemView);
    }

    /**
     * Creates the presenter on first use and stores it in mPresenter, so findViews and loadData
     * reach the same instance whichever of them runs first.
     */
    public LiveHolder getPresenter(){
        if(mPresenter==null){
            mPresenter = new LiveHolder(this);
        }
        return mPresenter;
    }

    @Override
    public void loadData() {
        getPresenter().refresh();
    }
}
