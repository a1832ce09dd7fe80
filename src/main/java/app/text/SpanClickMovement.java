/*
 * Movement method that makes ClickableSpans in a TextView react to touch and to the center or
 * enter key. A touch down or up over a span is consumed, and onClick fires on up. A key click
 * fires only when the selection, clipped to the visible lines, covers exactly one span. Arrow keys
 * go through the same helper, but it returns false on every path, so they fall through to
 * ScrollingMovementMethod. focusSpan marks backward focus so an empty selection counts as sitting
 * at the end of the text. getInstance hands out one shared instance.
 */
package app.text;

import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SpanClickMovement extends ScrollingMovementMethod
{
    public static final int ACTION_CLICK = 1;

    public static final int MOVE_PREVIOUS = 2;

    public static final int MOVE_NEXT = 3;

    /**
     * 反向获得焦点时设置的标记span
     */
    public static Object focusSpan = new NoCopySpan.Concrete();

    public static SpanClickMovement instance;

    /**
     * Returns false on every path, even after firing a click, so callers always go on to the
     * superclass handling; for the move actions only the offset clipping runs.
     */
    private boolean moveOrClick(int action, TextView widget, Spannable buffer)
    {
        Layout layout = widget.getLayout();

        int dtop = widget.getTotalPaddingTop();
        int bottom = widget.getTotalPaddingBottom();

        int padding = dtop + bottom;
        // Bottom of the visible area in layout coordinates: scrollY 100, height 500 and vertical
        // padding 40 give 560.
        int vis = widget.getScrollY() + widget.getHeight() - padding;

        int lineFirst = layout.getLineForVertical(widget.getScrollY());
        int lineLast = layout.getLineForVertical(vis);
        int firstOffset = layout.getLineStart(lineFirst);
        int lastOffset = layout.getLineEnd(lineLast);
        int selStart = Selection.getSelectionStart(buffer);
        int selEnd = Selection.getSelectionEnd(buffer);
        int startOffset = Math.min(selStart, selEnd);
        int endOffset = Math.max(selStart, selEnd);
        // With no selection but focus arrived backward, both ends move to the text length, so
        // start equals end and no click fires.
        if (startOffset < 0 && buffer.getSpanStart(focusSpan) >= 0)
        {
            startOffset = endOffset = buffer.length();
        }
        // A selection wholly below or above the visible lines collapses to MAX_VALUE or -1, again
        // making start equal end.
        if (startOffset > lastOffset)
            endOffset = startOffset = Integer.MAX_VALUE;
        if (endOffset < firstOffset)
            endOffset = startOffset = -1;

        //在点击的情况下
        if (action == ACTION_CLICK)
        {
            //开始点和结束点重合，则不处理
            if (startOffset == endOffset)
                return false;

            //筛选出开始点和结束点之间的可点击span
            ClickableSpan[] link = buffer.getSpans(startOffset, endOffset, ClickableSpan.class);

            //span数量不是1，也不处理
            if (link.length != 1)
                return false;

            //成功筛出一个span，就执行其点击事件
            link[0].onClick(widget);
        }

        return false;
    }

    @Override
    public boolean canSelectArbitrarily()
    {
        return true;
    }

    @Override
    public boolean down(TextView widget, Spannable buffer) {
        if (moveOrClick(MOVE_NEXT, widget, buffer)) {
            return true;
        }
        return super.down(widget, buffer);
    }

    @Override
    public boolean handleMovementKey(TextView widget, Spannable buffer, int keyCode, int movementMetaState, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (KeyEvent.metaStateHasNoModifiers(movementMetaState)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getRepeatCount() == 0 && moveOrClick(ACTION_CLICK, widget, buffer))
                        return true;
                }
                break;
        }
        return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // Drops any focus marker left on the text from an earlier focus change.
        text.removeSpan(focusSpan);
    }

    @Override
    public boolean left(TextView widget, Spannable buffer) {
        if (moveOrClick(MOVE_PREVIOUS, widget, buffer))
            return true;
        return super.left(widget, buffer);
    }

    @Override
    public void onTakeFocus(TextView view, Spannable text, int dir) {
        if ((dir & View.FOCUS_BACKWARD) != 0) {
            // A zero-length point span at 0 records backward focus without covering any text.
            text.setSpan(focusSpan, 0, 0, Spannable.SPAN_POINT_POINT);
        } else {
            text.removeSpan(focusSpan);
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Touch point converted to layout coordinates by removing padding and adding scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft();
            int y = (int) event.getY() - widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // Spans that touch this offset are returned, and the first one is used when several
            // overlap.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            boolean result = false;
            if (links.length != 0) {
                ClickableSpan link = links[0];
                if (action == MotionEvent.ACTION_UP) {
                    link.onClick(widget);
                }
                // Both DOWN and UP over a span are consumed, so the superclass never sees them;
                // only UP fires the click.
                result = true;
            }
            if (result) return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    @Override
    public boolean right(TextView widget, Spannable buffer) {
        if (moveOrClick(MOVE_NEXT, widget, buffer)) {
            return true;
        }
        return super.right(widget, buffer);
    }

    @Override
    public boolean up(TextView widget, Spannable buffer) {
        if (moveOrClick(MOVE_PREVIOUS, widget, buffer)) {
            return true;
        }
        return super.up(widget, buffer);
    }

    /**
     * Lazy creation without locking; focusSpan is static, so all widgets using this method share
     * the same marker object.
     */
    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new SpanClickMovement();
        }
        return instance;
    }
}
