/*
 * Statistics event of type 101 that carries the URLs to report after a notice is shown; getUrls
 * returns a new empty list, never null, when none were set.
 */
package syvelio.app.base.statistics.events;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知显示后上报事件。
 */
public class NoticeShowReportEvent extends ABCustomStatisticsEvent
{
    /**
     * 上报的链接
     */
    public List<String> urls;

    public NoticeShowReportEvent()
    {
        super(101);
    }

    public void setUrls(List<String> urls)
    {
        this.urls = urls;
    }

    public List<String> getUrls()
    {
        return urls == null ? new ArrayList<String>() : urls;
    }

    public NoticeShowReportEvent(List<String> urls)
    {
        super(101);
        this.urls = urls;
    }
}
