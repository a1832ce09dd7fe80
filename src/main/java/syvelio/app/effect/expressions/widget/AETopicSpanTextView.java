/*
 * Adds two more names for setRichText; both take a span array and a click listener and give the
 * same result.
 */
package syvelio.app.effect.expressions.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.richtext.builder.RichTextParser;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 话题/公告文字：富文本数组（可点击的跳转段落）加表情
 */
public class AETopicSpanTextView extends AEExpressionSpanTextView {

    public AETopicSpanTextView(Context context) {
        super(context);
    }

    public AETopicSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AETopicSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示富文本数组；文字内容为 JSON 数组字符串时同样处理
     */
    public void setSpans(JSONArray spans, RichTextParser.SpanClickListener clickListener) throws JSONException {
        setRichText(spans, clickListener);
    }

    public void setTopicContent(JSONArray spans, RichTextParser.SpanClickListener clickListener) throws JSONException {
        setRichText(spans, clickListener);
    }
}
