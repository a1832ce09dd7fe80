/*
 * Binds one system notice message into a received-style chat row inside the system notice detail
 * screen. findViews caches the time, avatar, name, container and content views. loadData reads
 * those fields, so it must run after findViews, and fills them from the bound HWEntityMessage. The
 * content text is a JSON array of rich text elements rendered by the expression span view, and
 * each clickable span hands its jump JSON to the activity's handleJsonLink.
 */
package com.cyvaza.havefun.message.holder;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.richtext.builder.RichTextParser;
import app.richtext.model.RichTextElement;
import app.util.CommonUtils;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.activity.SystemNoticeDetailActivity;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import chat.util.TimeFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统通知的聊天viewholder
 */
public class HWSystemNoticeViewHolder extends MageViewHolderForActivity<SystemNoticeDetailActivity, HWEntityMessage> {

    /**
     * Layout inflated for this holder; it must contain every id looked up in findViews, or
     * loadData fails on a null view.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_text_receive;

    // view
    public TextView receTextTimeView;
    public CircleImageView receTextAvatarView;
    public TextView receTextNameView;

    public LinearLayout receTextMsgContainerView;
    public AEExpressionSpanTextView receTextContentView;

    public HWSystemNoticeViewHolder(@NonNull Activity context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
        // 时间
        receTextTimeView = (TextView) findViewById(R.id.im_chat_receive_text_tv_time);
        // 头像
        receTextAvatarView = (CircleImageView) findViewById(R.id.im_chat_receive_text_iv_avatar);
        // 名字
        receTextNameView = (TextView) findViewById(R.id.im_chat_receive_text_tv_name);
        // 文字内容
        receTextMsgContainerView = (LinearLayout) findViewById(R.id.im_chat_receive_text_msg_layout);
        receTextContentView = (AEExpressionSpanTextView) findViewById(R.id.im_chat_receive_tv_msg);
    }

    @Override
    public void loadData() {
        // 是否显示时间
        if (getData().isShowTime()) {
            receTextTimeView.setVisibility(View.VISIBLE);
            receTextTimeView.setText(TimeFormatter.formatRelativeTime(getData().getCreateTime()));
        } else {
            receTextTimeView.setVisibility(View.GONE);
        }

        receTextNameView.setText(getData().getSenderNickname());

        // The avatar comes from the conversation only for received messages when a conversation is
        // present. In any other case, or when the conversation avatar is blank, the sender avatar
        // is used. For example, a received notice whose conversation avatar is blank shows
        // getSenderAvatar.
        String remark = "";
        if (getData().isReceived() && getActivity().getConversation() != null) {
            remark = getActivity().getConversation().getAvatar();
        }
        String aver = CommonUtils.isBlank(remark) ? getData().getSenderAvatar() : remark;
        loadImage(receTextAvatarView, aver);

        // 初始化文字信息
        receTextContentView.setText("");
        // The content is cleared before this check so that a blank message does not keep text from
        // an earlier bind.
        if (CommonUtils.isBlank(getData().getTxtCont())) {
            return;
        }
        try {
            // The content must be a JSON array of rich text elements. An unparsable string lands
            // in the outer catch and the content view stays empty.
            JSONArray richTextList = new JSONArray(getData().getTxtCont());
            // An empty array also leaves the content view empty.
            if (richTextList.length() > 0) {
                // Failures thrown by setRichText are caught here and only logged.
                try {
                    receTextContentView.setRichText(richTextList, new RichTextParser.SpanClickListener() {
                        @Override
                        public void onSpanClick(View v, RichTextElement element) {
                            // A null activity makes the tap do nothing; a jump string that is not
                            // a JSON object is logged and the tap is ignored.
                            if (getActivity() != null) {
                                try {
                                    getActivity().handleJsonLink(new JSONObject(element.getJump()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // Clickable spans only receive taps when the TextView has a
                    // LinkMovementMethod, so without this the span listener never fires.
                    receTextContentView.setMovementMethod(new LinkMovementMethod());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
