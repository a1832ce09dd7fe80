/*
 * Statistics event of type 100 that carries the URLs to report when a notice is clicked; getUrls
 * returns a new empty list, never null, when none were set.
 */
package syvelio.app.base.statistics.events;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知点击上报事件
 */
public class NoticeClickReportEvent extends ABCustomStatisticsEvent
{
    /**
     * 上报的链接
     */
    public List<String> urls;

    public NoticeClickReportEvent()
    {
        super(100);
    }

    public void setUrls(List<String> urls)
    {
        this.urls = urls;
    }

    public List<String> getUrls()
    {
        return urls == null ? new ArrayList<String>() : urls;
    }

    public NoticeClickReportEvent(List<String> urls)
    {
        super(100);
        this.urls = urls;
    }
}
