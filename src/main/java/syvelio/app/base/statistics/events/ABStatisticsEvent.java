/*
 * Serializable holder for one statistics event. The numeric type is fixed at construction; the
 * name and detail can be set later. The three-argument constructor stores eventTag as eventName
 * and eventAction as eventDetail.
 */
package syvelio.app.base.statistics.events;

import java.io.Serializable;

/**
 * 统计事件：类型、事件名 (标记) 和事件详情 (动作)
 */
public class ABStatisticsEvent implements Serializable
{
    public int type;

    public String eventName;

    public String eventDetail;

    /**
     * With this constructor, eventName and eventDetail stay null until their setters are called.
     */
    public ABStatisticsEvent(int type)
    {
        this.type = type;
    }

    public ABStatisticsEvent(int type, String eventTag, String eventAction)
    {
        this.type = type;
        this.eventName = eventTag;
        this.eventDetail = eventAction;
    }

    public int getType()
    {
        return type;
    }

    public String getEventName()
    {
        return eventName;
    }

    public void setEventName(String eventName)
    {
        this.eventName = eventName;
    }

    public String getEventDetail()
    {
        return eventDetail;
    }

    public void setEventDetail(String eventDetail)
    {
        this.eventDetail = eventDetail;
    }
}
