/*
 * ImageSpan that draws an emoticon bitmap and carries the text marker it replaces, so the marker
 * can be read back from the span.
 */
package app.expression.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * 表情图片 span，key 是它替换掉的表情标记（如 【微笑】）
 */
public class ExpressionSpan extends ImageSpan {

    /**
     * Not taken by the constructor; it stays null until setKey is called.
     */
    public String key;

    public ExpressionSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
