/*
 * Text view that shows text with expression markers replaced by image spans. setRichText first
 * builds styled text from a JSON array with RichTextParser and passes it to setExpressionText,
 * which applies the current expression pattern and sets the result.
 */
package syvelio.app.effect.expressions.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.expression.ExpressionManager;
import app.expression.input.InputClassify;
import app.expression.input2.ExpressionSpanner;
import app.richtext.builder.RichTextParser;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.regex.Pattern;

/**
 * 显示带表情的文字：文字（或富文本数组）里的表情标记换成表情图片
 */
public class AEExpressionSpanTextView extends AppCompatTextView {

    /* 表情尺寸，dp */
    public int spanSizeDP = ExpressionSpanner.defaultSize;

    public AEExpressionSpanTextView(Context context) {
        super(context);
    }

    public AEExpressionSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AEExpressionSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpanSizeDP(int spanSizeDP) {
        this.spanSizeDP = spanSizeDP;
    }

    /**
     * 显示富文本数组（[{type,text,color,span,jump}]），可点击段落回调 clickListener
     */
    public void setRichText(JSONArray richText, RichTextParser.SpanClickListener clickListener) throws JSONException {
        // The view's current text color is passed to the parser along with the click listener.
        CharSequence text = RichTextParser.toSpanUtils(richText, clickListener, getCurrentTextColor()).create();
        setExpressionText(text);
    }

    /**
     * 显示文字，其中的表情标记换成图片
     */
    public void setExpressionText(CharSequence text) {
        // Null becomes empty text; copying into a SpannableString keeps the spans already on rich
        // text, so links and colors survive.
        SpannableString ss = new SpannableString(text == null ? "" : text);
        InputClassify classify = ExpressionManager.getInstance().getCurrent();
        // With no current pattern the text is shown unchanged; unlike the edit field, there is no
        // literal fallback.
        if (classify != null && classify.getPattern() != null) {
            // A failure is only logged, and the text is still set without images.
            try {
                ExpressionSpanner.replaceExpressions(getContext(), ss, Pattern.compile(classify.getPattern()), 0, spanSizeDP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setText(ss);
    }
}
