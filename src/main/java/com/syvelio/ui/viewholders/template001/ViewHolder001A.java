/*
 * Activity-hosted item holder that delegates view binding and refreshing to one SettingItemHolder,
 * created lazily by whichever of findViews or loadData runs first and reused after that.
 */
package com.syvelio.ui.viewholders.template001;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;

import app.ui.setting.holder.SettingItemHolder;
import app.ui.setting.listener.SettingItemListener;

public abstract class ViewHolder001A<T1,T2>
        extends MageViewHolderForActivity<T1,T2>
        implements SettingItemListener {

    // 模板的布局ID
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_001 ;

    // 持有的Presenter
    public SettingItemHolder mPresenter;

    // 获取Presenter
    private SettingItemHolder getPresenter(){
        // A presenter already assigned to the public field is kept, since a new one is created
        // only while the field is null.
        if(mPresenter == null){
            mPresenter = new SettingItemHolder(this);
        }
        return mPresenter;
    }

    public ViewHolder001A(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews(){
        // Binds against itemView, the view the constructor passed to the base class.
        getPresenter().bindViews(itemView);
    }

    @Override
    public void loadData(){
        getPresenter().refresh();
    }

}
