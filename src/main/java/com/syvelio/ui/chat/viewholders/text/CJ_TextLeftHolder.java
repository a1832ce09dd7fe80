/*
 * Text message holder for the left side of the chat, adding a translation line and divider under
 * the message. setTranslationText shows both for non-empty text and hides both otherwise, and
 * loadData lets the subclass fill the translation view after the base views are set.
 */
package com.syvelio.ui.chat.viewholders.text;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvelio.ui.R;

/**
 * 文本信息布局，左边
 *
 */
public abstract class CJ_TextLeftHolder<T> extends CJ_TextHolder<T> {

    // Holder全局配置区 ---------------------------------------------------------------
    public static final int LAYOUT_ID = R.layout.cjt_chat_holder_text_left;

    // 控件声明区 -------------------------------------------------------------------
    public TextView translationContent;  // 翻译内容
    /**
     * Shown and hidden together with translationContent.
     */
    public ImageView translationDivider;  // 翻译内容分隔线

    public CJ_TextLeftHolder(@NonNull Activity context, @NonNull View rootView) {
        super(context, rootView);
        // 翻译内容
        translationDivider = (ImageView) findViewById(R.id.holder_msg_translation_divider);
        translationContent = (TextView) findViewById(R.id.holder_msg_translation_content);
    }

    @Override
    public void loadData() {
        // The base views are filled first, then the subclass gets the translation label.
        super.loadData();
        setTranslationTextView(translationContent);
    }

    public abstract void setTranslationTextView(TextView textView);

    // 设置翻译内容
    public void setTranslationText(SpannableString sp) {
        // TextUtils.isEmpty covers both null and zero length, and in either case the text and
        // divider are hidden together.
        if (TextUtils.isEmpty(sp)) {
            // The old text is cleared so a recycled holder cannot show a translation from an
            // earlier message.
            translationContent.setText("");
            translationContent.setVisibility(View.GONE);
            translationDivider.setVisibility(View.GONE);
        } else {
            translationContent.setText(sp);
            translationContent.setVisibility(View.VISIBLE);
            translationDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailedIconClick(Object userData){}

}
