/*
 * Click listener base that drops any click arriving within interval milliseconds of the last
 * accepted one. For each accepted click it reports a statistics event named by the view's content
 * description, then calls the subclass's onViewClick.
 */
package app.ui.listener;

import android.view.View;

import app.util.CommonUtils;

import syvelio.app.base.ABApplication;
import syvelio.app.base.statistics.events.ABStatisticsEvent;

public abstract class ThrottledClickListener implements View.OnClickListener {

    public long lastClickTime = 0;
    public long interval = 200;

    public ThrottledClickListener() {
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void trackClick(View view) {
        if (null == view || null == view.getContext()) {
            return;
        }
        String tag = (String) view.getContentDescription();
        if (!CommonUtils.isBlank(tag)) {
            ABStatisticsEvent event = new ABStatisticsEvent(3);
            event.setEventName(tag);
            event.setEventDetail("点击事件!");
            if (ABApplication.getStatisticsHandler() != null) {
                ABApplication.getStatisticsHandler().onStatisticsEvent(view.getContext(), event);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The check is strictly greater: with interval 200 and an accepted click at 1000 ms, a
        // click at 1200 is dropped and one at 1250 is accepted. lastClickTime starts at 0, so the
        // first click passes.
        long now = System.currentTimeMillis();
        // 距上次响应超过 interval 毫秒才处理本次点击
        if (now - lastClickTime > interval) {
            lastClickTime = now;
            trackClick(v);
            onViewClick(v);
        }
    }

    public abstract void onViewClick(View v);

}
