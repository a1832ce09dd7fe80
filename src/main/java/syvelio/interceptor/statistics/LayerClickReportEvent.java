/*
 * Statistics event for pay-layer button clicks, built with a fixed type value passed to its parent
 * constructor.
 */
package syvelio.interceptor.statistics;

import syvelio.app.base.statistics.events.ABCustomStatisticsEvent;

/**
 * 描述：弹层点击统计上报
 */
public class LayerClickReportEvent extends ABCustomStatisticsEvent {

    public LayerClickReportEvent() {
        super(3);
    }

}
