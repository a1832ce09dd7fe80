/*
 * Collects what InputBar needs beyond the inherited text styling: the send button's text, colour
 * and background, the trigger size and padding in dp, and the ordered list of trigger
 * PopupBuilders. Setters store values without checks and return this for chaining.
 */
package chat.input.setting;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;

import chat.builder.TextBuilder;
import chat.popup.builder.PopupBuilder;

public class InputBarSetting extends TextBuilder<InputBarSetting, ChatInputSetting>
{
    /**
     * -1 means no custom background; InputBar applies this resource only when it differs from -1.
     */
    public int sendBackgroundRes = -1;

    public String sendText;

    public int sendTextColor = Color.GRAY;

    /**
     * Size and padding are in dp; InputBar converts them to pixels with DensityUtils.dpToPx.
     */
    public int triggerSize = 40; // dp

    public int triggerPadding = 3; // dp

    /**
     * List order is display order, and InputBar's findTriggerView pairs triggers with views by
     * index.
     */
    public ArrayList<PopupBuilder> triggers = new ArrayList<>();

    public InputBarSetting(ChatInputSetting targetBuilder)
    {
        super(targetBuilder);
    }

    /**
     * Null is ignored; the same builder can be added more than once.
     */
    public InputBarSetting addTrigger(PopupBuilder trigger)
    {
        if (trigger != null)
            triggers.add(trigger);

        return this;
    }

    public InputBarSetting removeTrigger(PopupBuilder trigger)
    {
        // ArrayList.remove drops only the first entry equal to the argument.
        if (trigger != null && triggers.size() > 0)
        {
            triggers.remove(trigger);
        }

        return this;
    }

    public InputBarSetting setSendText(@NonNull String text)
    {
        sendText = text;

        return this;
    }

    public InputBarSetting setSendBackgroundRes(@DrawableRes int res)
    {
        sendBackgroundRes = res;
        return this;
    }

    public InputBarSetting setSendTextColor(@ColorInt int color)
    {
        sendTextColor = color;

        return this;
    }

    public InputBarSetting setTriggerPadding(int padding)
    {
        triggerPadding = padding;
        return this;
    }

    public InputBarSetting setTriggerSize(int size)
    {
        triggerSize = size;
        return this;
    }

    public int getSendBackgroundRes()
    {
        return sendBackgroundRes;
    }

    public String getSendText()
    {
        return sendText;
    }

    public int getSendTextColor()
    {
        return sendTextColor;
    }

    public int getTriggerPadding()
    {
        return triggerPadding;
    }

    public int getTriggerSize()
    {
        return triggerSize;
    }

    public ArrayList<PopupBuilder> getTriggers()
    {
        return triggers;
    }

    private int resolveColor(@ColorRes int colorRes)
    {
        // Looks up a colour resource through the target builder's context.
        return getTarget().getContext().getResources().getColor(colorRes);
    }
}
