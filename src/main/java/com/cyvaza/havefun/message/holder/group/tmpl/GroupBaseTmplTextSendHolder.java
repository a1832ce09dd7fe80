/*
 * Binds a group-chat text message sent by the current user to a row view. It fills the avatar, the
 * time row and the rich-text body in the same way as the receive holder. It also drives the
 * send-state views: onMsgSending shows the spinner, and the success, failed and unknown callbacks
 * hide the spinner and show or hide the error icon. findViews has to fill the public view fields
 * before any of these methods run. Delivered, read, bubble and source callbacks are no-ops.
 */
package com.cyvaza.havefun.message.holder.group.tmpl;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chat.message.SenderMessage;
import app.richtext.builder.RichTextParser;
import app.richtext.model.RichTextElement;
import app.util.CommonUtils;

import chat.util.TimeFormatter;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.chat.bean.fields.EntityBaseMessage;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;
import com.cyvaza.havefun.message.holder.group.sent.GroupBase_SentTextHolder;

import userstore.UserInfoStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupBaseTmplTextSendHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage>
        extends GroupBase_SentTextHolder<Template, FieldType, SenderMessage> {

    /**
     * Layout resource that holds the view ids looked up in findViews.
     */
    public static final int LAYOUT_ID =R.layout.lib_im_chat_holder_cs_text_send;

    public GroupBaseTmplTextSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    /**
     * These fields are assigned in findViews. The load and send-state methods dereference them,
     * most of them without null checks.
     */
    public TextView sendTextTimeView;
    public TextView sendTextNameView;
    public CircleImageView sendTextAvatarView;
    public LinearLayout sendTextMsgContainerView;
    public AEExpressionSpanTextView sendTextContentView;
    public ProgressBar sendTextPbView;
    public ImageView sendTextErrorView;
    public TextView sendTextReadedView;

    public LinearLayout sendTextLevelParentView;
    /**
     * 发送出去的消息，去获取顶部的时间条
     */
    public TextView getSendTextTimeView() {
        return sendTextTimeView;
    }

    /**
     * 获取发送消息的名字
     */
    public TextView getSendTextNameView() {
        return sendTextNameView;
    }

    /**
     * 获取自己的头像
     */
    public CircleImageView getSendTextAvatarView() {
        return sendTextAvatarView;
    }

    /**
     * 获取聊天内容容器
     */
    public LinearLayout getSendTextMsgContainerView() {
        return sendTextMsgContainerView;
    }

    /**
     * 如果是文本消息，使用该View来呈现
     */
    public AEExpressionSpanTextView getSendTextContentView() {
        return sendTextContentView;
    }

    public LinearLayout getSendTextLevelParentView() {
        return sendTextLevelParentView;
    }

    /**
     * 发送过程中的转圈
     */
    public ProgressBar getSendTextPbView() {
        return sendTextPbView;
    }

    /**
     * 消息发送出现问题时显示的图标
     */
    public ImageView getSendTextErrorView() {
        return sendTextErrorView;
    }


    public TextView getSendTextReadedView() {
        return sendTextReadedView;
    }

    @Override
    public void loadAvatar(String avatarURL) {
        // The stored user's own avatar takes precedence over the passed URL. The passed URL is
        // used only when the store returns no user info or a blank avatar. For example, a stored
        // avatar "a" with an argument "b" loads "a", and a blank stored avatar loads "b".
        if (UserInfoStore.getInstance().loadUserInfo() != null) {
            if (CommonUtils.isBlank(UserInfoStore.getInstance().loadUserInfo().getAvatar())) {
                loadSelfAvatar(avatarURL);
            } else {
                loadSelfAvatar(UserInfoStore.getInstance().loadUserInfo().getAvatar());
            }
        } else {
            loadSelfAvatar(avatarURL);
        }
    }

    private void loadSelfAvatar(String avatarURL) {
        // A blank URL, whichever source it came from, falls back to the bundled default cover.
        if(CommonUtils.isBlank(avatarURL)){
            sendTextAvatarView.setImageResource(R.drawable.hw_cr_default_cover);
        }else{
            loadImage(sendTextAvatarView,avatarURL);
        }
          }

    @Override
    public void loadMsgTime(long timestamp, String msgTop) {
        // The row shows only when msgTop is non-blank and isShowTime is true. Its text is the
        // formatted timestamp, not msgTop.
        if (CommonUtils.isBlank(msgTop)) {
            sendTextTimeView.setVisibility(View.GONE);
        } else {
            if (getData().isShowTime()) { // 当数据中顶部的TOP提示不是空的时候，显示Top
                sendTextTimeView.setVisibility(View.VISIBLE);
                sendTextTimeView.setText(TimeFormatter.formatRelativeTime(timestamp));
            }else{
                sendTextTimeView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void loadBkgBubble(JSONObject data) {
    }

    @Override
    public void loadMsgSource(JSONObject textJsonObject) {
    }

    @Override
    public void loadTextContent(JSONArray data) {
        // On each content bind, the error icon is reset to INVISIBLE, which keeps its layout space
        // so the bubble does not shift when the icon later appears.
        if (sendTextErrorView != null) {
            sendTextErrorView.setVisibility(View.INVISIBLE);
        }
        // With null or empty data the content view is cleared. No placeholder text is set
        // here.
        if (data != null && data.length() > 0) {
            try {
                // Taps on spans forward the element's jump value to the owning activity, which
                // must be a GroupChatTemplate for the cast to succeed.
                sendTextContentView.setRichText(data, new RichTextParser.SpanClickListener() {
                    @Override
                    public void onSpanClick(View view, RichTextElement elementClicked) {
                        if (getActivity() != null) {
                            //打开相应的跳转地址
                            ((GroupChatTemplate) getActivity()).handleJump(elementClicked.getJump());

                        }

                    }
                });

                // Without LinkMovementMethod, the TextView would not deliver touches to the
                // clickable spans.
                sendTextContentView.setMovementMethod(new LinkMovementMethod());
            } catch (JSONException e) {
                e.printStackTrace();
                sendTextContentView.setText("");
            }
        } else {
            sendTextContentView.setText("");
        }

    }

    @Override
    public void onMsgSending() {
        // Only the spinner is touched here. The error icon keeps whatever state it last had.
        sendTextPbView.setVisibility(View.VISIBLE);
    }

    /**
     * 发送消息成功，停止progersss  ，停止报错标志
     */
    @Override
    public void onMsgSendSuccess() {
        // On success both indicators become GONE, so neither keeps any layout space.
        sendTextPbView.setVisibility(View.GONE);
        sendTextErrorView.setVisibility(View.GONE);
    }

    /**
     * 发送失败显示图标
     */
    @Override
    public void onMsgSendFailed() {
        // The progress bar is hidden.
        sendTextPbView.setVisibility(View.GONE);
        // The error icon becomes VISIBLE only after the spinner is hidden, so the two indicators
        // are not shown together.
        sendTextErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * 消息发送结果未知，隐藏错误图标
     */
    @Override
    public void onMsgSendStatusUnknow() {
        // When the outcome is unknown, the error icon is hidden and the spinner's visibility is
        // left as it was.
        sendTextErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onSentMsgDelivered(boolean delivered) {

    }

    @Override
    public void onSentMsgRead(boolean read) {

    }

    @Override
    public SenderMessage createMessage() {
        // Each call creates a new SenderMessage wrapping the data currently bound to the holder.
        return new SenderMessage<>(getData());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false does not consume the long press.
        return false;
    }


    @Override
    public void findViews() {
        // The superclass views are resolved first, and then the send-specific ones.
        super.findViews();
        sendTextTimeView = (TextView) findViewById(R.id.im_chat_send_text_tv_time);
        sendTextNameView = (TextView) findViewById(R.id.im_chat_send_text_tv_name);
        sendTextAvatarView = (CircleImageView) findViewById(R.id.im_chat_send_text_iv_avatar);
        sendTextMsgContainerView = (LinearLayout) findViewById(R.id.im_chat_send_text_msg_layout);
        sendTextContentView = (AEExpressionSpanTextView) findViewById(R.id.im_chat_send_text_tv_msg);
        sendTextContentView.setSpanSizeDP(24);
        sendTextPbView = (ProgressBar) findViewById(R.id.im_chat_send_text_pb_send_status);
        sendTextErrorView = (ImageView) findViewById(R.id.im_chat_send_text_iv_send_error);
        // The error icon starts INVISIBLE rather than GONE, which reserves its space before any
        // send state arrives.
        sendTextErrorView.setVisibility(View.INVISIBLE);
        sendTextReadedView = (TextView) findViewById(R.id.im_chat_send_text_tv_read_status);
        sendTextLevelParentView = findViewById(R.id.im_chat_send_text_level_parent);

    }
}
