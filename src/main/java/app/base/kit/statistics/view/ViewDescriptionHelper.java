/*
 * Joins the page id, the source page id and the view id with underscores; for example, ("home",
 * "feed", 7) gives "home_feed_7".
 */
package app.base.kit.statistics.view;

/**
 * 为控件生成统计用的描述 (contentDescription)：页面、来源页面和控件ID
 */
public class ViewDescriptionHelper
{
    public static String buildDescription(String pageId, String fromPageId, int viewId)
    {
        // A null page id appears as the text "null" through string concatenation.
        return pageId + "_" + fromPageId + "_" + viewId;
    }
}
