/*
 * Holds the texts and recording limits for the voice record button, with fluent setters for the
 * three texts only.
 */
package app.chat.settings;

import chat.builder.DurationBuilder;

public class InputSettings extends DurationBuilder<InputSettings, SettingsHolder>
{
    public String placeholder = "";
    public String hintText = "";
    public String prefix = "";

    // 录音按钮：音质、最短时长（秒）、开始显示倒计时的剩余时间（秒），与 CIM_AudioRecordBtn 的默认值相同
    public int bitRate = 3000;
    public long minDuring = 1;
    public long remainedTime = 0;

    public InputSettings(SettingsHolder o)
    {
        super(o);
    }

    public InputSettings setPlaceholder(String placeholder)
    {
        this.placeholder = placeholder;
        return this;
    }

    public InputSettings setHintText(String text)
    {
        this.hintText = text;
        return this;
    }

    public InputSettings setPrefix(String prefix)
    {
        this.prefix = prefix;
        return this;
    }

    /**
     * placeholder, hintText and prefix are read back as the idle, recording and cancel texts; all
     * three default to the empty string.
     */
    public String getIdleText()
    {
        return placeholder;
    }

    public String getRecordingText()
    {
        return hintText;
    }

    public String getCancelText()
    {
        return prefix;
    }

    /**
     * bitRate, minDuring and remainedTime have no setters and are changed by assigning the public
     * fields.
     */
    public int getBitRate()
    {
        return bitRate;
    }

    public long getMinDuring()
    {
        return minDuring;
    }

    public long getRemainedTime()
    {
        return remainedTime;
    }
}
