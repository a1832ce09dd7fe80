/*
 * Serializable data holder for one advert. It carries id and server fields, a show type taken from
 * the SHOW_TYPE constants, text and title content, media, image and button URLs, click and view
 * trace URL lists, size and display flags, and validity times. The view holders read it through
 * getData(): text holders show text, image holders load mediaUrl, and every click hands the whole
 * object to AdvertClickHandler.
 */
package com.cyvaza.havefun.framework.advert.beans;

import java.io.Serializable;
import java.util.List;

public class HWAdvert implements Serializable {

    /**
     * Show types are plain ints running from 0 to 9, and showType starts at SHOW_TYPE_DEFAULT.
     */
    public static final int SHOW_TYPE_DEFAULT = 0;      // 默认
    public static final int SHOW_TYPE_TEXT = 1;         // 文本
    public static final int SHOW_TYPE_IMAGE = 2;        // 图片
    public static final int SHOW_TYPE_GIF = 3;          // gif
    public static final int SHOW_TYPE_VIDEO = 4;        // 视频
    public static final int SHOW_TYPE_MSG_TOP = 5;      // 消息列表顶部栏
    public static final int SHOW_TYPE_BANNER = 6;       // 头部广播图
    public static final int SHOW_TYPE_SPLASH = 7;       // 广告启动页
    public static final int SHOW_TYPE_FEED = 8;         // 信息流
    public static final int SHOW_TYPE_POPUP = 9;
    /**
     * One more than the largest show type, so it equals the count of the ten types above.
     */
    public static final int SHOW_TYPE_MAX = 10;

    // 广告的刷新时间间隔
    public static final int REFRESH_INTERVAL_SECONDS = 60;

    public int adId;
    public String adFlag;
    public int adServer;

    // 广告内容
    public int showType = SHOW_TYPE_DEFAULT;
    /**
     * Set on the TextView by both text view holders.
     */
    public String text;
    public String description;
    public String extraUrl;
    public String goUrl;

    public String title;            // 标题
    public String subtitle;         // 副标题

    public String link;
    /**
     * Both image view holders pass this URL to Glide.
     */
    public String mediaUrl;         // 广告内容
    public String imageUrl;
    public boolean autoPlay = false; // 广告播放是否自动播放
    public String buttonText;       // 广告跳转按钮上的文字
    public String iconUrl;          // 广告跳转按钮上的图标地址
    public List<String> tags;
    public String shareUrl;
    public List<String> clickTraceUrls;
    public List<String> viewTraceUrls;
    public int width;               // 广告素材的宽度
    public int height;              // 广告素材的高度
    public boolean closeable = false;   // 广告素材是可否被关闭

    public int length;
    public boolean repeat = false;      // 广告是否重复播放

    public int clickTraceTime;
    public boolean enabled;
    public boolean visible;

    /**
     * The validity times are kept as raw strings, and nothing in this class parses them.
     */
    public String validityEndTime;
    public String validityStartTime;
    public int viewTraceTime;

    @Override
    public String toString() {
        // Only the trace, validity, id, server, go, link, type, size and media fields are printed,
        // so text, titles, image, tags and the boolean flags never show up in this output.
        return "Advertisement{" +
                "click_trace_time=" + clickTraceTime +
                ", validity_end_time='" + validityEndTime + '\'' +
                ", validity_start_time='" + validityStartTime + '\'' +
                ", view_trace_time=" + viewTraceTime +
                ", click_trace_url=" + clickTraceUrls +
                ", view_trace_url=" + viewTraceUrls +
                ", ad_id=" + adId +
                ", ad_server=" + adServer +
                ", go=" + goUrl +
                ", link='" + link + '\'' +
                ", show_type=" + showType +
                ", height=" + height +
                ", length=" + length +
                ", media_url='" + mediaUrl + '\'' +
                ", width=" + width +
                '}';
    }
}
