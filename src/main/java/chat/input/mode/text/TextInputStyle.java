/*
 * Extends InputBarStyle with the settings that VoiceInputHolder reads for voice mode. These are
 * the hint strings for record, cancel and release, the maximum recording length, the color
 * resource for the board bars and hint, and the number of bars. The three hint strings have no
 * defaults, so they are null until set.
 */
package chat.input.mode.text;

import com.syvelio.ui.R;

import chat.input2.InputBarStyle;

public class TextInputStyle extends InputBarStyle {

    // 录音相关
    public String cancelHint;
    public String releaseHint;
    public String recordHint;
    /**
     * In milliseconds: 60 * 1000 = 60 000, which is a 60-second limit passed to setMaxDuration.
     */
    public int maxDuration = 60 * 1000;
    public int voiceColor = R.color.chat_kit_input_bar_bg;
    /**
     * Number of color entries that showBoard builds for the VoiceBoard.
     */
    public int levelCount = 7;

    //=========================
    // Getters & Setters
    //=========================

    public void setRecordHint(String recordHint) {
        this.recordHint = recordHint;
    }

    public void setCancelHint(String cancelHint) {
        this.cancelHint = cancelHint;
    }

    public void setReleaseHint(String releaseHint) {
        this.releaseHint = releaseHint;
    }

    /**
     * @param maxDuration millis
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setVoiceColor(int voiceColor) {
        this.voiceColor = voiceColor;
    }
    //=========================
    // Getters
    //=========================

    public String getRecordHint() {
        return recordHint;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public String getCancelHint() {
        return cancelHint;
    }

    public String getReleaseHint() {
        return releaseHint;
    }

    public int getVoiceColor() {
        return voiceColor;
    }

    public int getLevelCount() {
        return levelCount;
    }

    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
    }
}
