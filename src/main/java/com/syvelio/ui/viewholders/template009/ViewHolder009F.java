/*
 * Abstract fragment-hosted holder for the template 009 layout that hands view binding and
 * refreshing to an AttachmentHolder, with itself as its AttachmentCallback; the template 010 and
 * 011 fragment holders extend it and supply setAttachment.
 */
package com.syvelio.ui.viewholders.template009;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;

import app.ui.attachment.callback.AttachmentCallback;
import app.ui.attachment.holder.AttachmentHolder;

public abstract class ViewHolder009F<T1,T2> extends MageViewHolderForFragment<T1,T2> implements AttachmentCallback {

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_009;
    public AttachmentHolder mPresenter;


    public ViewHolder009F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    /**
     * Private, so subclasses reach the presenter only through the public mPresenter field; it is
     * created on the first call and reused afterwards.
     */
    private AttachmentHolder getPresenter(){
        if(mPresenter==null){
            mPresenter = new AttachmentHolder(this);
        }
        return mPresenter;
    }

    @Override
    public void findViews() {
        getPresenter().bindViews(itemView);
    }

    @Override
    public void loadData() {
        getPresenter().refresh();
    }
}
