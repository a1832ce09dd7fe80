/*
 * Decides whether a pull-to-refresh gesture may start: refresh is allowed only when the watched
 * view cannot scroll further up. The watched view is the view tagged "refresh_target" in the frame
 * if there is one, otherwise the content view. Subclasses still supply onRefreshBegin.
 */
package app.refresh;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import in.srain.cube.views.ptr.PtrHandler;

public abstract class PullRefreshHandler implements PtrHandler {


    /**
     * 检测可否刷新
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkTargetCanRefresh(frame, content, header);
    }


    /**
     * 特别检测Target是否能刷新，没有Target时检测content
     */
    public static boolean checkTargetCanRefresh(PtrFrameLayout frame, View content, View header) {
        View target = frame.findViewWithTag("refresh_target");
        if (target == null)
            return !canChildScrollUp(content);
        else
            return !canChildScrollUp(target);
    }

    /**
     * 检测视图是否能向上滚动
     */
    public static boolean canChildScrollUp(View view) {
        // Below API 14, a list counts as scrolled when its first visible item is past 0 or its
        // first child's top sits above the top padding; other views check scrollY. Later versions
        // use canScrollVertically(-1), which tests upward scrolling.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        } else {
            return view.canScrollVertically(-1);
        }
    }

}
