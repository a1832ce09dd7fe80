/*
 * Forwards page status operations to a PageStatusLayout found by the tag "PageStatusLayout" in the
 * root view. Status views are identified by string keys, such as the constants below. A view is
 * registered from a layout ID or from a ready View, then shown or hidden by its key. Every method
 * checks the layout for null, so after release, or when no view has the tag, each call does
 * nothing and getCurrentStatus returns STATUS_NO_STATUS.
 */
package app.status;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import syvelio.framework.layout.listener.StatusViewChangeListener;

import syvelio.framework.layout.PageStatusLayout;

public class PageStatusBinder {

    /**
     * Shared key names, so callers register and show the same status with identical strings.
     */
    public static final String STATUS_LOADING = "cj_page_status_loading";

    public static final String STATUS_EMPTY = "cj_page_status_empty";

    public static final String STATUS_DATA_ERROR = "cj_page_status_data_error";

    public static final String STATUS_BAD_NETWORK = "cj_page_status_bad_network";

    /**
     * Returned by getCurrentStatus when no layout is bound.
     */
    public static final String STATUS_NO_STATUS = "cj_page_status_no_status";

    public PageStatusLayout statusLayout;

    public PageStatusBinder(View rootView){
        statusLayout = rootView.findViewWithTag("PageStatusLayout");
    }

    /**
     * 释放所有状态页面，并断开与布局的关联
     */
    public void release(){
        if(statusLayout != null){
            statusLayout.releaseStatusViews();
            // Cleared so later calls skip the released layout instead of reaching it again.
            statusLayout = null;
        }
    }

    /**
     * 添加一个页面
     *
     * @param aStatus， 页面status
     * @param aLayoutID， 页面status的布局ID
     */
    public void showStatusWithLayout(@NonNull String aStatus, @LayoutRes int aLayoutID) {
        if(statusLayout != null)
            statusLayout.addStatusView(aStatus, aLayoutID);
    }

    /**
     * 显示新页面
     *
     * @param aStatus， 页面status
     */
    public void showStatus(@NonNull String aStatus) {
        if(statusLayout != null)
            statusLayout.showStatus(aStatus);
    }

    /**
     * 添加一个页面
     *
     * @param aStatus， 页面status
     * @param aStatusView， 页面status的View根布局
     */
    public void showStatusWithView(@NonNull String aStatus, @NonNull View aStatusView){
        if(statusLayout != null)
            statusLayout.addStatusView(aStatus, aStatusView);
    }

    /**
     * 获取当前显示的page status
     *
     * @return page status
     */
    public String getCurrentStatus() {
        return statusLayout != null ? statusLayout.getCurrentStatus() : STATUS_NO_STATUS;
    }

    /**
     * 隐藏指定的页面Status
     *
     * @param aStatus， 页面status
     */
    public void switchStatus(@NonNull String aStatus){
        // Hides the given status through hideStatus; showStatus is the call that displays one.
        if(statusLayout != null)
            statusLayout.hideStatus(aStatus);
    }

    /**
     * 把所有Status都设置为隐藏状态
     *
     */
    public void resetStatus(){
        if(statusLayout != null)
            statusLayout.hideAllStatus();
    }

    /**
     * 用来接收Status变化的接口
     */
    public void setOnStatusChangeListener(StatusViewChangeListener aListener){
        if(statusLayout != null)
            statusLayout.setStatusViewChangeListener(aListener);
    }
}
