/*
 * Shows a system event as one rich-text row in the chat area. loadData styles the text view, casts
 * the bound LiveEvent to LiveSystemEvent, and picks the stroke colour from the event's system
 * mode. It then parses the event's rich text, a JSON array, into spans with RichTextParser. A
 * tapped span opens its jump string as a web page when it is a valid URL and otherwise passes it
 * as a JSON object to LiveRouter.openJump.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder.chatarea;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.richtext.model.RichTextElement;
import app.richtext.builder.RichTextParser;
import app.ui.theme.GradientStyler;
import app.welrofen.common.LiveRouter;
import live.ui.sdk.LiveUISdk;

import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveSystemEvent;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ViewHolder: 聊天区系统消息
 */
public class WelroFenChatSystemMessageHolder extends MageViewHolderForFragment<WelroFenRoomFragment, LiveEvent> {
    /**
     * Same layout as the gift message holder, looked up with the same content and container ids.
     */
    public static final int LAYOUT_ID = R.layout.hw_live_ui_chat_system_message_layout_item;
    public TextView tvChatMessageSpan;
    public RelativeLayout chatMsgContainer;

    public WelroFenChatSystemMessageHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        tvChatMessageSpan = findViewById(R.id.live_ui_chat_system_msg_content);
        chatMsgContainer = findViewById(R.id.live_ui_chat_system_msg_container);
    }

    @Override
    public void loadData() {
        tvChatMessageSpan.setBackgroundResource(R.drawable.hw_live_ui_chat_user_msg_common_bg);
        tvChatMessageSpan.setTextColor(getFragment().getContext().getResources().getColor(R.color.live_ui_base_color_FFFFFF));
        // LinkMovementMethod passes touches on to the clickable spans; without it onSpanClick
        // would never run.
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));
        LiveSystemEvent event = (LiveSystemEvent) getData();
        // System mode 1 gets the orange outline; any other mode value gets the transparent branch.
        if (event.getSystemMode() == 1) {
            GradientStyler.applyStrokeColor(tvChatMessageSpan, getFragment().getContext(), false, getColor(R.color.live_ui_base_color_fc6e27));
        } else {
            GradientStyler.applyStrokeColor(tvChatMessageSpan, getFragment().getContext(), false, android.R.color.transparent);
        }

        // With no rich text the text stays empty. Malformed JSON is caught and also leaves it
        // empty.
        tvChatMessageSpan.setText("");
        if (!TextUtils.isEmpty(event.getRichText())) {
            try {

                //创建spanutils
                MPSpanUtils spanUtils = RichTextParser.toSpanUtils(new JSONArray(event.getRichText()), new RichTextParser.SpanClickListener() {
                    @Override
                    public void onSpanClick(View v, RichTextElement jumpData) {
                        // A string that URLUtil accepts as a URL opens through the gift panel
                        // manager; anything else is read as a JSON route for LiveRouter.
                        if (URLUtil.isValidUrl(jumpData.getJump())) {
                            LiveUISdk.getCurrentInstance().getGiftPanelManager().openUrl(getFragment().getContext(), jumpData.getJump());
                        } else {
                            try {
                                JSONObject jumpJo = new JSONObject(jumpData.getJump());
                                LiveRouter.openJump(getFragment(), jumpJo);
                            } catch (JSONException e) {
                                // A jump string that is neither a URL nor a JSON object is logged
                                // and the tap does nothing.
                                e.printStackTrace();
                            }
                        }
                    }
                }, -1);
                //设置text
                tvChatMessageSpan.setText(spanUtils.create());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
