/*
 * Renders a system notice row whose text is stored as a JSON array and shown as rich text.
 * Clicking a span hands that element's jump value to the chat activity's handleJump.
 */
package com.cyvaza.havefun.message.holder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.richtext.builder.RichTextParser;
import app.richtext.model.RichTextElement;

import com.cyvaza.havefun.message.activity.BaseChatUITemplate;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.holder.tmpl.BaseTmplSystemHolder;

import org.json.JSONArray;
import org.json.JSONException;

public class CSIMSystemHolder extends BaseTmplSystemHolder<BaseChatUITemplate, HWEntityMessage> {
    public CSIMSystemHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Content that is not a valid JSON array is only logged. The content view is then left
        // empty.
        getSystemContentView().setText("");
        // The clearing above must come before the parse. Rows are reused, so a failed parse would
        // otherwise leave the previous message's notice on screen.
        try {
            // A plain-text body such as hello throws here, so setRichText is skipped.
            JSONArray array = new JSONArray(getData().getTxtCont());
            getSystemContentView().setRichText(array, new RichTextParser.SpanClickListener() {
                @Override
                public void onSpanClick(View view, RichTextElement element) {
                    // The jump value comes from the clicked element, so each span in one notice
                    // can lead somewhere different.
                    getActivity().handleJump(element.getJump());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
