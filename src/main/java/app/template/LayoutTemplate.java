/*
 * Base for templates that inflate a layout and bind its views. inflateLayout inflates without a
 * parent, stores the root, then calls bindViews, so findView and getRootView give results only
 * from that point on.
 */
package app.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public abstract class LayoutTemplate {

    public View rootView;

    /**
     * 填充布局
     */
    public void inflateLayout(Context aContext, @LayoutRes int aLayoutID){
        rootView = LayoutInflater.from(aContext).inflate(aLayoutID, null);
        bindViews();
    }

    /**
     * 绑定布局元素
     *
     */
    public abstract void bindViews();

    /**
     * 获取根View
     */
    public View getRootView(){
        return rootView;
    }

    /**
     * 寻找View
     */
    public View findView(@IdRes int aViewID){
        return rootView.findViewById(aViewID);
    }
}
