/*
 * Concrete received voice row for group chat. findViews binds the widgets of LAYOUT_ID, loads a
 * frame animation and a static icon for the play indicator, and makes this holder the bubble's
 * click listener. The load callbacks fill avatar, duration, unread dot and time from the message,
 * a tap marks the message played and toggles playback, and onAudioStartPlay and onAudioStopPlay
 * swap the indicator between animation and static icon.
 */
package com.cyvaza.havefun.message.holder.group.tmpl;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chat.message.VoiceMessage;
import app.util.CommonUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;
import com.cyvaza.havefun.message.holder.group.received.GroupBase_ReceivedAudioHolder;

import chat.util.TimeFormatter;

import org.json.JSONObject;

public class GroupBaseTmplAudioReceiveHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage>
        extends GroupBase_ReceivedAudioHolder<Template, FieldType, VoiceMessage> {

    public GroupBaseTmplAudioReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    // 布局文件
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_audio_receive;
    // 音频背景
    public LinearLayout receiveAudioLayout;
    // 音频播放动画
    public AnimationDrawable animationDrawable;
    // 音频播放图标
    public Drawable audioDrawable;
    // 播放音频的图片
    public ImageView receiveAudioPlayAnim;
    // 音频长度数字
    public TextView receiveAudioLengthView;
    // 音频 level 父布局
    public LinearLayout receiveAudioLevelParentView;

    // 接收音频头像
    public CircleImageView receiveAudioAvatarView;
    // 音频名字
    public TextView receiveAudioNameView;
    // 接收音频时间
    public TextView receiveAudioTimeView;
    // 音频未读标记
    public ImageView receiveAudioUnread;


    @Override
    public void findViews() {
        // super.findViews runs first so the base holder's views are bound before these lookups.
        // Each cast assumes the layout holds that widget type at that id, and the animation
        // resource must be an animation-list for the AnimationDrawable cast to succeed; the click
        // listener is set last, after the bubble field is assigned.
        super.findViews();
        // 接收音频时间
        receiveAudioTimeView = (TextView) findViewById(R.id.im_chat_receive_audio_tv_time);
        // 接收音频头像
        receiveAudioAvatarView = (CircleImageView) findViewById(R.id.im_chat_receive_audio_iv_avatar);
        // 接收音频名字
        receiveAudioNameView = (TextView) findViewById(R.id.im_chat_receive_audio_tv_name);
        // 接收音频消息内容
        receiveAudioLayout = (LinearLayout) findViewById(R.id.im_chat_receive_audio_msg_layout);
        // 播放的图片
        receiveAudioPlayAnim = (ImageView) findViewById(R.id.im_chat_receive_audio_iv_play);
        // 音频的长度
        receiveAudioLengthView = (TextView) findViewById(R.id.im_chat_receive_audio_tv_length);
        // 音频未读
        receiveAudioUnread = (ImageView) findViewById(R.id.im_chat_receive_audio_iv_unread);
        // 播放音频的父布局
        receiveAudioLevelParentView = (LinearLayout) findViewById(R.id.im_chat_receive_audio_level_parent);
        // 播放音频的动画
        animationDrawable = (AnimationDrawable) getActivity().getResources().getDrawable(R.drawable.lib_im_chat_audio_receive_animation);
        // 未播放时的音频图标
        audioDrawable = getActivity().getResources().getDrawable(R.drawable.lib_im_receive_audio_animation_three);

        // 点击事件
        receiveAudioLayout.setOnClickListener(this);
    }

    /**
     * The five attachment-download callbacks only forward to the superclass; this row shows no
     * download state of its own.
     */
    @Override
    public void onAtchStartDownload() {
        super.onAtchStartDownload();
    }

    @Override
    public void onAtchDownloadSuccess() {
        super.onAtchDownloadSuccess();
    }

    @Override
    public void onAtchDownloadFailed() {
        super.onAtchDownloadFailed();
    }

    @Override
    public void onAtchDownLoading() {
        super.onAtchDownLoading();
    }

    @Override
    public void onAtchStatusUnknow() {
        super.onAtchStatusUnknow();
    }

    /**
     * 播放音频需要用的控件
     */
    @Override
    public View getAudioContainer() {
        return receiveAudioLayout;
    }

    /**
     * 开始播放时显示播放动画
     */
    @Override
    public void onAudioStartPlay() {
        // The indicator changes only when the animation loaded: the old background is cleared, the
        // animation set and started; otherwise the icon stays as it is.
        if(animationDrawable != null) {
            receiveAudioPlayAnim.setBackground(null);
            receiveAudioPlayAnim.setBackground(animationDrawable);
            animationDrawable.start();
        }
    }

    @Override
    public void onAudioStopPlay() {
        // stop alone would leave the animation on its current frame; selectDrawable(0) rewinds it
        // so the next start begins at the first frame.
        if(animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            receiveAudioPlayAnim.setBackground(null);
        }
        // Runs even when no animation was loaded, so the indicator always ends on the static icon
        // after stopping.
        receiveAudioPlayAnim.setBackground(audioDrawable);
    }

    @Override
    public void onAudioPlayError(int errorType, String url) {

    }

    @Override
    public VoiceMessage createMessage() {
        // The cast to EntityBaseMessage always succeeds because FieldType is bounded by it; the
        // VoiceMessage wraps this row's entity.
        return new VoiceMessage<>((EntityBaseMessage) getData());
    }

    @Override
    public void loadAvatar(String avatar) {
        // A blank avatar string falls back to the bundled default cover instead of calling
        // loadImage.
        if (CommonUtils.isBlank(avatar)) {
            receiveAudioAvatarView.setImageResource(R.drawable.hw_cr_default_cover);
        } else {
            loadImage(receiveAudioAvatarView, avatar);
        }
    }

    @Override
    public void loadBkgBubble(JSONObject attrJson) {
        // 不加载气泡背景
    }

    @Override
    public void loadMediaDuration(long duration) {
        // The value is treated as milliseconds, divided by 1000 and truncated, so 2500 shows as 2
        // followed by a double quote mark, and anything under 1000 shows 0.
        int durationTime = (int) (duration / 1000);
        receiveAudioLengthView.setText(durationTime + "\"");
    }

    @Override
    public void loadMediaHasPlayed(boolean hasPlayed) {
        // The entity's read flag wins over hasPlayed: the unread dot is visible only when the
        // message is neither read nor played, e.g. read false with hasPlayed true hides it.
        if(((EntityBaseMessage) getData()).isHasRead()){
            receiveAudioUnread.setVisibility(View.GONE);
        } else {
            if(hasPlayed){
                receiveAudioUnread.setVisibility(View.GONE);
            }else{
                receiveAudioUnread.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载消息时间
     */
    @Override
    public void loadMsgTime(long showTime, String timeStr) {
        // timeStr only decides whether a time may appear; the text shown is formatted from
        // showTime, and isShowTime must also be true, so a non-blank timeStr with isShowTime false
        // still hides the view.
        if(CommonUtils.isBlank(timeStr)) {
            receiveAudioTimeView.setVisibility(View.GONE);
        } else {
            if(((EntityBaseMessage) getData()).isShowTime()){
                receiveAudioTimeView.setVisibility(View.VISIBLE);
                receiveAudioTimeView.setText(TimeFormatter.formatRelativeTime(showTime));
            } else {
                receiveAudioTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadMsgSource(JSONObject msgSource) {
    }

    /**
     * 点击语音条目播放或停止
     */
    @Override
    public void onClick(View view) {
        // 音频播放
        if (view.getId() == R.id.im_chat_receive_audio_msg_layout) {
            // The first tap hides the unread dot, sets the has-played flag and persists it with
            // saveMessage; later taps skip this because isHasPlay is then true.
            if(!getMessage().isHasPlay()) {
                receiveAudioUnread.setVisibility(View.GONE);
                getMessage().setHasPlay(true);

                saveMessage();
            }
            // isPlayed picks the toggle: true stops the current playback, false starts it.
            if(getMessage().isPlayed()){
                stopAudioPlay();
            }else{
                startAudioPlay();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves a long press unconsumed; findViews registers no long-click
        // listener here.
        return false;
    }

    /**
     * The accessors return the views assigned in findViews and are null before it has run.
     */
    public LinearLayout getReceiveAudioLayout() {
        return receiveAudioLayout;
    }

    public ImageView getReceiveAudioPlayAnim() {
        return receiveAudioPlayAnim;
    }

    public TextView getReceiveAudioLengthView() {
        return receiveAudioLengthView;
    }

    public LinearLayout getReceiveAudioLevelParentView() {
        return receiveAudioLevelParentView;
    }

    public CircleImageView getReceiveAudioAvatarView() {
        return receiveAudioAvatarView;
    }

    public TextView getReceiveAudioNameView() {
        return receiveAudioNameView;
    }

    public TextView getReceiveAudioTimeView() {
        return receiveAudioTimeView;
    }

    public ImageView getReceiveAudioUnread() {
        return receiveAudioUnread;
    }

}
