/*
 * Mutable settings for a two-button dialog: title, hint, content, button texts, colours and
 * visibility flags, plus an untyped extra and a click listener. Each setter returns this, so
 * settings chain, as in new DoubleBtnDialogConfig().setTitle(t).setContent(c).setListener(l). The
 * fields are public as well, and no setter checks its value, so assigning a field directly has the
 * same effect as its setter. A bare config has every part visible, is cancelable, has a gray hint
 * and black button texts.
 */
package app.base.kit.dialog.config;

import android.app.Dialog;
import android.graphics.Color;

/**
 * ABDoubleBtnDialog 的配置：标题、提示、内容、两个按钮及点击监听
 */
public class DoubleBtnDialogConfig
{
    /**
     * 两个按钮的点击监听
     */
    public interface DialogClickListener
    {
        /**
         * Both callbacks receive the dialog and an untyped extra; the listener has to cast extra
         * to whatever type the caller stored.
         */
        void onFirstButtonClick(Dialog dialog, Object extra);

        void onSecondButtonClick(Dialog dialog, Object extra);
    }

    public String title;
    public String hint;
    /**
     * Colours are ARGB ints from android.graphics.Color.
     */
    public int hintColor = Color.GRAY;
    public String content;
    /**
     * Starts at 0; the unit the value is read in is not fixed by this class.
     */
    public int contentTextSize;
    public String firstButtonText;
    public String secondButtonText;
    public int firstButtonTextColor = Color.BLACK;
    public int secondButtonTextColor = Color.BLACK;
    /**
     * Both backgrounds start at 0 and have getters but no setters, so they change only by
     * assigning the public fields directly.
     */
    public int firstButtonBackground;
    public int secondButtonBackground;
    /**
     * All six show flags and both cancel flags start true, so only what a caller turns off is
     * hidden or made non-cancelable.
     */
    public boolean showTitle = true;
    public boolean showHint = true;
    public boolean showContent = true;
    public boolean showDivider = true;
    public boolean showFirstButton = true;
    public boolean showSecondButton = true;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    /**
     * autoRelease is the only flag that starts false.
     */
    public boolean autoRelease;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    public Object extra;
    public DialogClickListener listener;

    public String getTitle() { return title; }
    public DoubleBtnDialogConfig setTitle(String title) { this.title = title; return this; }

    public String getHint() { return hint; }
    public DoubleBtnDialogConfig setHint(String hint) { this.hint = hint; return this; }

    public int getHintColor() { return hintColor; }
    public DoubleBtnDialogConfig setHintColor(int hintColor) { this.hintColor = hintColor; return this; }

    public String getContent() { return content; }
    public DoubleBtnDialogConfig setContent(String content) { this.content = content; return this; }

    public int getContentTextSize() { return contentTextSize; }
    public DoubleBtnDialogConfig setContentTextSize(int contentTextSize) { this.contentTextSize = contentTextSize; return this; }

    public String getFirstButtonText() { return firstButtonText; }
    public DoubleBtnDialogConfig setFirstButtonText(String firstButtonText) { this.firstButtonText = firstButtonText; return this; }

    public String getSecondButtonText() { return secondButtonText; }
    public DoubleBtnDialogConfig setSecondButtonText(String secondButtonText) { this.secondButtonText = secondButtonText; return this; }

    public int getFirstButtonTextColor() { return firstButtonTextColor; }
    public DoubleBtnDialogConfig setFirstButtonTextColor(int color) { this.firstButtonTextColor = color; return this; }

    public int getSecondButtonTextColor() { return secondButtonTextColor; }
    public DoubleBtnDialogConfig setSecondButtonTextColor(int color) { this.secondButtonTextColor = color; return this; }

    /**
     * Getters without setters; see the note on the background fields.
     */
    public int getFirstButtonBackground() { return firstButtonBackground; }
    public int getSecondButtonBackground() { return secondButtonBackground; }

    public boolean isShowTitle() { return showTitle; }
    public DoubleBtnDialogConfig setShowTitle(boolean showTitle) { this.showTitle = showTitle; return this; }

    public boolean isShowHint() { return showHint; }
    public DoubleBtnDialogConfig setShowHint(boolean showHint) { this.showHint = showHint; return this; }

    public boolean isShowContent() { return showContent; }
    public DoubleBtnDialogConfig setShowContent(boolean showContent) { this.showContent = showContent; return this; }

    public boolean isShowDivider() { return showDivider; }
    public DoubleBtnDialogConfig setShowDivider(boolean showDivider) { this.showDivider = showDivider; return this; }

    public boolean isShowFirstButton() { return showFirstButton; }
    public DoubleBtnDialogConfig setShowFirstButton(boolean show) { this.showFirstButton = show; return this; }

    public boolean isShowSecondButton() { return showSecondButton; }
    public DoubleBtnDialogConfig setShowSecondButton(boolean show) { this.showSecondButton = show; return this; }

    public boolean isCancelable() { return cancelable; }
    public DoubleBtnDialogConfig setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

    public boolean isCanceledOnTouchOutside() { return canceledOnTouchOutside; }
    /**
     * The parameter c is the new canceledOnTouchOutside value.
     */
    public DoubleBtnDialogConfig setCanceledOnTouchOutside(boolean c) { this.canceledOnTouchOutside = c; return this; }

    public boolean isAutoRelease() { return autoRelease; }
    public DoubleBtnDialogConfig setAutoRelease(boolean autoRelease) { this.autoRelease = autoRelease; return this; }

    public Object getExtra() { return extra; }
    public DoubleBtnDialogConfig setExtra(Object extra) { this.extra = extra; return this; }

    public DialogClickListener getListener() { return listener; }
    public DoubleBtnDialogConfig setListener(DialogClickListener listener) { this.listener = listener; return this; }
}
