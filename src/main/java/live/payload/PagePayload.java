/*
 * Mutable holder for page text plus a count. The suffix starts as empty rather than null.
 */
package live.payload;

public class PagePayload {

    public String title;
    public String subtitle;
    public String summary;
    public int count;
    public String suffix = "";
}
