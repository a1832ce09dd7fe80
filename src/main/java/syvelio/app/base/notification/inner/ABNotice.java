/*
 * Holds the settings of an in-app notice (text, icons, colors, tags, channel and timing) as public
 * fields with chainable setters that return the same instance typed as T, so a subclass's own
 * setters can follow in one chain. A caller chains setters and then calls show, which hands the
 * whole object to ABNotificationManager.sendNotice. Timings are in milliseconds: enter, display
 * and exit durations add up in getTotalDuration, and applyLongDuration or applyShortDuration copy
 * a preset into the display duration. The tag getters never return null.
 */
package syvelio.app.base.notification.inner;

import android.content.Context;
import android.graphics.Color;

import syvelio.app.base.notification.ABNotificationManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用内通知的基础类，可通过链式调用设置各项属性，再调用 show 进行展示。
 * 可以在项目中继承这个类来扩展功能。
 */
public class ABNotice<T extends ABNotice> implements Serializable
{

    /**
     * 应用内通知默认使用的频道ID。
     */
    public static final String DEFAULT_CHANNEL_ID = "syvelio.app.notification.inner";

    /**
     * 样式常量 1
     */
    public static final int STYLE_BASIC = 0x01;

    /**
     * 样式常量 2
     */
    public static final int STYLE_ADVANCED = 0x02;

    /**
     * 重要级别
     */
    public int importance = 1;

    /**
     * 消息的标题
     */
    public String title;

    /**
     * 通知 ID
     */
    public int notifyId = -1;

    /**
     * 消息正文
     */
    public String content;

    /**
     * 小图标
     */
    public int smallIcon = -1;

    /**
     * 消息的副标题
     */
    public String subtitle;

    /**
     * 这个通知的拓展数据
     */
    public String extra;

    /**
     * 大图标
     */
    public int largeIcon = -1;

    /**
     * 文字内容
     */
    public String ticker;

    /**
     * 颜色
     */
    public int color = -1;

    /**
     * 进度
     */
    public int progress = -1;

    /**
     * 标题文字颜色
     */
    public int textColor = Color.parseColor("#666666");

    /**
     * 副标题文字颜色
     */
    public int subtextColor = Color.parseColor("#999999");

    /**
     * 进入时间
     */
    public int enterDuration = 200;

    /**
     * 离开时间
     */
    public int exitDuration = 200;

    /**
     * 持续时间
     */
    public int displayDuration = 1000;

    /**
     * 短暂停留时间
     */
    public int shortDuration = 1000;

    /**
     * 较长停留时间
     */
    public int longDuration = 2000;

    /**
     * 通知的频道ID
     */
    public String channelId = DEFAULT_CHANNEL_ID;

    /**
     * 这次通知是否是常驻通知。
     */
    public boolean persistent = false;

    /**
     * 通知的标签列表
     */
    public List<String> tags;

    /**
     * 忽略的标签列表
     */
    public List<String> ignoredTags;

    /**
     * 通过调用这个方法，这条通知就会呈现
     *
     * @param context 发送通知的上下文
     */
    public void show(Context context)
    {
        // A null context ends the call quietly: nothing is sent and nothing is thrown.
        if (context == null)
            return;

        // The notice object itself is passed on with every field as set so far, so setters belong
        // before this call.
        ABNotificationManager.sendNotice(context, this);
    }


    /**
     * 获取弹窗持续总时间的方法
     */
    public int getTotalDuration()
    {
        // With the defaults this is 200 + 200 + 1000 = 1400; after applyLongDuration it is 200 +
        // 200 + 2000 = 2400.
        return getEnterDuration() + getExitDuration() + getDisplayDuration();
    }

    /**
     * 应用更长的显示时间。
     */
    public T applyLongDuration()
    {
        // The preset is copied at call time, so setLongDuration must come before this call;
        // calling it afterwards leaves displayDuration unchanged.
        setDisplayDuration(getLongDuration());
        // The cast is unchecked, so chaining relies on T being the class of this instance.
        return (T) this;
    }

    /**
     * 应用较短的显示时间。
     */
    public T applyShortDuration()
    {
        // With the defaults, shortDuration and displayDuration are both 1000, so this changes
        // nothing unless setShortDuration ran first.
        setDisplayDuration(getShortDuration());
        return (T) this;
    }

    /**
     * 获取通知的标签列表
     */
    public List<String> getTags()
    {
        // When no list was set, each call returns a new empty list, so items added to it are not
        // kept; use setTags to store tags.
        return tags == null ? new ArrayList<String>() : tags;
    }

    /**
     * 获取忽略的标签列表。
     */
    public List<String> getIgnoredTags()
    {
        // Same as getTags: with no list set, the result is a new empty list that the notice does
        // not keep.
        return ignoredTags == null ? new ArrayList<String>() : ignoredTags;
    }

    /**
     * 当前信息是否是持续的通知信息。
     */
    public boolean isPersistent()
    {
        return persistent;
    }

    /**
     * 获取通知的主文本
     */
    public String getContent()
    {
        return content;
    }

    /**
     * 展示最重要的内容，通知的主文本
     */
    public T setContent(String content)
    {
        this.content = content;
        return (T) this;
    }

    /**
     * 获取消息的 Extra 数据
     */
    public String getExtra()
    {
        return extra;
    }

    /**
     * 为消息设定一些额外的信息。
     */
    public T setExtra(String extra)
    {
        this.extra = extra;
        return (T) this;
    }

