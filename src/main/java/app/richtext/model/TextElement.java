/*
 * Holds one text piece of rich text with its color, background, style code and an optional
 * prepared spannable. parseJson fills it from JSON, and RichTextParser turns it into styled text.
 */
package app.richtext.model;

import android.graphics.Color;
import android.text.SpannableString;

import androidx.annotation.ColorInt;

import app.util.CommonUtils;
import app.util.JsonUtils;

import org.json.JSONObject;

public class TextElement extends RichTextElement {

    /**
     * 文字内容
     */
    public String          text    ;

    /**
     * 文字颜色
     */
    public @ColorInt int   textColor = -10086;

    /**
     * 文字所处的span类型
     */
    public int             span      ;

    // 预处理后的文字，不为空时拼接它而不是 text
    public SpannableString spannable ;

    /**
     * Stays 0 when the JSON has no non-blank bgColor, and RichTextParser passes it to the builder
     * unchanged.
     */
    public @ColorInt int bgColor = 0;

    public void setSpannable(SpannableString spannable) {
        this.spannable = spannable;
    }

    public void setText( String text) {
        this.text = text;
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    public @ColorInt int getTextColor() {
        return textColor;
    }

    public int getSpan() {
        return span;
    }

    public SpannableString getSpannable() {
        return spannable;
    }

    public String getText() {
        return text;
    }

    /**
     * Color strings go straight to Color.parseColor, which throws IllegalArgumentException on a
     * bad value and ends parsing here. Blank strings are skipped, so textColor keeps -10086 and
     * bgColor keeps 0.
     */
    public void parseJson( JSONObject json) {
        setType(1);
        span = JsonUtils.getInt("span", json, 0);
        if (json.has("color")) {
            String colorStr = JsonUtils.getString("color", json);
            if (!CommonUtils.isBlank(colorStr))
                textColor = Color.parseColor(colorStr);
        }
        if (json.has("bgColor")) {
            String bgColorStr = JsonUtils.getString("bgColor", json);
            if (!CommonUtils.isBlank(bgColorStr))
                bgColor = Color.parseColor(bgColorStr);
        }
        if (json.has("text"))
            text = JsonUtils.getString("text", json);
        if (json.has("jump"))
            setJump(JsonUtils.getString("jump", json));
        // newLine wraps the text already read above: 1 adds a line break before it, 2 adds one
        // after it, and 3 adds both, so "Hi" with 3 gets a break on each side. Any other value
        // leaves the text as is.
        if (json.has("newLine")) {
            int newLine = JsonUtils.getInt("newLine", json, -1);
            if (newLine == 1) {
                text = "\n" + text;
            } else if (newLine == 2) {
                text = text + "\n";
            } else if (newLine == 3) {
                text = "\n" + text + "\n";
            }
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setSpan(int span) {
        this.span = span;
    }
}
