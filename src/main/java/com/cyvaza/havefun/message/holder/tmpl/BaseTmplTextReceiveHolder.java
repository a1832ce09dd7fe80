/*
 * Binds a received text-message row: avatar, time label and rich-text body with clickable spans.
 * findViews caches the views, and the getters hand them to callers that style them further.
 * loadAvatar falls back to a bundled default image for a blank URL. loadTextContent renders a JSON
 * array of rich-text elements and forwards span taps to the activity's jump handling. When no
 * content arrives, it shows a fixed notice that the message type isn't supported in this version.
 * Bubble, source, click and long-click hooks are left as no-ops, and the view fields stay null
 * until findViews runs.
 */
package com.cyvaza.havefun.message.holder.tmpl;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.richtext.builder.RichTextParser;
import app.richtext.model.RichTextElement;
import app.chat.message.SenderMessage;
import app.util.CommonUtils;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.received.CIM_ReceivedTextHolder;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.havefun.message.R;

import chat.util.TimeFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到的文本消息内容
 */

public class BaseTmplTextReceiveHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage> extends CIM_ReceivedTextHolder<Template, FieldType, SenderMessage> {


    /**
     * Layout resource whose views carry the IDs resolved in findViews.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_text_receive;

    // 时间
    public TextView receTextTimeView;
    // 头像
    public CircleImageView receTextAvatarView;
    // 昵称
    public TextView receTextNameView;
    // 等级容器
    public LinearLayout receiveTextLevelParentView;
    // 消息布局所有容器
    public RelativeLayout receTextMsgAllContainerView;
    // 文本消息容器
    public LinearLayout receTextMsgContainerView;
    // 文本消息内容
    public AEExpressionSpanTextView receTextContentView;
    // 小花容器
    public LinearLayout receTextFlowerContainerView;
    // 小花icon
    public ImageView receTextFlowerIconView;
    // 小花数值
    public TextView receTextFlowerValueView;

    public BaseTmplTextReceiveHolder(@NonNull Activity context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        receTextTimeView = findViewById(R.id.im_chat_receive_text_tv_time);
        receTextAvatarView = findViewById(R.id.im_chat_receive_text_iv_avatar);
        receTextNameView = findViewById(R.id.im_chat_receive_text_tv_name);
        receTextMsgAllContainerView = findViewById(R.id.im_chat_receive_text_msg_parent_container);
        receTextMsgContainerView = findViewById(R.id.im_chat_receive_text_msg_layout);
        receTextContentView = findViewById(R.id.im_chat_receive_tv_msg);
        // Span size is set once when the view is looked up, so every later setRichText call on
        // this row uses 24 dp.
        receTextContentView.setSpanSizeDP(24);
        receTextFlowerContainerView = findViewById(R.id.im_chat_receive_text_flower_layout);
        receTextFlowerValueView = findViewById(R.id.im_chat_receive_tv_flower_value);
        receTextFlowerIconView = findViewById(R.id.im_chat_receive_iv_flower_icon);
        receiveTextLevelParentView = findViewById(R.id.im_chat_receive_text_level_parent);
    }

    public CircleImageView getReceTextAvatarView() {
        return receTextAvatarView;
    }

    public AEExpressionSpanTextView getReceTextContentView() {
        return receTextContentView;
    }

    public LinearLayout getReceTextFlowerContainerView() {
        return receTextFlowerContainerView;
    }

    public ImageView getReceTextFlowerIconView() {
        return receTextFlowerIconView;
    }

    public TextView getReceTextFlowerValueView() {
        return receTextFlowerValueView;
    }

    public RelativeLayout getReceTextMsgAllContainerView() {
        return receTextMsgAllContainerView;
    }

    public LinearLayout getReceTextMsgContainerView() {
        return receTextMsgContainerView;
    }

    public TextView getReceTextNameView() {
        return receTextNameView;
    }

    public TextView getReceTextTimeView() {
        return receTextTimeView;
    }

    public LinearLayout getReceiveTextLevelParentView() {
        return receiveTextLevelParentView;
    }

    /**
     * A blank or null URL shows the bundled default cover instead of starting an image load, so a
     * recycled row does not keep the previous sender's picture.
     */
    @Override
    public void loadAvatar(String avatarUrl) {
        if (CommonUtils.isBlank(avatarUrl)) {
            receTextAvatarView.setImageResource(R.drawable.hw_cr_default_cover);
        } else {
            loadImage(receTextAvatarView, avatarUrl);
        }
    }

    /**
     * Does nothing, so bubble data from bubbleObject has no effect in this holder.
     */
    @Override
    public void loadBkgBubble(org.json.JSONObject bubbleObject) {

    }

    /**
     * Does nothing, so message source data is not shown in this row.
     */
    @Override
    public void loadMsgSource(JSONObject sourceObject) {

    }

    /**
     * timeStr only gates visibility, and the text is recomputed from timeStamp. A blank timeStr
     * hides the label regardless of isShowTime(), and a non-blank one shows it only when the bound
     * data's isShowTime() is true.
     */
    @Override
    public void loadMsgTime(long timeStamp, String timeStr) {
        if (CommonUtils.isBlank(timeStr)) {
            receTextTimeView.setVisibility(View.GONE);
        } else {
            if (getData().isShowTime()) {
                receTextTimeView.setVisibility(View.VISIBLE);
                receTextTimeView.setText(TimeFormatter.formatRelativeTime(timeStamp));
            } else {
                receTextTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadTextContent(JSONArray textArray) {

        // A null or zero-length array takes the fallback branch, so an empty payload shows the
        // notice rather than an empty bubble.
        if (textArray != null && textArray.length() > 0){
            try {
                // Each rich-text element may carry a jump target. On tap it is passed to the
                // activity's handleJump, guarded because getActivity() can return null.
                receTextContentView.setRichText(textArray, new RichTextParser.SpanClickListener() {
                    @Override
                    public void onSpanClick(View widget, RichTextElement intent) {
                        if (getActivity() != null) {
                            getActivity().handleJump(intent.getJump());
                        }
                    }
                });
                // Clickable spans in an Android TextView only receive taps when a
                // LinkMovementMethod is installed, so without this line the jump listener above
                // would never fire.
                receTextContentView.setMovementMethod(new LinkMovementMethod());

            } catch (JSONException e) {
                // A malformed element makes setRichText throw, and the body is cleared so no
                // partially built text is left showing.
                e.printStackTrace();
                receTextContentView.setText("");
            }
        }else {
            // Builds a one-element rich-text array holding a fixed notice that this version can't
            // show the message type. The empty listener means taps on it do nothing.
            try {
                String richBean = "[{\"span\":0,\"text\":\"当前版本不支持此类型消息，请升级至最新版本查看\",\"type\":1}]";
                JSONArray jsonArray = new JSONArray(richBean);
                receTextContentView.setRichText(jsonArray, new RichTextParser.SpanClickListener() {
                    @Override
                    public void onSpanClick(View widget, RichTextElement intent) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Row clicks are not handled by this holder.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Returning false reports the long press as not handled, so no long-press action is consumed
     * here.
     */
    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    /**
     * Wraps the bound data in a new SenderMessage, the message type this holder declares as its
     * third generic parameter.
     */
    @Override
    public SenderMessage createMessage() {
        return new SenderMessage<>(getData());
    }
}
