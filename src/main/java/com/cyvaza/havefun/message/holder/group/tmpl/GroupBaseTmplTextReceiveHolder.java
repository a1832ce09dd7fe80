/*
 * Binds a received group-chat text message to a row view. findViews looks up the child views into
 * public fields, and the load methods then fill the avatar, the time row and the rich-text body
 * from the bound message. The bubble background and message-source hooks do nothing here. Taps on
 * spans in the body go to the hosting GroupChatTemplate activity's handleJump, and createMessage
 * wraps the bound data in a SenderMessage.
 */
package com.cyvaza.havefun.message.holder.group.tmpl;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.cyvaza.havefun.message.holder.group.received.GroupBase_ReceivedTextHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupBaseTmplTextReceiveHolder<
        Template extends GroupChatTemplate,
        FieldType extends EntityBaseMessage>
        extends GroupBase_ReceivedTextHolder<Template,FieldType,SenderMessage>
{
    /**
     * Layout resource that holds the view ids looked up in findViews.
     */
    public static final int LAYOUT_ID =R.layout.lib_im_chat_holder_cs_text_receive;

    public GroupBaseTmplTextReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    /**
     * These view fields are assigned in findViews, and the load methods dereference them without
     * null checks, so findViews has to run before any of them.
     */
    public TextView receTextTimeView;
    public CircleImageView receTextAvatarView;
    public TextView receTextNameView;
    public RelativeLayout receTextMsgAllContainerView;
    public LinearLayout receTextMsgContainerView;
    public AEExpressionSpanTextView receTextContentView;
    public LinearLayout receTextFlowerContainerView;
    public TextView receTextFlowerValueView;
    public ImageView receTextFlowerIconView;

    public LinearLayout receiveTextLevelParentView;


    /**
     * 获取消息时间View
     */
    public TextView getReceTextTimeView() {
        return receTextTimeView;
    }

    /**
     * 获取头像View
     */
    public CircleImageView getReceTextAvatarView() {
        return receTextAvatarView;
    }

    public TextView getReceTextNameView() {
        return receTextNameView;
    }

    /**
     * 获取消息内容的整个容器的容器
     */
    public RelativeLayout getReceTextMsgAllContainerView() {
        return receTextMsgAllContainerView;
    }

    /**
     * 获取消息内容的容器
     */
    public LinearLayout getReceTextMsgContainerView() {
        return receTextMsgContainerView;
    }

    public AEExpressionSpanTextView getReceTextContentView() {
        return receTextContentView;
    }

    public LinearLayout getReceTextFlowerContainerView() {
        return receTextFlowerContainerView;
    }

    public TextView getReceTextFlowerValueView() {
        return receTextFlowerValueView;
    }

    public ImageView getReceTextFlowerIconView() {
        return receTextFlowerIconView;
    }

    public LinearLayout getReceiveTextLevelParentView() {
        return receiveTextLevelParentView;
    }



    @Override
    public void loadAvatar(String avatarURL) {
        // A blank URL shows the bundled default cover instead of starting an image load, so the
        // avatar never stays empty.
        if(CommonUtils.isBlank(avatarURL)){
            receTextAvatarView.setImageResource(R.drawable.hw_cr_default_cover);
        }else{
            loadImage(receTextAvatarView,avatarURL);
        }
    }

    @Override
    public void loadMsgTime(long timestamp, String msgTop) {
        // The time row shows only when msgTop is non-blank and the data's isShowTime flag is true.
        // For example, a blank msgTop hides the row even when isShowTime is true. msgTop only
        // gates the row; its text comes from the formatted timestamp.
        if (CommonUtils.isBlank(msgTop)) {
            receTextTimeView.setVisibility(View.GONE);
        } else {
            if (getData().isShowTime()) { // 当数据中顶部的TOP提示不是空的时候，显示Top
                receTextTimeView.setVisibility(View.VISIBLE);
                receTextTimeView.setText(TimeFormatter.formatRelativeTime(timestamp));
            }else{
                receTextTimeView.setVisibility(View.GONE);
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
        // A null or zero-length array is treated as a message type this client cannot render.
        if (data != null && data.length() > 0) {
            try {
                // Each clicked element's jump value is passed to the activity that owns this
                // holder.
                receTextContentView.setRichText(data, new RichTextParser.SpanClickListener() {
                    @Override
                    public void onSpanClick(View view, RichTextElement elementClicked) {
                        // The activity must be a GroupChatTemplate, or this cast throws at click
                        // time.
                        if (getActivity() != null) {
                            //打开相应的跳转地址
                            ((GroupChatTemplate) getActivity()).handleJump(elementClicked.getJump());
                        }

                    }
                });
                // LinkMovementMethod is what routes touches to the clickable spans; without it,
                // tapping a span does nothing.
                receTextContentView.setMovementMethod(new LinkMovementMethod());
            } catch (JSONException e) {
                // On a parse failure the error is logged and the view is cleared.
                e.printStackTrace();
                receTextContentView.setText("");
            }
        } else {
            //当消息不支持的时候，前端自己生成富文本
            try {
                // A fixed one-element rich-text array holds a built-in notice, so the row still
                // shows text rather than staying blank.
                JSONArray array = new JSONArray("[{\"span\":0,\"text\":\"当前版本不支持此类型消息，请升级至最新版本查看\",\"type\":1}]");
                // The fallback notice has nothing to jump to, so its click listener is empty.
                receTextContentView.setRichText(array, new RichTextParser.SpanClickListener() {
                    @Override
                    public void onSpanClick(View view, RichTextElement elementClicked) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public SenderMessage createMessage() {
        // Each call builds a new SenderMessage around the currently bound data.
        return new SenderMessage<>(getData());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so other handlers can still see it.
        return false;
    }


    @Override
    public void findViews() {
        // The base class's views are looked up first, and then this layout's own views.
        super.findViews();
        receTextTimeView = (TextView) findViewById(R.id.im_chat_receive_text_tv_time);
        receTextAvatarView = (CircleImageView) findViewById(R.id.im_chat_receive_text_iv_avatar);
        receTextNameView = (TextView) findViewById(R.id.im_chat_receive_text_tv_name);
        receTextMsgAllContainerView = (RelativeLayout) findViewById(R.id.im_chat_receive_text_msg_parent_container);
        receTextMsgContainerView = (LinearLayout) findViewById(R.id.im_chat_receive_text_msg_layout);

        receTextContentView = (AEExpressionSpanTextView) findViewById(R.id.im_chat_receive_tv_msg);
        // The span size is set once, when the views are looked up, rather than on every bind.
        receTextContentView.setSpanSizeDP(24);

        receTextFlowerContainerView = (LinearLayout) findViewById(R.id.im_chat_receive_text_flower_layout);
        receTextFlowerValueView = (TextView) findViewById(R.id.im_chat_receive_tv_flower_value);
        receTextFlowerIconView = (ImageView)findViewById(R.id.im_chat_receive_iv_flower_icon);
        // The view is assigned without a cast, so Java infers the type from the field.
        receiveTextLevelParentView = findViewById(R.id.im_chat_receive_text_level_parent);

    }
}
