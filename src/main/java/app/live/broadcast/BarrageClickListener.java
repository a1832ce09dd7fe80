/*
 * Callback that receives the clicked span's view and its rich-text element.
 */
package app.live.broadcast;

import android.view.View;

import app.richtext.model.RichTextElement;

public interface BarrageClickListener {
    void onClick(View clickedHintView, RichTextElement richTextElement);
}
