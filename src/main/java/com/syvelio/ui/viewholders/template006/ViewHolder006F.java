/*
 * Fragment-hosted version of ViewHolder006A sharing its layout ID: binding and refreshing go to
 * one IconTitleHolder, built lazily with this holder as its argument.
 */
package com.syvelio.ui.viewholders.template006;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;

import app.ui.icontitle.callback.IconTitleCallback;
import app.ui.icontitle.holder.IconTitleHolder;

public abstract class ViewHolder006F<T1,T2>
        extends MageViewHolderForFragment<T1,T2>
        implements IconTitleCallback {

    public IconTitleHolder presenter ;

    // 模板的布局ID
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_006 ;

    public IconTitleHolder getPresenter() {
        // Whichever of findViews, loadData or an outside getPresenter call runs first creates the
        // presenter; later calls reuse it.
        if(presenter == null){
            presenter = new IconTitleHolder(this);
        }
        return presenter;
    }

    public ViewHolder006F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews(){
        getPresenter().bindViews(getItemView());
    }

    @Override
    public void loadData(){
        // Refreshes through the same presenter that findViews bound to the item view, if findViews
        // ran first.
        getPresenter().refresh();
    }

}
