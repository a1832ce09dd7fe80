/*
 * Abstract fragment-hosted holder for the template 008 layout that passes view binding and
 * refreshing to a LiveHolder, with itself as that presenter's LiveCallback.
 */
package com.syvelio.ui.viewholders.template008;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;

import app.ui.live.callback.LiveCallback;
import app.ui.live.holder.LiveHolder;

public abstract class ViewHolder008F<T1,T2> extends MageViewHolderForFragment<T1,T2>
        implements LiveCallback{

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_008;
    public LiveHolder mPresenter;


    public ViewHolder008F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        getPresenter().bindViews(itemView);
    }

    /**
     * Casts the host to Fragment and returns its context, which Android gives as null while the
     * fragment is not attached.
     */
    public Context getContext(){
        return ((Fragment) getFragment()).getContext();
    }

    /**
     * Created on first call and kept in mPresenter, so findViews and loadData share one presenter
     * whichever runs first.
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
