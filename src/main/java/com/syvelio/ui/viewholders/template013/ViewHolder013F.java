/*
 * Fragment version of the template-013 holder. An ActionHolder, given this class as its callback,
 * receives the item view in findViews and is refreshed in loadData.
 */
package com.syvelio.ui.viewholders.template013;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;

import app.ui.action.callback.ActionCallback;
import app.ui.action.holder.ActionHolder;

public abstract class ViewHolder013F<T1, T2> extends MageViewHolderForFragment<T1, T2> implements ActionCallback {

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_013;

    public ActionHolder presenter;

    /**
     * 构造方法
     * @param fragment : Fragment对象
     * @param itemView : 条目View
     */
    public ViewHolder013F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    /**
     * The first call builds the ActionHolder and later calls return it; code reading the public
     * field before then sees null.
     */
    private ActionHolder getPresenter(){
        if(presenter == null)
            presenter = new ActionHolder(this);
        return presenter;
    }

    @Override
    public void findViews() {
        getPresenter().bindViews(getItemView());
    }

    @Override
    public void loadData() {
        getPresenter().refresh();
    }

}
