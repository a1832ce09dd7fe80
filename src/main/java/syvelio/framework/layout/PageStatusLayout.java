/*
 * A FrameLayout that keeps named status entries, each built from a layout resource or a ready
 * view, and shows one at a time. showStatus hides the current one, looks for a child tagged with
 * the new name and either reveals it or, the first time, inflates or takes the entry's view and
 * adds it. Children are matched by tag, so every view a status uses carries its status name as
 * tag. A listener, if set, hears each show and each single hide; registering a status only fills
 * the map and attaches nothing.
 */
package syvelio.framework.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import syvelio.framework.layout.item.PageStatusItem;
import syvelio.framework.layout.listener.StatusViewChangeListener;
import app.log.MageLog;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 框架 - 页面状态布局
 */
public class PageStatusLayout extends FrameLayout {

    /**
     * Keyed by status name; the first registration of a name wins and later ones are only logged.
     */
    public HashMap<String, PageStatusItem> statusViews = new HashMap<>();

    // 当前的状态
    public String currentStatus;
    // 状态监听器
    public StatusViewChangeListener statusChangeListener;


    public PageStatusLayout(@NonNull Context context) {
        super(context);

        initLayoutParams();

    }


    public PageStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);

        initLayoutParams();

    }


    public PageStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        initLayoutParams();

    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PageStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        initLayoutParams();

    }


    private void initLayoutParams() {

        // Fills the parent in both directions by default.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    }


    /**
     * 添加状态布局，传入状态的名字、布局索引这样的阵型
     *
     * @param layoutRes 需要显示的状态布局
     */
    public void addStatusView(@NonNull String status, @LayoutRes int layoutRes) {

        if (!statusViews.containsKey(status)) {

            statusViews.put(status, new PageStatusItem(status, layoutRes));

        } else {

            MageLog.error("addStatusView: 状态 status = " + status + " 已存在!");

        }

    }


    /**
     * 添加状态布局，传入状态的名字、视图控件这样的阵型
     *
     * @param statusView 需要添加的视图
     */
    public void addStatusView(@NonNull String status, @NonNull View statusView) {

        if (!statusViews.containsKey(status)) {

            // This tag is what showStatus and hideStatus later find with findViewWithTag.
            statusView.setTag(status);

            statusViews.put(status, new PageStatusItem(status, statusView));

        } else {

            MageLog.error("addStatusView: 状态 status = " + status + " 已存在!");

        }

    }


    /**
     * 显示指定状态索引的布局
     *
     * @param status 显示哪个状态
     */
    public void showStatus(@NonNull String status) {

        // 如果此状态的View不存在，报错并退出
        if (!statusViews.containsKey(status)) {

            MageLog.error("addStatusView: 未找到 status = " + status + " 的View!");

            return;

        }

        // 否则，找到状态View项
        PageStatusItem statusItem = statusViews.get(status);

        // 隐藏当前状态
        if (!CommonUtils.isBlank(currentStatus))
            hideStatus(currentStatus);

        // 记录新的状态
        currentStatus = status;

        // 在本控件内部找到该状态View
        View statusView = findViewWithTag(status);

        // 如果此View不为空
        if( statusView != null )
        {

            // 则直接显示
            statusView.setVisibility(VISIBLE);

            // Already attached by an earlier show, so it is only made visible again and not added
            // a second time. Example: showing "error" while "loading" is current sets the
            // "loading" child GONE, then this one VISIBLE.
            if (statusChangeListener != null) statusChangeListener.onStatusShown(status, statusView);

            return;

        }

        // 否则，就根据状态和插口信息获得其View
        View v = statusItem.getView();
        // Entries built from a layout id have no view until first shown; inflating with this
        // layout as parent gives the right LayoutParams, and attach is false because addView below
        // attaches it.
        if( v == null )
        {

            v = LayoutInflater.from(getContext()).inflate(statusItem.getLayoutId(), this, false);

            // 设置好Tag，便于通过findViewWithTag查找
            v.setTag(statusItem.getTag());

            // 把View载入到item里
            statusItem.setView(v);

        }

        // 把需要展现的Layout显示在界面最前端
        v.setVisibility(VISIBLE);

        // 把View添加进本控件
        addView(v);

        if (statusChangeListener != null) statusChangeListener.onStatusShown(status, v);

    }


    /**
     * 获得当前状态
     */
    public String getCurrentStatus()
    {

        return currentStatus;

    }


    /**
     * 隐藏指定状态
     *
     * @param status 需要被隐藏的状态
     */
    public void hideStatus(@NonNull String status) {

        // Blank names are ignored; a status that was never shown is a silent no-op because no
        // child carries its tag yet.
        if( CommonUtils.isBlank(status) )
            return;

        // 在本控件内部找到该状态View
        View statusView = findViewWithTag(status);

        if (statusView != null) {

            statusView.setVisibility(GONE);

            if (statusChangeListener != null) statusChangeListener.onStatusHidden(status, statusView);

        }

    }


    /**
     * 隐藏所有状态布局
     */
    public void hideAllStatus() {

        // Unlike hideStatus this notifies no listener and leaves currentStatus unchanged, so a
        // later showStatus still calls hideStatus on the old name.
        for (Map.Entry<String, PageStatusItem> entry : statusViews.entrySet()) {

            View view = findViewWithTag(entry.getKey());

            if (view != null) {

                view.setVisibility(GONE);

            }

        }

    }


    /**
     * 注册状态监听器
     */
    public void setStatusViewChangeListener( StatusViewChangeListener l )
    {

        statusChangeListener = l;

    }


    /**
     * 摧毁状态布局
     */
    public void releaseStatusViews()
    {

        statusViews.clear();

        // Leaves statusViews null; every add, show and hideAll method reads the map, so call this
        // only once the layout is no longer used.
        statusViews = null;

    }

}
