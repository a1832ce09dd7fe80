/*
 * Binds and fills the row for a received image chat message. findViews must run first to look up
 * the time, avatar, name, image and container views. The loadX callbacks then fill them from
 * getData(). The avatar and the message image both go through the superclass's two-argument
 * loadImage, each into its own view. Taps are not handled, and long presses are left unconsumed.
 */
package com.cyvaza.havefun.message.holder.tmpl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvaza.havefun.message.R;

import app.chat.message.ImageMessage;
import app.util.CommonUtils;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.received.CIM_ReceiveImageHolder;
import de.hdodenhof.circleimageview.CircleImageView;

import chat.util.TimeFormatter;

import org.json.JSONObject;

/**
 * 话聊接收图片类型的基类
 */
public class BaseTmplImageReceiveHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage>
        extends CIM_ReceiveImageHolder<Template, FieldType, ImageMessage> {

    /**
     * Layout this holder expects; every id looked up in findViews must exist in it.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_image_receive;

    // 时间
    public TextView receImageTimeView;

    // 头像
    public CircleImageView receImageAavaterView;

    // 名字
    public TextView receImageNameView;

    // 图片显示
    public ImageView receImageResView;

    public LinearLayout receiveImageLevelParentView;

    public BaseTmplImageReceiveHolder(@NonNull Activity context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void loadAvatar(String url) {
        // A blank url shows the default cover; otherwise the avatar is loaded from the url.
        if (CommonUtils.isBlank(url)) {
            receImageAavaterView.setImageResource(R.drawable.hw_cr_default_cover);
        } else {
            loadImage(receImageAavaterView , url);
        }
    }

    /**
     * This overload routes the message's image url into the content view, while loadAvatar targets
     * the avatar view.
     */
    @Override
    public void loadImage(String url){
        loadImage(receImageResView , url);
    }

    @Override
    public void loadBkgBubble(JSONObject bubbleInfo) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void findViews() {
        // No click listener is registered here, unlike the audio holders.
        super.findViews();
        // 时间相关控件
        receImageTimeView = (TextView) findViewById(R.id.im_chat_receive_image_tv_time);
        // 头像控件
        receImageAavaterView = (CircleImageView) findViewById(R.id.im_chat_receive_image_iv_avatar);
        // 呢称相关控件
        receImageNameView = (TextView) findViewById(R.id.im_chat_receive_image_tv_name);
        // 图片显示
        receImageResView = (ImageView) findViewById(R.id.im_chat_receive_image_iv_image);
        receiveImageLevelParentView = (LinearLayout) findViewById(R.id.im_chat_receive_image_level_parent);
    }

    @Override
    public void loadMsgTime(long rawTime, String formatTime) {
        // formatTime is only tested for blankness; the shown text is built from rawTime. The time
        // shows only when the showTime flag is also set.
        if(CommonUtils.isBlank(formatTime)){
            receImageTimeView.setVisibility(View.GONE);
        }else {
            if (getData().isShowTime()){
                receImageTimeView.setVisibility(View.VISIBLE);
                receImageTimeView.setText(TimeFormatter.formatRelativeTime(rawTime));
            }else{
                receImageTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadMsgSource(JSONObject msgSource) {

    }

    @Override
    public ImageMessage createMessage() {
        // Wraps the current row data in an ImageMessage.
        return new ImageMessage(getData());
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Returns the content image, not the avatar, as the holder's image view.
     */
    @Override
    public ImageView getImageView() {
        return receImageResView;
    }

    /**
     * These accessors return null until findViews has run.
     */
    public CircleImageView getReceImageAavaterView() {
        return receImageAavaterView;
    }

    public TextView getReceImageNameView() {
        return receImageNameView;
    }

    public ImageView getReceImageResView() {
        return receImageResView;
    }

    public TextView getReceImageTimeView() {
        return receImageTimeView;
    }

    public LinearLayout getReceiveImageLevelParentView() {
        return receiveImageLevelParentView;
    }
}
