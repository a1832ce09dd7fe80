/*
 * Edit field that inserts expression items at the cursor as image spans and can apply a length
 * limit through an InputLimitWatcher. insertInputItem either simulates a delete key press or
 * builds a spannable from the item's mapping text, lets ExpressionSpanner turn pattern matches
 * into images of spanSizeDP, and then replaces the current selection with it.
 */
package syvelio.app.effect.expressions.widget;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import app.expression.ExpressionManager;
import app.expression.input.InputClassify;
import app.expression.input.InputItem;
import app.expression.input2.ExpressionSpanner;
import app.expression.input2.InputLimitWatcher;

import java.util.regex.Pattern;

/**
 * 输入框：点选的表情以标记插入在光标处并显示为图片；删除键项删除光标前一个字符或整个表情
 */
public class AEExpressionSpanEditText extends AppCompatEditText {

    /* 表情尺寸，dp */
    public int spanSizeDP = 22;

    public InputLimitWatcher spanLengthWatcher;

    public AEExpressionSpanEditText(Context context) {
        super(context);
    }

    public AEExpressionSpanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AEExpressionSpanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 输入长度限制：监听文字变化，并用它的过滤器挡住超长输入
     */
    public void setSpanLengthWatcher(InputLimitWatcher watcher) {
        // Removes the previous watcher first, so only one limit watcher is attached at a time.
        if (spanLengthWatcher != null) {
            removeTextChangedListener(spanLengthWatcher);
        }
        spanLengthWatcher = watcher;
        // The watcher must not be null; it is bound to this field before it starts receiving text
        // changes.
        watcher.bindEditText(this);
        addTextChangedListener(watcher);
    }

    /**
     * 在光标处插入一个表情；删除项则相当于按一次删除键
     */
    public void insertInputItem(InputItem item) {
        if (item == null) {
            return;
        }
        if (item.isDelete()) {
            // The down and up events go through this view's own key handling, so the deletion
            // behaves like a hardware delete key.
            onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            onKeyUp(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            return;
        }
        String mapping = item.getMapping();
        SpannableString ss = new SpannableString(mapping);
        InputClassify classify = ExpressionManager.getInstance().getCurrent();
        // Uses the current expression pattern; without one it falls back to the quoted mapping, so
        // the mapping matches literally even if it holds regex characters such as brackets.
        String pattern = classify != null && classify.getPattern() != null ? classify.getPattern() : Pattern.quote(mapping);
        // A failure is only logged, and the mapping is still inserted as plain text.
        try {
            ExpressionSpanner.replaceExpressions(getContext(), ss, Pattern.compile(pattern), 0, spanSizeDP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Editable editable = getText();
        // A missing cursor (-1) is clamped to 0, and min/max handle a reversed selection: start 5
        // and end 2 replace the range 2 to 5.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), ss);
    }
}
