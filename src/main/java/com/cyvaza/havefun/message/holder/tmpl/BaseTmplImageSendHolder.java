/*
 * Binds and fills the row for an image message the user sent, and shows its send state. findViews
 * must run first to look up the views and hide the error icon. The avatar prefers the stored
 * user's own picture over the url given. The message image is loaded into the content view through
 * the superclass's two-argument loadImage. The send-state callbacks switch the progress bar and
 * error icon: sending shows the bar, success hides both, and failure shows only the error icon.
 */
package com.cyvaza.havefun.message.holder.tmpl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvaza.havefun.message.R;

import app.chat.message.ImageMessage;
import app.util.CommonUtils;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.sent.CIM_SentImageHolder;
import de.hdodenhof.circleimageview.CircleImageView;

import userstore.UserInfoStore;
import chat.util.TimeFormatter;

import org.json.JSONObject;

/**
 * 个人发送图片消息holder基类
 */
public class BaseTmplImageSendHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage>
        extends CIM_SentImageHolder<Template, FieldType, ImageMessage> {

    /**
     * Layout this holder expects; every id looked up in findViews must exist in it.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_image_send;

    // 时间
    public TextView sendImageTimeView;

    // 头像
    public CircleImageView sendImageAvatarView;

    // 呢称
    public TextView sendImageNameView;

    // 图片显示
    public ImageView sendImageResView;

    public LinearLayout sendImageLevelParentView;

    // 发送中的提示
    public ProgressBar sendImagePbView;

    // 消息错误的显示
    public ImageView sendImageErrorView;

    // 消息已读的显示
    public TextView sendImageReadedView;

    public BaseTmplImageSendHolder(@NonNull Activity context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void loadAvatar(String url) {
        // The stored user's avatar wins whenever user info exists and its avatar is non-blank;
        // otherwise the url passed in is used.
        if(UserInfoStore.getInstance().loadUserInfo() != null) {
            if (CommonUtils.isBlank(UserInfoStore.getInstance().loadUserInfo().getAvatar())) {
                loadSelfAvatar(url);
            } else {
                loadSelfAvatar(UserInfoStore.getInstance().loadUserInfo().getAvatar());
            }
        }else {
            loadSelfAvatar(url);
        }
    }

    /**
     * A blank url shows the default cover; otherwise the avatar is loaded from the url.
     */
    private void loadSelfAvatar(String url) {
        if (CommonUtils.isBlank(url)) {
            sendImageAvatarView.setImageResource(R.drawable.hw_cr_default_cover);
        } else {
            loadImage(sendImageAvatarView , url);
        }
    }

    @Override
    public void loadBkgBubble(JSONObject bubbleInfo) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void findViews() {
        // All view fields are null until this runs, and the send-state callbacks touch these
        // views.
        super.findViews();
        // 时间相关控件
        sendImageTimeView = (TextView) findViewById(R.id.im_chat_send_image_tv_time);
        // 头像控件
        sendImageAvatarView = (CircleImageView) findViewById(R.id.im_chat_send_image_iv_avatar);
        // 呢称相关控件
        sendImageNameView = (TextView) findViewById(R.id.im_chat_send_image_tv_name);
        // 图片显示
        sendImageResView = (ImageView) findViewById(R.id.im_chat_send_image_iv_image);
        // 发送中的提示
        sendImagePbView = (ProgressBar) findViewById(R.id.im_chat_send_image_pb_send_status);
        // 消息发送失败的显示
        sendImageErrorView = (ImageView) findViewById(R.id.im_chat_send_image_iv_send_error);
        // 消息已读的显示
        sendImageReadedView = (TextView) findViewById(R.id.im_chat_send_image_tv_read_status);
        // INVISIBLE hides the icon at first but keeps its slot in the layout.
        sendImageErrorView.setVisibility(View.INVISIBLE);
        sendImageLevelParentView = (LinearLayout) findViewById(R.id.im_chat_send_image_level_parent);
    }

    @Override
    public void loadMsgTime(long rawTime, String formatTime) {
        if(CommonUtils.isBlank(formatTime)){
            sendImageTimeView.setVisibility(View.GONE);
        }else {
            if (getData().isShowTime()){
                sendImageTimeView.setVisibility(View.VISIBLE);
                sendImageTimeView.setText(TimeFormatter.formatRelativeTime(rawTime));
            }else{
                sendImageTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadMsgSource(JSONObject msgSource) {

    }

    @Override
    public ImageMessage createMessage() {
        return new ImageMessage(getData());
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public ImageView getImageView() {
        return sendImageResView;
    }

    /**
     * Routes the message's image url into the content view rather than the avatar.
     */
    @Override
    public void loadImage(String url) {
        loadImage(sendImageResView , url);
    }

    // -------------------------------消息发送状态------------------------------

    @Override
    public void onMsgSending(){
        // The progress bar is shown and any earlier error icon is hidden while sending.
        sendImagePbView.setVisibility(View.VISIBLE);
        // INVISIBLE, not GONE, so the icon keeps its slot in the layout during sending.
        sendImageErrorView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMsgSendSuccess(){
        // Success and failure are the callbacks that hide the progress bar.
        sendImagePbView.setVisibility(View.GONE);
        // GONE removes the error icon's slot once the message has gone through.
        sendImageErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSendFailed(){
        // The progress bar is hidden so only the error icon shows.
        sendImagePbView.setVisibility(View.GONE);
        // A later onMsgSending hides this icon again.
        sendImageErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMsgSendStatusUnknow(){
        // Only the error icon is hidden; the progress bar is left as the previous callback set it.
        sendImageErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onSentMsgDelivered(boolean isDelivered) {

    }

    @Override
    public void onSentMsgRead(boolean isRead) {
    }

    /**
     * These accessors return null until findViews has run.
     */
    public ImageView getSendImageResView() {
        return sendImageResView;
    }

    public TextView getSendImageNameView() {
        return sendImageNameView;
    }

    public TextView getSendImageTimeView() {
        return sendImageTimeView;
    }

    public CircleImageView getSendImageAvatarView() {
        return sendImageAvatarView;
    }

    public ProgressBar getSendImagePbView() {
        return sendImagePbView;
    }

    public ImageView getSendImageErrorView() {
        return sendImageErrorView;
    }

    public TextView getSendImageReadedView() {
        return sendImageReadedView;
    }
    public LinearLayout getSendImageLevelParentView() {
        return sendImageLevelParentView;
    }

}
