/*
 * Activity-hosted item holder that passes view binding and refreshing to one IconTitleHolder,
 * created by the public getter on first call. It implements IconTitleCallback, and this holder is
 * what the presenter is built with.
 */
package com.syvelio.ui.viewholders.template006;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;

import app.ui.icontitle.callback.IconTitleCallback;
import app.ui.icontitle.holder.IconTitleHolder;

public abstract class ViewHolder006A<T1,T2>
        extends MageViewHolderForActivity<T1,T2>
        implements IconTitleCallback {

    public IconTitleHolder presenter ;

    // 模板的布局ID
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_006 ;

    public IconTitleHolder getPresenter() {
        if(presenter == null){
            presenter = new IconTitleHolder(this);
        }
        return presenter;
    }

    public ViewHolder006A(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews(){
        // getItemView() supplies the item view from the base class for the presenter to bind.
        getPresenter().bindViews(getItemView());
    }

    @Override
    public void loadData(){
        getPresenter().refresh();
    }

}
