/*
 * Binds and fills the row for a received voice chat message. findViews must run first: it looks up
 * every view in the layout, loads the animated and still speaker drawables, and makes the holder
 * the bubble's click listener. The loadX callbacks then fill the time, avatar, duration and unread
 * marker from getData(). A click marks the message played and saves it once, then toggles
 * playback. onAudioStartPlay and onAudioStopPlay swap the speaker icon's background between the
 * frame animation and the still image.
 */
package com.cyvaza.havefun.message.holder.tmpl;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvaza.havefun.message.R;

import app.chat.message.VoiceMessage;
import app.util.CommonUtils;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.received.CIM_ReceivedAudioHolder;
import de.hdodenhof.circleimageview.CircleImageView;

import chat.util.TimeFormatter;

import org.json.JSONObject;

/**
 * 话聊接收语音类型的基类
 */
public class BaseTmplAudioReceiveHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage>
        extends CIM_ReceivedAudioHolder<Template, FieldType, VoiceMessage> {

    /**
     * Layout this holder expects; every id looked up in findViews must exist in it.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_audio_receive;

    // 时间
    public TextView receiveAudioTimeView;

    // 头像
    public CircleImageView receiveAudioAvatarView;

    // 名字
    public TextView receiveAudioNameView;

    // 背景布局
    public LinearLayout receiveAudioLayout;

    // 小喇叭向右的布局
    public LinearLayout receiveAudioLevelParentView;

    /**
     * Speaker icon whose background switches between animationDrawable while playing and
     * audioDrawable when stopped.
     */
    public ImageView receiveAudioPlayAnim;

    /**
     * Shows the duration in whole seconds, followed by a double-quote mark.
     */
    public TextView receiveAudioLengthView;

    /**
     * Unread marker, hidden once the message is read or played.
     */
    public ImageView receiveAudioUnread;

    /**
     * Loaded in findViews, so it stays null until that runs.
     */
    public AnimationDrawable animationDrawable;

    /**
     * Still image put back on the speaker icon when playback stops.
     */
    public Drawable audioDrawable;

    public BaseTmplAudioReceiveHolder(@NonNull Activity context, @NonNull View itemView) {
        super(context, itemView);
    }

    /**
     * A blank url falls back to the default cover; otherwise the superclass's two-argument
     * loadImage fills the avatar view.
     */
    @Override
    public void loadAvatar(String url) {
        if (CommonUtils.isBlank(url)) {
            receiveAudioAvatarView.setImageResource(R.drawable.hw_cr_default_cover);
        } else {
            loadImage(receiveAudioAvatarView , url);
        }
    }

    @Override
    public void loadBkgBubble(JSONObject bubbleInfo) {

    }

    /**
     * All view fields are null until this runs, so the fill and play callbacks depend on it having
     * been called.
     */
    @Override
    public void findViews() {
        super.findViews();
        // 时间相关控件
        receiveAudioTimeView = (TextView) findViewById(R.id.im_chat_receive_audio_tv_time);
        // 头像控件
        receiveAudioAvatarView = (CircleImageView) findViewById(R.id.im_chat_receive_audio_iv_avatar);
        // 呢称相关控件
        receiveAudioNameView = (TextView) findViewById(R.id.im_chat_receive_audio_tv_name);
        receiveAudioLayout = (LinearLayout) findViewById(R.id.im_chat_receive_audio_msg_layout);
        // 点击播放，开启动画View
        receiveAudioPlayAnim = (ImageView)findViewById(R.id.im_chat_receive_audio_iv_play);
        // 语音段的时长
        receiveAudioLengthView = (TextView) findViewById(R.id.im_chat_receive_audio_tv_length);
        // 是否读取语音的信息
        receiveAudioUnread = (ImageView)findViewById(R.id.im_chat_receive_audio_iv_unread);
        // 小喇叭向右的背景
        receiveAudioLevelParentView = (LinearLayout) findViewById(R.id.im_chat_receive_audio_level_parent);
        // The cast requires this resource to be an animation drawable, or it throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable)getActivity().getResources().getDrawable(R.drawable.lib_im_chat_audio_receive_animation);
        audioDrawable = getActivity().getResources().getDrawable(R.drawable.lib_im_receive_audio_animation_three);
        // onClick checks for this layout's id, so only taps on the bubble start or stop playback.
        receiveAudioLayout.setOnClickListener(this);
    }

    /**
     * Hands the bubble layout to the superclass as the audio message's container.
     */
    @Override
    public View getAudioContainer() {
        return receiveAudioLayout;
    }

    /**
     * formatTime is only tested for blankness; the shown text is built from rawTime. The time
     * shows only if formatTime is non-blank and the data's showTime flag is set.
     */
    @Override
    public void loadMsgTime(long rawTime, String formatTime) {
        if(CommonUtils.isBlank(formatTime)){
            receiveAudioTimeView.setVisibility(View.GONE);
        }else {
            if (getData().isShowTime()){
                receiveAudioTimeView.setVisibility(View.VISIBLE);
                receiveAudioTimeView.setText(TimeFormatter.formatRelativeTime(rawTime));
            }else{
                receiveAudioTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadMsgSource(JSONObject msgSource) {

    }

    @Override
    public void onAudioStartPlay() {
        // If the animation failed to load, the icon is left as it is.
        if (animationDrawable != null) {
            receiveAudioPlayAnim.setBackground(null);
            receiveAudioPlayAnim.setBackground(animationDrawable);
            animationDrawable.start();
        }
    }

    /**
     * The frame is rewound to 0 so the next start begins at the first frame. The still drawable is
     * set even when there is no animation.
     */
    @Override
    public void onAudioStopPlay() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            receiveAudioPlayAnim.setBackground(null);
        }
        receiveAudioPlayAnim.setBackground(audioDrawable);
    }

    @Override
    public void onAudioPlayError(int errCode, String msg) {

    }

    /**
     * Integer division truncates: 2999 ms becomes 2 and shows 2", and anything under 1000 ms shows
     * 0".
     */
    @Override
    public void loadMediaDuration(long duration) {
        // 毫秒值除以1000是秒
        int time = (int)(duration / 1000);
        // 设置语音时长
        receiveAudioLengthView.setText(time + "\"");
    }

    @Override
    public void loadMediaHasPlayed(boolean hasPlayed) {
        // The marker shows only when the data is unread and hasPlayed is false. If either flag is
        // true, it is hidden.
        if(getData().isHasRead()){
            receiveAudioUnread.setVisibility(View.GONE);
        }else {
            if(hasPlayed){
                receiveAudioUnread.setVisibility(View.GONE);
            }else{
                receiveAudioUnread.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public VoiceMessage createMessage() {
        // Wraps the current row data in a VoiceMessage, which getMessage() then exposes.
        return new VoiceMessage(getData());
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.im_chat_receive_audio_msg_layout){

            // 判断是否设置了已读
            if(!getMessage().isHasPlay()){
                // The marker is hidden right away instead of waiting for the row to be refilled.
                receiveAudioUnread.setVisibility(View.GONE);
                // 设置已播放
                getMessage().setHasPlay(true);
                // 保存消息
                saveMessage();
            }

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

    /**
     * These accessors return null until findViews has run.
     */
    public CircleImageView getReceiveAudioAvatarView() {
        return receiveAudioAvatarView;
    }

    public LinearLayout getReceiveAudioLayout() {
        return receiveAudioLayout;
    }

    public TextView getReceiveAudioLengthView() {
        return receiveAudioLengthView;
    }

    public LinearLayout getReceiveAudioLevelParentView() {
        return receiveAudioLevelParentView;
    }

    public TextView getReceiveAudioNameView() {
        return receiveAudioNameView;
    }

    public ImageView getReceiveAudioPlayAnim() {
        return receiveAudioPlayAnim;
    }

    public TextView getReceiveAudioTimeView() {
        return receiveAudioTimeView;
    }

    public ImageView getReceiveAudioUnread() {
        return receiveAudioUnread;
    }

}
