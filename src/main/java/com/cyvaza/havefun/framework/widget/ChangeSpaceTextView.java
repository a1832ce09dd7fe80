/*
 * TextView that widens character spacing by inserting a non-breaking space between characters and
 * scaling each inserted space horizontally with a span. setText and setSpacing both store their
 * input and call rebuildText, which rebuilds the displayed text from the stored original. getText
 * returns that original, not the padded text.
 */
package com.cyvaza.havefun.framework.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChangeSpaceTextView extends TextView {

    public class SpacingDefaults {
        public static final float defaultSpacing = 0;
    }
    /**
     * Each inserted space is scaled by (spacing+1)/10: 0 gives a tenth of a normal space, 9 gives
     * a full-width one.
     */
    public float spacing = SpacingDefaults.defaultSpacing;
    /**
     * Unpadded original text, kept so every rebuild starts from it rather than from already padded
     * output.
     */
    public CharSequence text;

    public ChangeSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeSpaceTextView(Context context) {
        super(context);
    }

    public ChangeSpaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getSpacing() {
        return this.spacing;
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        rebuildText();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        rebuildText();
    }

    private void rebuildText() {

        if( text == null ) {
            super.setText(text, BufferType.NORMAL);
            return;
        }

        // a non-breaking space goes between characters, except between two letters
        StringBuilder spacedText = new StringBuilder();
        // Padded text has at most 2n-1 characters, so 2n slots cover every index; a true slot
        // marks an inserted space.
        boolean[] inserted = new boolean[text.length() * 2];
        for (int i = 0; i < text.length(); i++) {
            char currentChar = text.charAt(i);
            spacedText.append(currentChar);
            if (  i+1 < text.length() ) {
                String currentCharText = "" + text.charAt(i);
                String nextCharText = "" + text.charAt(i+1);

                // Two adjacent ASCII letters get no space, so "ab" stays as is, while "a1" becomes
                // "a", space, "1" with inserted[1] set.
                if (!isLetters(currentCharText) || !isLetters(nextCharText)) {
                    inserted[spacedText.length()] = true;
                    spacedText.append("\u00A0");
                }
            }

        }
        SpannableString spannable = new SpannableString(spacedText.toString());
        if (spacedText.toString().length() > 1) {
            // Index 0 always holds an original character, so the scan starts at 1.
            for (int i = 1; i < spacedText.toString().length(); i++) {
                if (!inserted[i]) {
                    continue;
                }
                spannable.setSpan(new ScaleXSpan((spacing+1)/10), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(spannable, BufferType.SPANNABLE);
    }


    public static boolean isLetters(String charOne) {
        return charOne.matches("^[a-zA-Z]*");
    }
}
