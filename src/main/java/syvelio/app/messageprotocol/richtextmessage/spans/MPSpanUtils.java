/*
 * A chainable builder over one SpannableStringBuilder. append records the new piece's start and
 * end, style setters queue span objects in pending, and applyPending attaches the queued spans to
 * that range. The queue is flushed at the next append, appendSpace or create, so style calls
 * belong after the append they style; calls made before any append are discarded. create returns
 * the live builder itself, so later appends keep changing it.
 */
package syvelio.app.messageprotocol.richtextmessage.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds styled text piece by piece: append(text) starts a piece, the setters after it style that
 * piece, create() returns the whole text.
 */
public class MPSpanUtils {

    public final SpannableStringBuilder builder = new SpannableStringBuilder();
    public int start = -1;
    public int end = -1;
    public final List<Object> pending = new ArrayList<>();

    public MPSpanUtils append(CharSequence text) {
        applyPending();
        start = builder.length();
        // Null becomes an empty piece, so end equals start and any styles set for it are dropped.
        builder.append(text == null ? "" : text);
        end = builder.length();
        return this;
    }

    /**
     * A blank of size pixels.
     */
    public MPSpanUtils appendSpace(final int size) {
        applyPending();
        int at = builder.length();
        builder.append(" ");
        // The single space gets a span that reports a width of size pixels and draws nothing,
        // giving a gap of exact width.
        builder.setSpan(new ReplacementSpan() {
            @Override
            public int getSize(Paint paint, CharSequence text, int from, int to, Paint.FontMetricsInt fm) {
                return size;
            }

            @Override
            public void draw(Canvas canvas, CharSequence text, int from, int to, float x, int top, int y, int bottom, Paint paint) {
            }
        }, at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Resetting start means styles called right after appendSpace find no piece and are
        // cleared at the next flush.
        start = -1;
        return this;
    }

    public MPSpanUtils setForegroundColor(int color) {
        pending.add(new ForegroundColorSpan(color));
        return this;
    }

    public MPSpanUtils setBackgroundColor(int color) {
        pending.add(new BackgroundColorSpan(color));
        return this;
    }

    public MPSpanUtils setBold() {
        pending.add(new StyleSpan(Typeface.BOLD));
        return this;
    }

    public MPSpanUtils setItalic() {
        pending.add(new StyleSpan(Typeface.ITALIC));
        return this;
    }

    public MPSpanUtils setBoldItalic() {
        pending.add(new StyleSpan(Typeface.BOLD_ITALIC));
        return this;
    }

    public MPSpanUtils setUnderline() {
        pending.add(new UnderlineSpan());
        return this;
    }

    public MPSpanUtils setStrikethrough() {
        pending.add(new StrikethroughSpan());
        return this;
    }

    /**
     * Line height of the piece, in pixels.
     */
    public MPSpanUtils setLineHeight(final int lineHeight) {
        pending.add(new LineHeightSpan() {
            @Override
            public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
                // This only ever grows a line. With lineHeight 40 and a font spanning 30, descent
                // gains 10 and bottom follows it; a font that is already taller is left unchanged.
                int extra = lineHeight - (fm.descent - fm.ascent);
                if (extra > 0) {
                    fm.descent += extra;
                    fm.bottom = fm.descent;
                }
            }
        });
        return this;
    }

    public MPSpanUtils setClickSpan(ClickableSpan clickSpan) {
        pending.add(clickSpan);
        return this;
    }

    public SpannableStringBuilder create() {
        applyPending();
        return builder;
    }

    public void applyPending() {
        if (start >= 0 && end > start) {
            for (Object span : pending) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from picking up these styles.
                builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        pending.clear();
    }
}
