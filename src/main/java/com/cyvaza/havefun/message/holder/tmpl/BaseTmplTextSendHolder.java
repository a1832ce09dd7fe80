/*
 * Binds a sent text-message row: the own avatar, time label, rich-text body and send-status
 * indicators. findViews caches the views, and the getters let callers style them. loadAvatar
 * prefers the avatar stored for the logged-in user over the one in the message. The onMsgSending,
 * onMsgSendSuccess, onMsgSendFailed and onMsgSendStatusUnknow callbacks toggle the progress bar
 * and error icon between them. loadTextContent resets the error icon before rendering the
 * rich-text body. Delivery, read, bubble, source and click hooks are no-ops, and every view field
 * is null until findViews runs.
 */
package com.cyvaza.havefun.message.holder.tmpl;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chat.message.SenderMessage;
import app.util.CommonUtils;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.sent.CIM_SentTextHolder;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.havefun.message.R;

import userstore.UserInfoStore;
import chat.util.TimeFormatter;

import app.richtext.builder.RichTextParser;
import app.richtext.model.RichTextElement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送的文本消息内容
 */

public class BaseTmplTextSendHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage> extends CIM_SentTextHolder<Template, FieldType, SenderMessage> {


    /**
     * Layout resource whose views carry the IDs resolved in findViews.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_text_send;

    // 时间
    public TextView sendTextTimeView;
    // 昵称
    public TextView sendTextNameView;
    // 头像
    public CircleImageView sendTextAvatarView;
    // 消息内容容器
    public LinearLayout sendTextMsgContainerView;
    // 文本消息内容
    public AEExpressionSpanTextView sendTextContentView;
    // 文本消息发送进度
    public ProgressBar sendTextPbView;
    // 文本消息发送失败图标
    public ImageView sendTextErrorView;
    // 已读状态
    public TextView sendTextReadedView;
    // 等级容器
    public LinearLayout sendTextLevelParentView;

    public BaseTmplTextSendHolder(@NonNull Activity context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        sendTextTimeView = findViewById(R.id.im_chat_send_text_tv_time);
        sendTextNameView = findViewById(R.id.im_chat_send_text_tv_name);
        sendTextAvatarView = findViewById(R.id.im_chat_send_text_iv_avatar);
        sendTextMsgContainerView = findViewById(R.id.im_chat_send_text_msg_layout);
        sendTextContentView = findViewById(R.id.im_chat_send_text_tv_msg);
        // Span size is fixed at 24 dp once here, so every later rich-text render on this row uses
        // it.
        sendTextContentView.setSpanSizeDP(24);
        sendTextPbView = findViewById(R.id.im_chat_send_text_pb_send_status);
        sendTextErrorView = findViewById(R.id.im_chat_send_text_iv_send_error);
        // The error icon starts INVISIBLE, which keeps its layout space. The send-status callbacks
        // later switch it to GONE, which collapses that space, or to VISIBLE.
        sendTextErrorView.setVisibility(View.INVISIBLE);
        sendTextReadedView = findViewById(R.id.im_chat_send_text_tv_read_status);
        sendTextLevelParentView = findViewById(R.id.im_chat_send_text_level_parent);
    }

    public CircleImageView getSendTextAvatarView() {
        return sendTextAvatarView;
    }

    public AEExpressionSpanTextView getSendTextContentView() {
        return sendTextContentView;
    }

    public ImageView getSendTextErrorView() {
        return sendTextErrorView;
    }

    public LinearLayout getSendTextLevelParentView() {
        return sendTextLevelParentView;
    }

    public LinearLayout getSendTextMsgContainerView() {
        return sendTextMsgContainerView;
    }

    public TextView getSendTextNameView() {
        return sendTextNameView;
    }

    public ProgressBar getSendTextPbView() {
        return sendTextPbView;
    }

    public TextView getSendTextReadedView() {
        return sendTextReadedView;
    }

    public TextView getSendTextTimeView() {
        return sendTextTimeView;
    }

    /**
     * Order of preference is the stored user's avatar, then avatarUrl. For example, with stored
     * user info whose avatar is blank, or with no stored user info at all, avatarUrl is used. With
     * a non-blank stored avatar, avatarUrl is ignored. loadUserInfo() is called again for each
     * check rather than cached in a local.
     */
    @Override
    public void loadAvatar(String avatarUrl) {
        if (UserInfoStore.getInstance().loadUserInfo() != null) {
            if (CommonUtils.isBlank(UserInfoStore.getInstance().loadUserInfo().getAvatar())) {
                loadSelfAvatar(avatarUrl);
            } else {
                loadSelfAvatar(UserInfoStore.getInstance().loadUserInfo().getAvatar());
            }
        } else {
            loadSelfAvatar(avatarUrl);
        }

    }

