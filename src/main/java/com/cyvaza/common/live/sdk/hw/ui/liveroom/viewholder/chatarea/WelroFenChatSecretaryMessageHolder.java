/*
 * Shows a secretary message as a chat row with two rich-text areas: an optional button line and a
 * content line. loadData styles the container and both text views, casts the bound LiveEvent to
 * HWSecretaryMsgEvent, and parses getBtn() and getContent() as JSON arrays with RichTextParser.
 * Tapping a button span opens a URL, or reads a JSON object whose "go" value either updates the
 * current room's collect status or is passed to LiveRouter. A "clickHint" of 1 also reports the
 * tap to the chat presenter. Content spans send non-URL jumps to LinkDispatcher instead.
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
import app.live.hwroom.avatar.RoomCollectPresenter;
import app.live.room.info.LiveRoomInfoManager;
import app.util.JsonUtils;
import live.intercept.callback.LinkDispatcher;
import live.ui.sdk.LiveUISdk;

import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.msg.HWSecretaryMsgEvent;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ViewHolder: 聊天区小秘书消息
 */
public class WelroFenChatSecretaryMessageHolder extends MageViewHolderForFragment<WelroFenRoomFragment, LiveEvent> {
    /**
     * A "go" value equal to this string turns a button tap into a room collect-status update
     * instead of a LiveRouter jump.
     */
    public static final String HW_LIVE_1170 = "hw_live_1170";
    public static final int LAYOUT_ID = R.layout.hw_live_ui_chat_secretary_message_layout_item;
    /**
     * Button line; it is hidden when the event carries no button data.
     */
    public TextView tvChatSystemMsgBtn;
    public TextView tvChatMessageSpan;
    public RelativeLayout chatMsgContainer;

    public WelroFenChatSecretaryMessageHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        tvChatSystemMsgBtn = findViewById(R.id.live_ui_chat_system_msg_btn);
        tvChatMessageSpan = findViewById(R.id.live_ui_chat_system_msg_content);
        chatMsgContainer = findViewById(R.id.live_ui_chat_system_msg_container);
    }

    @Override
    public void loadData() {
        chatMsgContainer.setBackgroundResource(R.drawable.hw_live_ui_chat_user_msg_common_bg);
        tvChatMessageSpan.setTextColor(getFragment().getContext().getResources().getColor(R.color.live_ui_base_color_FFFFFF));
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));
        tvChatSystemMsgBtn.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatSystemMsgBtn.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));
        // The container gets a transparent stroke, so no coloured outline is drawn around
        // secretary rows.
        GradientStyler.applyStrokeColor(chatMsgContainer,getFragment().getContext(),false,android.R.color.transparent);
        HWSecretaryMsgEvent event = (HWSecretaryMsgEvent) getData();
        try {
            // An empty button string hides the view and skips parsing altogether, so no
            // JSONException is raised for that case.
            if (TextUtils.isEmpty(event.getBtn())) {
                tvChatSystemMsgBtn.setVisibility(View.GONE);
            } else {
                tvChatSystemMsgBtn.setVisibility(View.VISIBLE);
                //创建spanutils
                MPSpanUtils spanUtils = RichTextParser.toSpanUtils(new JSONArray(event.getBtn()), new RichTextParser.SpanClickListener() {

                    @Override
                    public void onSpanClick(View v, RichTextElement jumpData) {
                        if (URLUtil.isValidUrl(jumpData.getJump())) {
                            LiveUISdk.getCurrentInstance().getGiftPanelManager().openUrl(getFragment().getContext(), jumpData.getJump());
                        } else {
                            try {
                                JSONObject jumpJo = new JSONObject(jumpData.getJump());
                                // "go" and "clickHint" are checked separately, so one tap on
                                // {"go":..., "clickHint":1} can both act on the route and report
                                // the hint click.
                                if (jumpJo.has("go")) {
                                    String go = JsonUtils.getString("go", jumpJo);
                                    if (HW_LIVE_1170.equals(go)) {
                                        // The collect-status update runs only when room info group
                                        // and room info are both loaded; if they are not, this tap
                                        // does nothing.
                                        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() != null) {
                                            RoomCollectPresenter presenter = new RoomCollectPresenter(getFragment().getPresenter());
                                            presenter.updateCollectStatus(getFragment(), LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomUid(), 0);
                                        }
                                    } else {
                                        LiveRouter.openJump(getFragment(), jumpJo);
                                    }
                                }
                                // The whole bound event is handed to the chat presenter, and only
                                // when the "clickHint" value equals 1.
                                if (jumpJo.has("clickHint") && JsonUtils.getInt("clickHint", jumpJo) == 1 && getData() != null) {
                                    getFragment().getPresenter().getChatPresenter().handleHintClick(getData());
                                }
                            } catch (JSONException e) {
                                // A jump string that is neither a URL nor a JSON object is logged
                                // and the tap does nothing.
                                e.printStackTrace();
                            }
                        }
                    }
                }, -1);
                //设置text
                tvChatSystemMsgBtn.setText(spanUtils.create());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Content is parsed in its own try, so a malformed button array does not
            // skip the content.
            MPSpanUtils spanUtils = RichTextParser.toSpanUtils(new JSONArray(event.getContent()), new RichTextParser.SpanClickListener() {
                @Override
                public void onSpanClick(View v, RichTextElement jumpData) {
                    if (URLUtil.isValidUrl(jumpData.getJump())) {
                        LiveUISdk.getCurrentInstance().getGiftPanelManager().openUrl(getFragment().getContext(), jumpData.getJump());
                    } else {
                        try {
                            JSONObject jumpJo = new JSONObject(jumpData.getJump());
                            // Non-URL content jumps go to LinkDispatcher.dispatch, not to
                            // LiveRouter as button jumps do.
                            LinkDispatcher.dispatch(getFragment(), jumpJo);
                        } catch (JSONException e) {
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
