/*
 * Wraps a click listener and forwards a click only when more than intervalMillis has passed since
 * the last forwarded click on a view with the same id.
 */
package app.live.broadcast;

import android.util.SparseArray;
import android.view.View;

/**
 * 按 View id 进行点击节流
 */
public class ThrottledClickListener implements View.OnClickListener {

    public long intervalMillis = 1000; //间隔一秒
    public SparseArray<Long> lastClickTimes = new SparseArray<>();
    public View.OnClickListener delegate;

    public ThrottledClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {

        if (delegate == null) return;

        long nowTime = System.currentTimeMillis();//获取当前系统时间
        // Unseen ids default to -1, so their first click always passes.
        if (nowTime - lastClickTimes.get(v.getId(), -1L) > intervalMillis) { //判断两次点击时间间隔
            lastClickTimes.put(v.getId(), nowTime);//将上一次点击事件改为当前事件
            delegate.onClick(v);
        }
    }
}
