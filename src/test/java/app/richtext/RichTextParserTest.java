/*
 * Robolectric tests of RichTextParser, which turns a JSON array of elements into a
 * SpannableStringBuilder through toSpanUtils(...).create(). The parse helper passes a click
 * listener that records each clicked element, and white as the fallback colour. The first test
 * mixes two text elements and an image element and checks the text, colour, bold, clickable range
 * and debounce. The second checks the fallback for a bad colour and that parseElements gives null
 * for an array whose entries are not objects.
 */
package app.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.richtext.builder.RichTextParser;
import app.richtext.model.RichTextElement;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RichTextParserTest {

    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in each one.
     */
    final List<RichTextElement> clicked = new ArrayList<>();

    /**
     * Color.WHITE is the colour used when an element's colour cannot be parsed.
     */
    SpannableStringBuilder parse(String json) throws Exception {
        return RichTextParser.toSpanUtils(new JSONArray(json), new RichTextParser.SpanClickListener() {
            @Override
            public void onSpanClick(View view, RichTextElement element) {
                clicked.add(element);
            }
        }, Color.WHITE).create();
    }

    @Test
    public void jsonElementsBecomeColouredStyledTextWithAClickableJump() throws Exception {
        // Type 1 is text and type 2 an image URL. The expected "Hi room" (7 chars) shows the image
        // adds no characters to toString, so "Hi " spans 0 to 3 and "room" spans 3 to 7.
        SpannableStringBuilder text = parse("[{\"type\":1,\"text\":\"Hi \",\"color\":\"#FF0000\",\"span\":1},"
                + "{\"type\":2,\"url\":\"http://localhost/a.png\"},"
                + "{\"type\":1,\"text\":\"room\",\"color\":\"#00FF00\",\"jump\":\"HW_Room\"}]");

        assertEquals("Hi room", text.toString());
        // "#FF0000" parses to the same int as Color.RED.
        assertEquals(Color.RED, text.getSpans(0, 3, ForegroundColorSpan.class)[0].getForegroundColor());
        // "span":1 gives a bold StyleSpan.
        assertEquals(Typeface.BOLD, text.getSpans(0, 3, StyleSpan.class)[0].getStyle());
        // An element without "jump" gets no ClickableSpan.
        assertEquals(0, text.getSpans(0, 3, ClickableSpan.class).length);

        ClickableSpan[] links = text.getSpans(3, 7, ClickableSpan.class);
        assertEquals(1, links.length);
        View view = new View(RuntimeEnvironment.getApplication());
        links[0].onClick(view);
        links[0].onClick(view);
        // the second tap within the debounce interval is dropped
        assertEquals(1, clicked.size());
        assertEquals("HW_Room", clicked.get(0).getJump());
    }

    @Test
    public void badColourFallsBackToWhiteAndMalformedJsonGivesNoElements() throws Exception {
        SpannableStringBuilder text = parse("[{\"type\":1,\"text\":\"x\",\"color\":\"not-a-colour\"}]");
        assertEquals(Color.WHITE, text.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        // An array holding a bare number gives null, not an empty list.
        assertNull(RichTextParser.parseElements(new JSONArray("[1]")));
    }
}