    /**
     * A blank URL shows the bundled default cover rather than starting an image load, so a
     * recycled row does not keep an earlier picture.
     */
    private void loadSelfAvatar(String senderAvatar) {
        if (CommonUtils.isBlank(senderAvatar)) {
            sendTextAvatarView.setImageResource(R.drawable.hw_cr_default_cover);
        } else {
            loadImage(sendTextAvatarView, senderAvatar);
        }
    }

    /**
     * Does nothing, so bubble data has no effect on this row.
     */
    @Override
    public void loadBkgBubble(JSONObject bubbleObject) {

    }

    /**
     * Does nothing, so message source data is not shown on this row.
     */
    @Override
    public void loadMsgSource(JSONObject sourceObject) {

    }

    /**
     * timeStr only gates visibility, and the text comes from timeStamp via formatRelativeTime. A
     * blank timeStr hides the label even if isShowTime() is true.
     */
    @Override
    public void loadMsgTime(long timeStamp, String timeStr) {

        if (CommonUtils.isBlank(timeStr)) {
            sendTextTimeView.setVisibility(View.GONE);
        } else {
            if (getData().isShowTime()) {
                sendTextTimeView.setVisibility(View.VISIBLE);
                sendTextTimeView.setText(TimeFormatter.formatRelativeTime(timeStamp));
            } else {
                sendTextTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadTextContent(JSONArray textArray) {

        // Clears any error icon left from a previous binding before new content is drawn. The null
        // check covers a call made before findViews has run.
        if (sendTextErrorView != null) {
            sendTextErrorView.setVisibility(View.INVISIBLE);
        }

        if (textArray != null && textArray.length() > 0){
            try {
                // Span taps pass the element's jump target to the activity's handleJump when an
                // activity is attached. The LinkMovementMethod set after this call is what lets
                // those clickable spans receive touches.
                sendTextContentView.setRichText(textArray, new RichTextParser.SpanClickListener() {
                    @Override
                    public void onSpanClick(View widget, RichTextElement intent) {
                        if (getActivity() != null) {
                            getActivity().handleJump(intent.getJump());
                        }
                    }
                });
                sendTextContentView.setMovementMethod(new LinkMovementMethod());

            } catch (JSONException e) {
                // A malformed element throws from setRichText, and the body is cleared instead of
                // showing partial text.
                e.printStackTrace();
                sendTextContentView.setText("");
            }
        } else {
            // Unlike the received row, an empty or null array leaves the body blank rather than
            // showing a fallback notice.
            sendTextContentView.setText("");
        }
    }

    /**
     * Delivery and read acknowledgements change nothing on this row, and the read-status view is
     * never updated here.
     */
    @Override
    public void onSentMsgDelivered(boolean isDelivered) {

    }

    @Override
    public void onSentMsgRead(boolean isRead) {

    }

    /**
     * Shows the spinner but leaves the error icon as it was, so a retry after a failure relies on
     * later callbacks or loadTextContent to hide the icon.
     */
    @Override
    public void onMsgSending() {
        sendTextPbView.setVisibility(View.VISIBLE);
    }

    /**
     * Success hides both indicators, collapsing the error icon's space with GONE.
     */
    @Override
    public void onMsgSendSuccess() {
        sendTextPbView.setVisibility(View.GONE);
        sendTextErrorView.setVisibility(View.GONE);
    }

    /**
     * Failure swaps the spinner for the error icon.
     */
    @Override
    public void onMsgSendFailed() {
        sendTextPbView.setVisibility(View.GONE);
        sendTextErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the error icon; the progress bar keeps whatever visibility it had.
     */
    @Override
    public void onMsgSendStatusUnknow() {
        sendTextErrorView.setVisibility(View.GONE);
    }

    /**
     * Wraps the bound data in a new SenderMessage each time it is called.
     */
    @Override
    public SenderMessage createMessage() {
        return new SenderMessage<>(getData());
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Returning false reports the long press as not handled by this holder.
     */
    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
