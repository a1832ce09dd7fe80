/*
 * Holds the settings of one barrage item (layout, data, channel, duration or speed, queue expiry,
 * measured size) and the callbacks fired around its view. When the view is created, onViewCreated
 * passes through onBind and onBindView to onBarrageShow, each default handing on to the next, so a
 * subclass can override any one of them, and the hooks after it run only if it calls super.
 * onFinished likewise runs onFinish and then onBarrageEnd, and afterwards runs finishListener one
 * time. Several setters are aliases that write the same field, and the numeric settings start at
 * -1 or 0 until set.
 */
package syvelio.app.effect.embed.barrage.view;

import android.content.Context;
import android.view.View;

/**
 * 一条弹幕：布局、数据、所在行、滚动时长或速度、排队超时。
 * EmbedBarrageView 创建弹幕视图后回调 onViewCreated，滚动结束回调 onFinished；
 * 子类按需覆写其中一个绑定钩子（onBind / onBindView / onBarrageShow）和结束钩子（onFinish / onBarrageEnd）。
 */
public class Barrage {

    /**
     * 没有指定行时由 BarrageManager 选择可用行
     */
    public static final int NO_CHANNEL = -1;

    private String name = "Barrage";
    private int layoutId = -1;
    private Object data;
    private long duration = -1;
    private int speed = -1;
    private float speedRatio = -1;
    /**
     * Fixed at 6000 with no setter; it is read only through getDefaultDuration.
     */
    private long defaultDuration = 6000;
    /**
     * Stays 0, since nothing in this class sets it.
     */
    private int repeatCount = 0;
    private String imageUrl;
    private int width;
    private int height;
    /**
     * Recomputed by both size setters, so it is true only while width and height are both
     * positive.
     */
    private boolean sizeMeasured = false;
    private int channel = NO_CHANNEL;
    /**
     * 排队超过这个时长（毫秒）仍未显示就丢弃，0 表示不过期
     */
    private long expireTime = 0;
    private String tag;
    private int id;
    private int typeId;
    private int positionX;
    private int positionY;
    private int priority;
    private int type;
    private int bodyAnimator;
    private Context context;
    public long enqueueTime;
    /**
     * Runs at most once for each assignment, because onFinished clears it before running it.
     */
    public Runnable finishListener;

    // ---------------- 视图回调 ----------------

    /**
     * 弹幕视图创建完成
     */
    public void onViewCreated(EmbedBarrageView view, View root, Barrage barrage) {
        // Starts the binding chain; whichever hook a subclass overrides receives the same three
        // arguments.
        onBind(view, root, barrage);
    }

    public void onBind(EmbedBarrageView view, View root, Barrage barrage) {
        onBindView(view, root, barrage);
    }

    public void onBindView(EmbedBarrageView view, View root, Barrage barrage) {
        onBarrageShow(view, root, barrage);
    }

    public void onBarrageShow(EmbedBarrageView view, View root, Barrage barrage) {
    }

    /**
     * 弹幕滚动结束
     */
    public void onFinished() {
        onFinish();
        if (finishListener != null) {
            // The listener is copied and the field cleared before running, so a listener that sets
            // a new finishListener or calls onFinished again does not run itself a second time.
            Runnable listener = finishListener;
            finishListener = null;
            listener.run();
        }
    }

    public void onFinish() {
        onBarrageEnd();
    }

    public void onBarrageEnd() {
    }

    public void recycle() {
        // Only the context is dropped; data, sizes and the other settings are kept.
        context = null;
    }

    // ---------------- 属性 ----------------

    public String getName() {
        // With tag "gift" this gives "Barrage(gift)"; with no tag it gives just "Barrage".
        return tag == null ? name : name + "(" + tag + ")";
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setLayoutRes(int layoutId) {
        setLayoutId(layoutId);
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * 每秒滚过屏幕宽度的比例
     */
    public float getSpeedRatio() {
        return speedRatio;
    }

    public void setSpeedScreenPercent(float speedRatio) {
        this.speedRatio = speedRatio;
    }

    public void setSpeedScale(float speedRatio) {
        setSpeedScreenPercent(speedRatio);
    }

    public long getDefaultDuration() {
        return defaultDuration;
    }

    /**
     * 滚动距离：弹幕自身宽度
     */
    public int getLength() {
        // The scroll length is the width, which stays 0 until setWidth is called.
        return width;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconUrl() {
        return imageUrl;
    }

    public void setWidth(int width) {
        this.width = width;
        // setWidth(120) before any height leaves this false; a later setHeight(40) makes it true,
        // and setting either size to 0 makes it false again.
        this.sizeMeasured = width > 0 && height > 0;
    }

    public void setHeight(int height) {
        this.height = height;
        this.sizeMeasured = width > 0 && height > 0;
    }

    public boolean isSizeMeasured() {
        return sizeMeasured;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * setIndex and setLine are aliases that both write channel.
     */
    public void setIndex(int channel) {
        setChannel(channel);
    }

    public void setLine(int channel) {
        setChannel(channel);
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Writes expireTime, the queue timeout, not duration.
     */
    public void setShowDuration(long expireTime) {
        setExpireTime(expireTime);
    }

    /**
     * Another alias for setExpireTime.
     */
    public void setTimeout(long expireTime) {
        setExpireTime(expireTime);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBodyAnimator(int bodyAnimator) {
        this.bodyAnimator = bodyAnimator;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(Context context) {
        setContext(context);
    }
}
