/*
 * Fragment-hosted counterpart of ViewHolder001A using the same layout ID: view binding and
 * refreshing go to one SettingItemHolder, created lazily by whichever of findViews or loadData
 * runs first.
 */
package com.syvelio.ui.viewholders.template001;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;

import app.ui.setting.holder.SettingItemHolder;
import app.ui.setting.listener.SettingItemListener;

public abstract class ViewHolder001F<T1,T2>
        extends MageViewHolderForFragment<T1,T2>
        implements SettingItemListener {

    // 模板的布局ID
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_001 ;

    // 持有的Presenter
    public SettingItemHolder mPresenter;

    // 获取Presenter
    private SettingItemHolder getPresenter(){
        if(mPresenter == null){
            // The holder passes itself in; a value already placed in the public field is used
            // instead of a new one.
            mPresenter = new SettingItemHolder(this);
        }
        return mPresenter;
    }

    public ViewHolder001F(@NonNull Fragment parent, @NonNull View itemView) {
        super(parent, itemView);
    }

    @Override
    public void findViews(){
        getPresenter().bindViews(itemView);
    }

    @Override
    public void loadData(){
        // Refreshes the same presenter that findViews bound, if findViews ran first.
        getPresenter().refresh();
    }

}