    /**
     * 获取副标题文字颜色
     */
    public int getSubtextColor()
    {
        return subtextColor;
    }

    /**
     * 为副标题设置文字颜色
     */
    public T setSubtextColor(int subtextColor)
    {
        this.subtextColor = subtextColor;
        return (T) this;
    }

    /**
     * 获取离开动画运行的时间
     */
    public int getExitDuration()
    {
        return exitDuration;
    }

    /**
     * 指定消息即将离开时的动画运行时间，
     *
     * @param exitDuration 单位：毫秒
     */
    public T setExitDuration(int exitDuration)
    {
        this.exitDuration = exitDuration;
        return (T) this;
    }

    /**
     * 获取进入动画运行的时间
     */
    public int getEnterDuration()
    {
        return enterDuration;
    }

    /**
     * 指定进入动画的时间
     *
     * @param duration 单位：毫秒
     */
    public T setEnterDuration(int duration)
    {
        this.enterDuration = duration;
        return (T) this;
    }

    /**
     * 获取显示时间
     */
    public int getDisplayDuration()
    {
        return displayDuration;
    }

    /**
     * 设置显示时间
     *
     * @param duration 单位：毫秒
     */
    public T setDisplayDuration(int duration)
    {
        this.displayDuration = duration;
        return (T) this;
    }

    /**
     * 获取较长的显示时间
     */
    public int getLongDuration()
    {
        return longDuration;
    }

    /**
     * 设置较长的显示时间
     *
     * @param duration 单位：毫秒
     */
    public T setLongDuration(int duration)
    {
        this.longDuration = duration;
        return (T) this;
    }

    /**
     * 获取较短的显示时间
     */
    public int getShortDuration()
    {
        return shortDuration;
    }

    /**
     * 设置较短的显示时间
     *
     * @param duration 单位：毫秒
     */
    public T setShortDuration(int duration)
    {
        this.shortDuration = duration;
        return (T) this;
    }


    /**
     * 获取进度
     */
    public int getProgress()
    {
        return progress;
    }

    /**
     * 为消息设定进度值
     */
    public T setProgress(int progress)
    {
        this.progress = progress;
        return (T) this;
    }

    /**
     * 获得通知 ID
     */
    public int getNotifyId()
    {
        return notifyId;
    }

    /**
     * 设置通知 ID
     */
    public T setNotifyId(int notifyType)
    {
        // The argument is stored as notifyId, which stays -1 until this is called.
        this.notifyId = notifyType;
        return (T) this;
    }

    /**
     * 获得消息的重要级别
     */
    public int getImportance()
    {
        return importance;
    }

    /**
     * 设定消息的重要级别
     */
    public T setImportance(int importance)
    {
        this.importance = importance;
        return (T) this;
    }

    /**
     * 获得消息的副标题
     */
    public String getSubtitle()
    {
        return subtitle;
    }

    /**
     * 展示消息的次标题
     */
    public T setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
        return (T) this;
    }

    /**
     * 获得消息的文字内容
     */
    public String getTicker()
    {
        return ticker;
    }

    /**
     * 设定消息的文字内容
     */
    public T setTicker(String ticker)
    {
        this.ticker = ticker;
        return (T) this;
    }

    /**
     * 获得消息的小图标
     */
    public int getSmallIcon()
    {
        return smallIcon;
    }

    /**
     * 设定消息的小图标
     */
    public T setSmallIcon(int smallIcon)
    {
        this.smallIcon = smallIcon;
        return (T) this;
    }

    /**
     * Returns -1 unless setLargeIcon was called.
     */
    public int getLargeIcon()
    {
        return largeIcon;
    }

    /**
     * 设定大图标
     */
    public T setLargeIcon(int largeIcon)
    {
        this.largeIcon = largeIcon;
        return (T) this;
    }

    /**
     * 获取消息标题的文字颜色
     */
    public int getTextColor()
    {
        return textColor;
    }

    /**
     * 设置消息标题的文字颜色
     */
    public T setTextColor(int textColor)
    {
        this.textColor = textColor;
        return (T) this;
    }

    /**
     * 获取消息的标题文字
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * 设定消息的标题文字
     */
    public T setTitle(String title)
    {
        this.title = title;
        return (T) this;
    }

    /**
     * The given list reference is stored as is, so getTags returns this same object; passing null
     * makes getTags return a new empty list again.
     */
    public T setTags(List<String> tags)
    {
        this.tags = tags;
        return (T) this;
    }

    public T setIgnoredTags(List<String> tags)
    {
        this.ignoredTags = tags;
        return (T) this;
    }

    /**
     * There is no fallback here: passing null replaces DEFAULT_CHANNEL_ID, and getChannelId then
     * returns null.
     */
    public T setChannelId(String channelId)
    {
        this.channelId = channelId;
        return (T) this;
    }

    /**
     * Keeps every field initializer: importance 1, enter and exit 200, display 1000, persistent
     * false, channel DEFAULT_CHANNEL_ID.
     */
    public ABNotice()
    {

    }

    /**
     * Field initializers run before this body. The class has no setter for persistent, so it is
     * set only here or through the public field.
     */
    public ABNotice(boolean isPersistent)
    {
        this.persistent = isPersistent;
    }

    /**
     * color stays -1 until this is called.
     */
    public T setColor(int color)
    {
        this.color = color;
        return (T) this;
    }

    public int getColor()
    {
        return color;
    }

    public String getChannelId()
    {
        return channelId;
    }
}
