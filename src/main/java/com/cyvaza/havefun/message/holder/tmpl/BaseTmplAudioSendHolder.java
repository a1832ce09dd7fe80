/*
 * Binds and fills the row for a voice message the user sent. findViews must run first: it looks up
 * the views, hides the send-error icon, loads the animated and still speaker drawables, and makes
 * the holder the bubble's click listener. The avatar prefers the stored user's own picture over
 * the url it is given. A click only toggles playback; no played flag is saved. onAudioStartPlay
 * and onAudioStopPlay swap the speaker icon's background between the frame animation and the still
 * image, and setters can replace either drawable.
 */
package com.cyvaza.havefun.message.holder.tmpl;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvaza.havefun.message.R;

import app.chat.message.VoiceMessage;
import app.util.CommonUtils;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.sent.CIM_SentAudioHolder;
import de.hdodenhof.circleimageview.CircleImageView;

import userstore.UserInfoStore;
import chat.util.TimeFormatter;

import org.json.JSONObject;

/**
 * 发送语音类型的基础父类（个人，机器人）
 */
public class BaseTmplAudioSendHolder<Template extends CIM_ChatTemplate , FieldType extends EntityBaseMessage>
        extends CIM_SentAudioHolder<Template, FieldType, VoiceMessage> {

    /**
     * Layout this holder expects; every id looked up in findViews must exist in it.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_audio_send;

    // 时间
    public TextView sendAudioTimeView;

    // 头像
    public CircleImageView sendAudioAvatarView;

    // 呢称
    public TextView sendAudioNameView;

    // 语音理解的布局
    public LinearLayout sendAudioLayout;

    // 获取语音的时长
    public TextView sendAudioLengthView;

    // 点击播放后的动画Draw
    public ImageView sendAudioPlayAnim;

    // 发送失败图标
    public ImageView sendErrorAudioView;

    // 发送中的进度条
    public ProgressBar sendPbAudioView;

    // 消息已读的显示
    public TextView sendAudioReadedView;

    // 小喇叭向右的布局
    public LinearLayout sendAudioLevelParentView;

    /**
     * Loaded in findViews and replaceable through setAnimationDrawable. onAudioStartPlay uses
     * whatever value it holds at that moment.
     */
    public AnimationDrawable animationDrawable;

    /**
     * Still image applied on every stop. It can be replaced through setAudioDrawable.
     */
    public Drawable audioDrawable;

    public BaseTmplAudioSendHolder(@NonNull Activity context, @NonNull View itemView) {
        super(context, itemView);
    }

    /**
     * The stored user's avatar wins whenever user info exists and its avatar is non-blank.
     * Otherwise the url passed in is used, and a blank url there ends in the default cover.
     */
    @Override
    public void loadAvatar(String url) {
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
     * A blank url shows the default cover; otherwise the superclass's two-argument loadImage fills
     * the avatar view.
     */
    private void loadSelfAvatar(String url) {
        if (CommonUtils.isBlank(url)) {
            sendAudioAvatarView.setImageResource(R.drawable.hw_cr_default_cover);
        } else {
            loadImage(sendAudioAvatarView , url);
        }
    }

    @Override
    public void loadBkgBubble(JSONObject bubbleInfo) {
    }

    /**
     * All view fields are null until this runs, so every fill and play callback depends on it
     * having been called.
     */
    @Override
    public void findViews() {
        super.findViews();
        // 时间相关控件
        sendAudioTimeView = (TextView) findViewById(R.id.im_chat_send_audio_tv_time);
        // 头像控件
        sendAudioAvatarView = (CircleImageView) findViewById(R.id.im_chat_send_audio_iv_avatar);
        // 呢称相关控件
        sendAudioNameView = (TextView) findViewById(R.id.im_chat_send_audio_tv_name);
        // 显示点击播放语音的分割布局
        sendAudioLayout = (LinearLayout) findViewById(R.id.im_chat_send_audio_msg_layout);
        // 显示点击播放语音的时长
        sendAudioLengthView = (TextView)findViewById(R.id.im_chat_send_audio_tv_length);
        // 点击语音后动画路径
        sendAudioPlayAnim = (ImageView)findViewById(R.id.im_chat_send_audio_iv_play);
        // 发送错误显示
        sendErrorAudioView =(ImageView)findViewById(R.id.im_chat_send_audio_iv_send_error);
        // 发送中显示
        sendPbAudioView = (ProgressBar)findViewById(R.id.im_chat_send_audio_pb_send_status);
        // INVISIBLE keeps the icon's slot in the layout while hiding it.
        sendErrorAudioView.setVisibility(View.INVISIBLE);
        // 消息已读显示
        sendAudioReadedView = (TextView)findViewById(R.id.im_chat_send_audio_tv_read_status);
        // The cast requires this resource to be an animation drawable, or it throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable)getActivity().getResources().getDrawable(R.drawable.lib_im_chat_black_audio_send_animation);
        audioDrawable = getActivity().getResources().getDrawable(R.drawable.lib_im_black_send_audio_animation_three);
        // 小喇叭向右的背景
        sendAudioLevelParentView = (LinearLayout)findViewById(R.id.im_chat_send_audio_level_parent);
        // Only this layout's id is handled in onClick.
        sendAudioLayout.setOnClickListener(this);
    }

    /**
     * Hands the bubble layout to the superclass as the audio message's container.
     */
    @Override
    public View getAudioContainer() {
        return sendAudioLayout;
    }

    @Override
    public void loadMsgTime(long rawTime, String formatTime) {
        // formatTime is only tested for blankness; the shown text comes from rawTime. The time
        // shows only if formatTime is non-blank and showTime is set.
        if(CommonUtils.isBlank(formatTime)){
            sendAudioTimeView.setVisibility(View.GONE);
        }else {
            if (getData().isShowTime()){
                sendAudioTimeView.setVisibility(View.VISIBLE);
                sendAudioTimeView.setText(TimeFormatter.formatRelativeTime(rawTime));
            }else{
                sendAudioTimeView.setVisibility(View.GONE);
            }
        }
    }

    // ------------------ 语音播放器的的相关方法的重写 ------------------
    @Override
    public void loadMediaDuration(long duration){
        // 毫秒值除以1000是秒
        int time = (int)(duration / 1000);
        // 设置语音时长
        sendAudioLengthView.setText(time + "\"");
    }

    /**
     * This holder has no unread marker, so the played flag is not used.
     */
    @Override
    public void loadMediaHasPlayed(boolean hasPlayed) {
    }

    @Override
    public void loadMsgSource(JSONObject msgSource) {

    }

    @Override
    public void onAudioStartPlay() {
        // 改变播放语音背景
        if (animationDrawable != null) {
            sendAudioPlayAnim.setBackground(null);
            sendAudioPlayAnim.setBackground(animationDrawable);
            animationDrawable.start();
        }
    }

    @Override
    public void onAudioStopPlay() {
        // Rewinding to frame 0 makes the next start begin at the first frame. The still image is
        // applied even when there is no animation.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            sendAudioPlayAnim.setBackground(null);
        }
        sendAudioPlayAnim.setBackground(audioDrawable);
    }

    @Override
    public void onAudioPlayError(int errCode, String msg) {

    }

    @Override
    public VoiceMessage createMessage() {
        // Wraps the current row data in a VoiceMessage, which getMessage() then exposes.
        return new VoiceMessage<>(getData());
    }

    @Override
    public void onClick(View v) {
        // Unlike the received holder, no played flag is set or saved here; the tap only starts or
        // stops playback.
        if(v.getId() == R.id.im_chat_send_audio_msg_layout){
            // 判断一下，如果当前语音正在播放的话，停止播放，否则重新开始
            if(getMessage().isPlayed()){
                stopAudioPlay();
            }else{
                startAudioPlay();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }



    // -------------------------------消息发送状态------------------------------

    @Override
    public void onMsgSending(){
    }

    @Override
    public void onMsgSendSuccess(){
    }

    @Override
    public void onMsgSendFailed(){
    }

    @Override
    public void onMsgSendStatusUnknow(){
    }

    @Override
    public void onSentMsgDelivered(boolean isRead) {

    }

    @Override
    public void onSentMsgRead(boolean isRead) {
    }


    // ---------------------------------------Getter和Setter---------------------------

    public CircleImageView getSendAudioAvatarView() {
        return sendAudioAvatarView;
    }

    public ImageView getSendAudioPlayAnim() {
        return sendAudioPlayAnim;
    }

    public TextView getSendAudioLengthView() {
        return sendAudioLengthView;
    }

    public LinearLayout getSendAudioLayout() {
        return sendAudioLayout;
    }

    public TextView getSendAudioNameView() {
        return sendAudioNameView;
    }

    public TextView getSendAudioTimeView() {
        return sendAudioTimeView;
    }

    public AnimationDrawable getAnimationDrawable() {
        return animationDrawable;
    }

    /**
     * A replacement takes effect at the next start or stop. A null value makes start do nothing,
     * and stop then only applies audioDrawable.
     */
    public void setAnimationDrawable(AnimationDrawable animationDrawable) {
        this.animationDrawable = animationDrawable;
    }

    public ImageView getSendErrorAudioView() {
        return sendErrorAudioView;
    }

    public ProgressBar getSendPbAudioView() {
        return sendPbAudioView;
    }

    public TextView getSendAudioReadedView(){
        return sendAudioReadedView;
    }

    public Drawable getAudioDrawable() {
        return audioDrawable;
    }

    /**
     * The drawable set here is what every later onAudioStopPlay puts on the speaker icon.
     */
    public void setAudioDrawable(Drawable audioDrawable) {
        this.audioDrawable = audioDrawable;
    }

    public LinearLayout getSendAudioLevelParentView() {
        return sendAudioLevelParentView;
    }
}
