package app.chat.style;

/**
 * 录制时长配置器
 */
public class TimingConfig<T1, T2> extends ConfigHolder<T2> {

    /**
     * 最大可录制时长
     */
    public long maxDuration = 10000;

    /**
     * 最小可录制时长
     */
    public long minDuration = 1000;

    /**
     * 按压的最短时间
     */
    public long pressInterval = 700;

    /**
     * 倒计时长
     */
    public int countdownTime = 3000;

    /**
     * 录音的码率
     */
    public int bitRate = 3000;

    /**
     * Defaults are 10000 for the maximum, 1000 for the minimum, 700 for a press and 3000 for the
     * countdown. The setters check no ranges, nor that the minimum stays below the maximum.
     */
    public TimingConfig(T2 host) {
        super(host);
    }

    /**
     * 设置语音消息的最大录制长度
     *
     * @param duration 语音消息的最大长度
     */
    public T1 setMaxDuration(long duration) {
        this.maxDuration = duration;
        // The cast is unchecked, so T1 must be this config's own type. Otherwise the
        // ClassCastException appears where the caller uses the result.
        return (T1) this;
    }

    /**
     * 获取语音消息的最大录制长度
     *
     * @return 语音消息的最大录制长度
     */
    public long getMaxDuration() {
        return maxDuration;
    }

    public int getBitRate() {
        return bitRate;
    }

    /**
     * 设置按压的最短时长
     *
     * @param interval 按压的最短时长
     */
    public T1 setPressInterval(long interval) {
        this.pressInterval = interval;
        return (T1) this;
    }

    /**
     * 获取按压的最短时长
     *
     * @return 按压的最短时长
     */
    public long getPressInterval() {
        return pressInterval;
    }

    /**
     * 设置语音消息的最小录制长度
     *
     * @param duration 语音消息的最小长度
     */
    public T1 setMinDuration(long duration) {
        this.minDuration = duration;
        return (T1) this;
    }

    /**
     * 获取语音消息的最小录制长度
     *
     * @return 语音消息的最小录制长度
     */
    public long getMinDuration() {
        return minDuration;
    }

    /**
     * 设置倒计时长
     *
     * @param time 倒计时长
     */
    public T1 setCountdownTime(int time) {
        this.countdownTime = time;
        return (T1) this;
    }

    /**
     * 获取倒计时长
     *
     * @return 倒计时长
     */
    public int getCountdownTime() {
        return countdownTime;
    }

}
