/*
 * Binds a template-012 list item inside an Activity by handing its views to an ImageHolder, which
 * takes this class as its ImageCallback. findViews passes the item view to that holder and
 * loadData asks it to refresh.
 */
package com.syvelio.ui.viewholders.template012;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;

import app.ui.image.callback.ImageCallback;
import app.ui.image.holder.ImageHolder;

public abstract class ViewHolder012A<T1, T2> extends MageViewHolderForActivity<T1, T2> implements ImageCallback {

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_012;

    public ImageHolder presenter;

    /**
     * 构造方法
     * @param activity : Activity对象
     * @param itemView : 条目View
     */
    public ViewHolder012A(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        getPresenter().bindViews(itemView);
    }

    /**
     * Creates the ImageHolder on the first call and returns that same instance afterwards, so
     * whichever of findViews or loadData runs first creates it.
     */
    public ImageHolder getPresenter(){
        if(presenter == null)
            presenter = new ImageHolder(this);
        return presenter;
    }

    @Override
    public void loadData() {
        getPresenter().refresh();
    }

}
