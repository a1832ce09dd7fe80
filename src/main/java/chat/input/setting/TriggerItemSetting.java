/*
 * Holds icon resource ids and colours for three controls (mic, delete and play) plus an enabled
 * flag that is true by default. The defaults point at bundled drawables and at colours parsed from
 * hex strings when an instance is created. Each setter stores its value and returns this so calls
 * chain, and each getter returns the stored value unchanged.
 */
package chat.input.setting;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import chat.builder.BuilderBase;
import syvelio.chat.R;

public class TriggerItemSetting extends BuilderBase<ChatInputSetting>
{

    /**
     * Icons
     */
    public int micIconRes = R.drawable.cim_ic_mic_none_white_48dp;  // 录音icon
    public int deleteIconRes = R.drawable.cim_ic_delete_white_48dp; // 删除icon
    public int playIconRes = R.drawable.cim_ic_play_arrow_white_48dp; // 播放icon

    // 颜色
    public int micColor = Color.parseColor("#4ce4cc");

    // 颜色
    public int playColor = Color.parseColor("#000aaa");

    // 颜色
    public int deleteColor = Color.parseColor("#e46769");

    public boolean enabled = true;

    /**
     * Color.parseColor runs in the field initializers, so every new instance parses the three
     * default colours; parseColor throws IllegalArgumentException on a malformed string.
     */
    public TriggerItemSetting(ChatInputSetting targetBuilder)
    {
        super(targetBuilder);
    }

    /**
     * Setters take drawable ids or packed ARGB ints, as the annotations mark, but store any int
     * without validation.
     */
    public TriggerItemSetting setDeleteIconRes(@DrawableRes int deleteRes)
    {
        deleteIconRes = deleteRes;
        return this;
    }

    public TriggerItemSetting setMicColor(@ColorInt int mMicColor)
    {
        micColor = mMicColor;
        return this;
    }

    public TriggerItemSetting setMicIconRes(@DrawableRes int micIconRes)
    {
        this.micIconRes = micIconRes;
        return this;
    }

    public TriggerItemSetting setDeleteColor(@ColorInt int mDeleteColor)
    {
        deleteColor = mDeleteColor;
        return this;
    }

    public TriggerItemSetting setPlayColor(@ColorInt int mPlayColor)
    {
        playColor = mPlayColor;
        return this;
    }

    public int getDeleteColor()
    {
        return deleteColor;
    }

    public int getPlayColor()
    {
        return playColor;
    }

    public TriggerItemSetting setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }

    public TriggerItemSetting setPlayIconRes(@DrawableRes int playRes)
    {
        playIconRes = playRes;
        return this;
    }

    public int getDeleteIconRes()
    {
        return deleteIconRes;
    }

    public int getPlayIconRes()
    {
        return playIconRes;
    }

    public int getMicColor()
    {
        return micColor;
    }

    public int getMicIconRes()
    {
        return micIconRes;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
