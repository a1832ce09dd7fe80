/*
 * Options for the heart layer, adding a listener, dismissal flags and four texts to the base
 * flags. Defaults are empty strings, no listener, and cancel, outside touch and auto-hide all on,
 * plus the base defaults. The accessors at the end read these same fields under other names, so
 * each field has two getters and a change to one field shows up in both.
 */
package app.pay.model;

import app.live.heart.HeartLayerListener;

public class ShareOptions extends BaseShareBean<ShareOptions> {
    public HeartLayerListener listener;
    public boolean cancelable;
    public boolean outsideTouchable;
    public boolean autoHide;
    public String title;
    public String buttonText;
    public String hint;
    public String footer;
    public String note;

    public ShareOptions() {
        super();
        // The listener may stay null, and any code that reads it must allow for that.
        this.listener = null;
        this.title = "";
        this.buttonText = "";
        // Dismissal is on by default: back cancels, outside touches count, and a click hides the
        // layer.
        this.cancelable = true;
        this.outsideTouchable = true;
        this.autoHide = true;
        this.hint = "";
        this.footer = "";
        this.note = "";
    }

    public ShareOptions setListener(HeartLayerListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareOptions setNote(String note) {
        this.note = note;
        return this;
    }

    public ShareOptions setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        return this;
    }

    public ShareOptions setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public HeartLayerListener getListener() {
        return listener;
    }

    public ShareOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getHint() {
        return hint;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getFooter() {
        return footer;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAutoHide() {
        return autoHide;
    }

    public boolean isOutsideTouchable() {
        return outsideTouchable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public ShareOptions setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public ShareOptions setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public ShareOptions setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public String getNote() {
        return note;
    }

    public ShareOptions setFooter(String footer) {
        this.footer = footer;
        return this;
    }

    /**
     * The names LibHeartLayer reads: the with-stamp button shows when clickable (LinkParser turns
     * it on) with buttonText, the match line is the hint, the no-stamp button shows with showTitle
     * and says footer, the notify box shows with saveEnabled and says note.
     */
    public boolean isDismissOnClick() { return autoHide; }
    public boolean isCanceledOnTouchOutside() { return outsideTouchable; }
    /**
     * Reads the inherited clickable flag, which LinkParser sets to true.
     */
    public boolean isShowSendWithStamp() { return clickable; }
    /**
     * Reads the inherited showTitle flag, which defaults to true but is set false by LinkParser.
     */
    public boolean isShowSendNoStamp() { return showTitle; }
    public boolean isShowNotifyCheck() { return saveEnabled; }
    public String getSendWithStampText() { return buttonText; }
    /**
     * Backed by footer, which LinkParser fills from the second entry of link2.
     */
    public String getSendNoStampText() { return footer; }
    /**
     * Backed by hint, which LinkParser fills from the first entry of link2.
     */
    public String getMatchText() { return hint; }
    public String getNotifyText() { return note; }
}
