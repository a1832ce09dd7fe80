/*
 * Abstract activity-hosted holder for the template 007 layout that passes view binding and
 * refreshing to a CardHolder, with itself as that presenter's CardCallback.
 */
package com.syvelio.ui.viewholders.template007;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;

import app.ui.card.callback.CardCallback;
import app.ui.card.holder.CardHolder;

public abstract class ViewHolder007A<T1,T2> extends MageViewHolderForActivity<T1,T2> implements CardCallback {

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_007;
    public CardHolder mPresenter;


    public ViewHolder007A(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        getPresenter().bindViews(itemView);
    }

    /**
     * Creates the presenter on first use and keeps it in mMPresenter-free form is not possible, so
     * it is stored in mPresenter; findViews and loadData reach the same instance whichever of them
     * runs first.
     */
    public CardHolder getPresenter(){
        if(mPresenter==null){
            mPresenter = new CardHolder(this);
        }
        return mPresenter;
    }

    @Override
    public void loadData() {
        getPresenter().refresh();
    }
}
