/*
 * Long-click listener base that reports a statistics event of type 4, named by the view's content
 * description, and then returns the subclass's onViewLongClick result.
 */
package app.ui.listener;

import android.view.View;

import app.util.CommonUtils;

import syvelio.app.base.ABApplication;
import syvelio.app.base.statistics.events.ABStatisticsEvent;

public abstract class TrackedLongClickListener implements View.OnLongClickListener {

    public void trackLongClick(View view) {
        if (null == view || null == view.getContext()) {
            return;
        }
        // Views without a content description are not tracked, and the report is skipped when no
        // statistics handler is registered.
        String tag = (String) view.getContentDescription();
        if (!CommonUtils.isBlank(tag)) {
            ABStatisticsEvent event = new ABStatisticsEvent(4);
            event.setEventName(tag);
            event.setEventDetail("长按事件!");
            if (ABApplication.getStatisticsHandler() != null) {
                ABApplication.getStatisticsHandler().onStatisticsEvent(view.getContext(), event);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        trackLongClick(v);
        // Tracking runs before the subclass call, whatever the subclass returns; the returned
        // value tells Android whether the long click was consumed.
        return onViewLongClick(v);
    }

    public abstract boolean onViewLongClick(View v);
}
