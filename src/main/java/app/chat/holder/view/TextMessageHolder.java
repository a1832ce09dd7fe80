/*
 * Adds a text row's content text, translation text and translation divider image to the shared
 * message views. All three are found by id in bindViews after the base lookups, and their getters
 * return null before that.
 */
package app.chat.holder.view;

import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.viewholder.MageBaseViewHolder;

import com.syvelio.ui.R;

public class TextMessageHolder extends BaseMessageHolder {

    public TextView contentText;

    public TextView translationText;

    public ImageView translationDivider;

    public TextMessageHolder(MageBaseViewHolder holder) {
        super(holder);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // If the row layout lacks the translation ids, those fields stay null after binding, so
        // callers must check before using them.
        contentText = (TextView) itemView.findViewById(R.id.holder_msg_content);
        translationText = (TextView) itemView.findViewById(R.id.holder_msg_translation_content);
        translationDivider = (ImageView) itemView.findViewById(R.id.holder_msg_translation_divider);
    }

    public ImageView getTranslationDivider() {
        return translationDivider;
    }

    public TextView getContentText() {
        return contentText;
    }

    public TextView getTranslationText() {
        return translationText;
    }

}
