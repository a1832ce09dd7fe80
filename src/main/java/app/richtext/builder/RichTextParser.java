/*
 * Turns rich-text JSON into styled text. parseElements walks a JSON array and sends each object to
 * parseTextElement or parseImageElement according to its type code. toSpanUtils, appendSpans and
 * buildSpanUtils then feed each text element into an MPSpanUtils builder: they append its text and
 * set its color, background and one style code. When the element has a jump and a listener is
 * given, they also add a debounced click span that reports the element through SpanClickListener.
 * Every method is static and synchronized on the class, so calls from different threads run one at
 * a time.
 */
package app.richtext.builder;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.richtext.model.ImageElement;
import app.richtext.model.RichTextElement;
import app.richtext.model.TextElement;
import app.richtext.style.DebouncedClickSpan;
import app.util.CommonUtils;
import app.util.JsonUtils;

import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 富文本 Json 数据解析解析器
 */
public class RichTextParser {

    /**
     * Receives clicks on text segments that carry a jump. The element passed in is the TextElement
     * the span was built for, so the receiver reads the jump from it.
     */
    public interface SpanClickListener {

        void onSpanClick(View view, RichTextElement clickedElement);

    }

    /**
     * 解析 Json 数组，然后返回一个 MPSpanUtils，里面带有合并了数组里所有文字后的 span
     */
    public synchronized static MPSpanUtils toSpanUtils(JSONArray richTextArray, final SpanClickListener clickListener, @ColorInt int defaultColor) {
        // 创建 MPSpanUtils 为用户用于拼接文字
        MPSpanUtils spanUtils = new MPSpanUtils();
        // 解析数据成为元素集合
        ArrayList<RichTextElement> elements = RichTextParser.parseElements(richTextArray);
        // 解析元素为可用文字段落
        if (elements != null && elements.size() != 0) {

            // Elements are appended in array order, so the builder holds the text of every type-1
            // element joined end to end.
            for (int i = 0; i < elements.size(); i++) {

                final RichTextElement item = elements.get(i);

                // Only type 1 becomes text. The cast below relies on parseElements creating a
                // TextElement for every type-1 object.
                if (item.getType() == 1) {

                    final TextElement textItem = (TextElement) item;

                    // A color still at TextElement's initial -10086 is replaced by defaultColor.
                    // The new value is written into the element itself, so the click span's draw
                    // code later reads it too.
                    if (textItem.getTextColor() == -10086)
                        textItem.setTextColor(defaultColor);

                    // The cast binds the call to append(CharSequence). The color and style setters
                    // follow right after the text they belong to.
                    spanUtils.append((CharSequence) textItem.getText());
                    spanUtils.setForegroundColor(textItem.getTextColor());
                    spanUtils.setBackgroundColor(textItem.getBgColor());

                    int span = textItem.getSpan();

                    // Style codes are 0 plain, 1 bold, 2 italic, 3 bold italic, 4 underline and 5
                    // strikethrough. Any other value adds no style, and each element gets at most
                    // one of them.
                    switch (span) {
                        case 0:
                            break;
                        case 1:
                            spanUtils.setBold();
                            break;
                        case 2:
                            spanUtils.setItalic();
                            break;
                        case 3:
                            spanUtils.setBoldItalic();
                            break;
                        case 4:
                            spanUtils.setUnderline();
                            break;
                        case 5:
                            spanUtils.setStrikethrough();
                            break;
                    }

                    // A click span is added only when the jump is non-blank and a listener exists.
                    // Otherwise the segment stays plain text, even if it has a jump.
                    if (!CommonUtils.isBlank(textItem.getJump()) && clickListener != null) {
                        // Each segment gets its own span instance, so the click debounce is
                        // tracked per segment and per view id.
                        spanUtils.setClickSpan(new DebouncedClickSpan<RichTextElement>(textItem) {
                            @Override
                            public void onItemClick(View widget, RichTextElement item) {
                                clickListener.onSpanClick(widget, item);
                            }

                            // Overriding without calling super drops ClickableSpan's link color.
                            // The paint takes the element's color unless it still holds -10086.
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                if (textItem.getTextColor() == -10086)
                                    textItem.setTextColor(defaultColor);
                                else
                                    ds.setColor(textItem.getTextColor());
                                // Without this, ClickableSpan's default look would underline every
                                // clickable segment.
                                ds.setUnderlineText(false);
                            }
                        });
                    }

                } else if (item.getType() == 2) {

                }

            }

            return spanUtils;
        }
        // A null list (from a JSON error) or an empty one yields an empty builder.
        return spanUtils;
    }

    /**
     * Builds a TextElement from one JSON object. Here bgColor stays 0 and newLine is not read,
     * unlike TextElement.parseJson. A color is always set, either parsed or white.
     */
    public synchronized static RichTextElement parseTextElement(JSONObject textElement) {
        TextElement item = new TextElement();
        item.setType(JsonUtils.getInt("type", textElement));
        item.setText(JsonUtils.getString("text", textElement));
        try {
            // Catching Exception covers both a malformed color string and a null one, so a bad
            // color never stops the array from parsing.
            item.setTextColor(Color.parseColor(JsonUtils.getString("color", textElement)));
        } catch (Exception e) {
            item.setTextColor(Color.WHITE);
        }
        item.setJump(JsonUtils.getString("jump", textElement));
        item.setSpan(JsonUtils.getInt("span", textElement));
        return item;
    }


    /**
     * Applies the same per-element styling as toSpanUtils, but onto a builder the caller passes,
     * so several arrays can be joined into one text. It returns that same instance.
     */
    public synchronized static MPSpanUtils appendSpans(MPSpanUtils spanUtils, JSONArray richTextArray, final SpanClickListener clickListener, final @ColorInt int defaultColor) {

        // Because a null builder is replaced here, callers must use the returned value rather than
        // their own argument.
        if (spanUtils == null) spanUtils = new MPSpanUtils();

        // 解析数据成为元素集合
        ArrayList<RichTextElement> elements = parseElements(richTextArray);

        // 解析元素为可用文字段落
        if (elements != null && elements.size() != 0) {

            for (int i = 0; i < elements.size(); i++) {

                final RichTextElement item = elements.get(i);

                if (item.getType() == 1) {

                    final TextElement textItem = (TextElement) item;

                    if (textItem.getTextColor() == -10086)
                        textItem.setTextColor(defaultColor);

                    spanUtils.append((CharSequence) textItem.getText());
                    spanUtils.setForegroundColor(textItem.getTextColor());
                    spanUtils.setBackgroundColor(textItem.getBgColor());

                    int span = textItem.getSpan();

                    switch (span) {
                        case 0:
                            break;
                        case 1:
                            spanUtils.setBold();
                            break;
                        case 2:
                            spanUtils.setItalic();
                            break;
                        case 3:
                            spanUtils.setBoldItalic();
                            break;
                        case 4:
                            spanUtils.setUnderline();
                            break;
                        case 5:
                            spanUtils.setStrikethrough();
                            break;
                    }

                    // Same rule as above: a blank jump or no listener means no click span.
                    if (!CommonUtils.isBlank(textItem.getJump()) && clickListener != null) {
                        spanUtils.setClickSpan(new DebouncedClickSpan<RichTextElement>(textItem) {
                            @Override
                            public void onItemClick(View widget, RichTextElement item) {
                                clickListener.onSpanClick(widget, item);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                if (textItem.getTextColor() == -10086)
                                    textItem.setTextColor(defaultColor);
                                else
                                    ds.setColor(textItem.getTextColor());
                                ds.setUnderlineText(false);
                            }
                        });
                    }

                } else if (item.getType() == 2) {

                }

            }

            return spanUtils;
        }


        // When the array parses to null or to nothing, the caller's builder comes back unchanged.
        return spanUtils;
    }

    /**
     * 创建 MPSpanUtils
     */
    public synchronized static MPSpanUtils buildSpanUtils(ArrayList<RichTextElement> elements, final SpanClickListener clickListener, final @ColorInt int defaultColor) {
        // 创建 MPSpanUtils 为用户用于拼接文字
        MPSpanUtils spanUtils = new MPSpanUtils();

        // 解析元素为可用文字段落
        if (elements != null && elements.size() != 0) {

            // Works on elements the caller built, so no JSON is parsed. The color fix-up writes
            // defaultColor into the caller's TextElements, so a later call with another default
            // keeps the first one.
            for (int i = 0; i < elements.size(); i++) {

                final RichTextElement item = elements.get(i);

                if (item.getType() == 1) {

                    final TextElement textItem = (TextElement) item;

                    if (textItem.getTextColor() == -10086)
                        textItem.setTextColor(defaultColor);

                    // A prepared spannable is used instead of the plain text, keeping the spans
                    // already in it. The color and style setters below still apply on top of it.
                    if (textItem.getSpannable() == null) {
                        spanUtils.append((CharSequence) textItem.getText());
                    } else {
                        spanUtils.append(textItem.getSpannable());
                    }

                    spanUtils.setForegroundColor(textItem.getTextColor());
                    spanUtils.setBackgroundColor(textItem.getBgColor());

                    int span = textItem.getSpan();

                    switch (span) {
                        case 0:
                            break;
                        case 1:
                            spanUtils.setBold();
                            break;
                        case 2:
                            spanUtils.setItalic();
                            break;
                        case 3:
                            spanUtils.setBoldItalic();
                            break;
                        case 4:
                            spanUtils.setUnderline();
                            break;
                        case 5:
                            spanUtils.setStrikethrough();
                            break;
                    }

                    if (!CommonUtils.isBlank(textItem.getJump()) && clickListener != null) {
                        spanUtils.setClickSpan(new DebouncedClickSpan<RichTextElement>(textItem) {
                            @Override
                            public void onItemClick(View widget, RichTextElement item) {
                                clickListener.onSpanClick(widget, item);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                if (textItem.getTextColor() == -10086)
                                    textItem.setTextColor(defaultColor);
                                else
                                    ds.setColor(textItem.getTextColor());
                                ds.setUnderlineText(false);
                            }
                        });
                    }

                } else if (item.getType() == 2) {

                }

            }

            return spanUtils;
        }
        // A null or empty list gives an empty builder.
        return spanUtils;
    }

    /**
     * Maps each JSON object to an element by its type code and drops objects of any other type.
     * The array must not be null, since only JSONException is caught.
     */
    public synchronized static ArrayList<RichTextElement> parseElements( JSONArray elements) {
        ArrayList<RichTextElement> elementList = new ArrayList<>();
        try {
            for (int i = 0; i < elements.length(); i++) {
                // getJSONObject throws JSONException when an entry is not an object. The catch
                // then discards everything parsed so far and returns null, which the span builders
                // treat as empty.
                JSONObject item = elements.getJSONObject(i);
                int type = JsonUtils.getInt("type", item);
                if (type == 1) {
                    elementList.add(parseTextElement(item));
                } else if (type == 2) {
                    elementList.add(parseImageElement(item));
                }
            }
            return elementList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the image fields without ImageElement.parseJson's presence check on jump. The type is
     * taken from the JSON rather than forced to 2.
     */
    public synchronized static RichTextElement parseImageElement( JSONObject elementJson) {
        ImageElement item = new ImageElement();
        item.setType(JsonUtils.getInt("type", elementJson));
        item.setResId(JsonUtils.getString("resId", elementJson));
        item.setUrl(JsonUtils.getString("url", elementJson));
        item.setJump(JsonUtils.getString("jump", elementJson));
        item.setWidth(JsonUtils.getInt("width", elementJson));
        item.setHeight(JsonUtils.getInt("height", elementJson));
        return item;
    }

}
