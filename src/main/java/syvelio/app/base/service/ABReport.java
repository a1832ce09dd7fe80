/*
 * Carries one report: a URL to request with GET, a description and an optional User-Agent, all
 * read by ABReportService.reportOne. The two-argument constructor leaves userAgent null.
 */
package syvelio.app.base.service;

import java.io.Serializable;

/**
 * 上报信息的封装，包含上报地址、备注与 User-Agent。
 */
public class ABReport implements Serializable
{
    /**
     * 待上报的地址
     */
    public String url;

    /**
     * 关于此次上报的备注
     */
    public String desc;

    /**
     * 设置该次上报的 User-Agent，
     */
    public String userAgent;

    public ABReport()
    {

    }

    public ABReport(String url, String desc)
    {
        this.url = url;
        this.desc = desc;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getUrl()
    {
        return url;
    }

    public String getUserAgent()
    {
        return userAgent;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setUserAgent(String userAgent)
    {
        this.userAgent = userAgent;
    }
}
