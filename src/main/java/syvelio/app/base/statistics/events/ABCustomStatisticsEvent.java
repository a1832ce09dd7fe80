package syvelio.app.base.statistics.events;

/**
 * 自定义的统计事件类，这个类可用于上传自定义的数据等
 */
public class ABCustomStatisticsEvent extends ABStatisticsEvent
{

    /**
     * 实例化一个自定义统计事件
     *
     * @param type 自定义的事件
     */
    public ABCustomStatisticsEvent(int type)
    {
        // Passes the type unchanged to the base. The notice events in this package use 100 for
        // click and 101 for show.
        super(type);
    }

    /**
     * 实例化基础类型的统计对象
     *
     * @param type        统计事件
     * @param eventTag    事件标签
     * @param eventAction 事件对象具体描述
     */
    public ABCustomStatisticsEvent(int type, String eventTag, String eventAction)
    {
        // The tag and action go to the base unchanged.
        super(type, eventTag, eventAction);
    }
}
