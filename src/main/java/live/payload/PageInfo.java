/*
 * Plain mutable holder for a page's title, subtitle and summary, with no logic.
 */
package live.payload;

public class PageInfo {
    public String title;
    public String subtitle;
    public String summary;
}
