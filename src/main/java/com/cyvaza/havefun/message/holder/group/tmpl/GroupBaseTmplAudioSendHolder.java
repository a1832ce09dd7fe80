/*
 * Binds a sent voice message in a group chat to its row layout. findViews looks up the time,
 * avatar, name, duration, play-icon, error, progress and read-status views, and loads two
 * drawables: a frame animation for playback and a still icon for the idle state. onAudioStartPlay
 * and onAudioStopPlay swap these two drawables on the play icon, so findViews or the setters must
 * supply them first. Clicking the bubble starts or stops playback depending on the message's
 * played flag. The avatar prefers the signed-in user's stored avatar, and the time label shows
 * only when the time text is non-blank and the data asks for it.
 */
package com.cyvaza.havefun.message.holder.group.tmpl;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chat.message.VoiceMessage;
import app.util.CommonUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;
import com.cyvaza.havefun.message.holder.group.sent.GroupBase_SentAudioHolder;

import userstore.UserInfoStore;
import chat.util.TimeFormatter;

import org.json.JSONObject;

public class GroupBaseTmplAudioSendHolder<Template extends GroupChatTemplate,FieldType extends EntityBaseMessage> extends GroupBase_SentAudioHolder<Template, FieldType, VoiceMessage> {

    /**
     * Layout resource that holds the ids findViews looks up; the item view passed to the
     * constructor must be inflated from it, or the lookups fail.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_audio_send;

    public TextView sendAudioTimeView;

    public CircleImageView sendAudioAvatarView;

    public TextView sendAudioNameView;

    public LinearLayout sendAudioLayout;

    public TextView sendAudioLengthView;

    public ImageView sendAudioPlayAnim;

    public ImageView sendErrorAudioView;

    public ProgressBar sendPbAudioView;

    public TextView sendAudioReadedView;

    /**
     * Runs on the play icon during playback; onAudioStopPlay rewinds it to frame 0 so the next
     * start begins from the first frame.
     */
    public AnimationDrawable animationDrawable ;
    /**
     * Still icon that onAudioStopPlay puts back on the play icon.
     */
    public Drawable audioDrawable;
    public LinearLayout sendAudioLevelParentView;


    public GroupBaseTmplAudioSendHolder(@NonNull Activity adp, @NonNull View itemView) {
        super(adp, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        sendAudioTimeView = findViewById(R.id.im_chat_send_audio_tv_time);
        sendAudioAvatarView = findViewById(R.id.im_chat_send_audio_iv_avatar);
        sendAudioNameView = findViewById(R.id.im_chat_send_audio_tv_name);
        sendAudioLayout = findViewById(R.id.im_chat_send_audio_msg_layout);
        sendAudioLengthView = findViewById(R.id.im_chat_send_audio_tv_length);
        sendAudioPlayAnim = findViewById(R.id.im_chat_send_audio_iv_play);
        sendErrorAudioView = findViewById(R.id.im_chat_send_audio_iv_send_error);
        sendPbAudioView = findViewById(R.id.im_chat_send_audio_pb_send_status);
        sendAudioReadedView = findViewById(R.id.im_chat_send_audio_tv_read_status);
        // The resource must be an animation-list drawable, or this cast throws ClassCastException.
        animationDrawable = (AnimationDrawable) getActivity().getResources().getDrawable(R.drawable.lib_im_chat_black_audio_send_animation);
        audioDrawable = getActivity().getResources().getDrawable(R.drawable.lib_im_black_send_audio_animation_three);
        sendAudioLevelParentView = findViewById(R.id.im_chat_send_audio_level_parent);
        // Only the bubble gets this holder as its click listener, which is why onClick checks for
        // the bubble's id.
        sendAudioLayout.setOnClickListener(this);
    }

    @Override
    public VoiceMessage createMessage() {
        // Wraps the bound data in a VoiceMessage, which onClick reads through getMessage() to
        // check the played flag.
        return new VoiceMessage(getData());
    }

    public AnimationDrawable getAnimationDrawable() {
        return animationDrawable;
    }

    public Drawable getAudioDrawable() {
        return audioDrawable;
    }

    public CircleImageView getSendAudioAvatarView() {
        return sendAudioAvatarView;
    }

    public LinearLayout getSendAudioLayout() {
        return sendAudioLayout;
    }

    public TextView getSendAudioLengthView() {
        return sendAudioLengthView;
    }

    public LinearLayout getSendAudioLevelParentView() {
        return sendAudioLevelParentView;
    }

    public TextView getSendAudioNameView() {
        return sendAudioNameView;
    }

    public ImageView getSendAudioPlayAnim() {
        return sendAudioPlayAnim;
    }

    public TextView getSendAudioReadedView() {
        return sendAudioReadedView;
    }

    public TextView getSendAudioTimeView() {
        return sendAudioTimeView;
    }

    public ImageView getSendErrorAudioView() {
        return sendErrorAudioView;
    }

    public ProgressBar getSendPbAudioView() {
        return sendPbAudioView;
    }

    @Override
    public View getAudioContainer() {
        return sendAudioLayout;
    }

    @Override
    public void loadBkgBubble(JSONObject item) {

    }

    @Override
    public void loadMediaDuration(long duration) {

        // Integer division truncates to whole seconds: 2500 ms gives 2 and is shown as 2", and
        // anything under 1000 ms shows 0".
        int durationdSecond = (int) (duration / 1000);

        sendAudioLengthView.setText(durationdSecond + "\"");

    }

    @Override
    public void loadMediaHasPlayed(boolean hasPlayed) {

    }

    @Override
    public void onAudioStartPlay() {

        // A null animation, set through setAnimationDrawable, makes playback show no animation
        // instead of throwing.
        if(animationDrawable!=null){
            sendAudioPlayAnim.setBackground(null);
            sendAudioPlayAnim.setBackground(animationDrawable);
            animationDrawable.start();
        }

    }

    @Override
    public void onAudioStopPlay() {

        if(animationDrawable!=null){
            animationDrawable.stop();
            // Rewinding to frame 0 keeps a stopped animation from freezing on a middle frame.
            animationDrawable.selectDrawable(0);
            sendAudioPlayAnim.setBackground(null);
        }

        // This line is outside the null check, so the idle icon is restored even when no animation
        // was set.
        sendAudioPlayAnim.setBackground(audioDrawable);

    }

    @Override
    public void onAudioPlayError(int errorCode, String errorMessage) {

    }

    @Override
    public void onClick(View v) {
        // The played flag decides the action: a played message stops playback on click, and any
        // other message starts it.
        if (v.getId() == R.id.im_chat_send_audio_msg_layout) {

            // 如果正在播放语音
            if (getMessage().isPlayed()) {
                // 停止播放
                stopAudioPlay();
            } else
                // 否则开始播放
                startAudioPlay();

        }
    }

    @Override
    public void loadAvatar(String userAvatar) {

        // loadUserInfo() is read up to three times; a non-blank stored avatar wins over the
        // argument. Example: stored avatar blank and argument "x" loads "x"; both blank gives the
        // default cover.
        if (UserInfoStore.getInstance().loadUserInfo() != null) {

            if (CommonUtils.isBlank(UserInfoStore.getInstance().loadUserInfo().getAvatar())) {

                loadSelfAvatar(userAvatar);

            } else {

                loadSelfAvatar(UserInfoStore.getInstance().loadUserInfo().getAvatar());
            }

        } else {

            loadSelfAvatar(userAvatar);
        }

    }

    /**
     * A blank URL gets the default cover resource; any other URL goes through the inherited
     * loadImage.
     */
    private void loadSelfAvatar(String userAvatar) {

        // 加载用户自己的头像
        if (CommonUtils.isBlank(userAvatar))
            sendAudioAvatarView.setImageResource(R.drawable.hw_cr_default_cover);
        else
            loadImage(sendAudioAvatarView, userAvatar);

    }

    @Override
    public void loadMsgSource(JSONObject userInfo) {


    }

    @Override
    public void loadMsgTime(long msgTime, String msgTimeText) {

        // msgTimeText only decides whether the label is visible; the text shown is recomputed from
        // msgTime by TimeFormatter.
        if (CommonUtils.isBlank(msgTimeText)) {

            sendAudioTimeView.setVisibility(View.GONE);

        } else {

            if (getData().isShowTime()) {

                sendAudioTimeView.setVisibility(View.VISIBLE);

                sendAudioTimeView.setText(TimeFormatter.formatRelativeTime(msgTime));

            } else {

                sendAudioTimeView.setVisibility(View.GONE);

            }

        }

    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * The send-status and receipt hooks are empty, so the progress, error and read-status views
     * are looked up but never changed here.
     */
    @Override
    public void onMsgSending() {

    }

    @Override
    public void onMsgSendSuccess() {


    }

    @Override
    public void onMsgSendFailed() {


    }

    @Override
    public void onMsgSendStatusUnknow() {

    }

    @Override
    public void onSentMsgRead(boolean readed) {

    }

    @Override
    public void onSentMsgDelivered(boolean delivered) {

    }

    /**
     * Both setters only change the drawables used by the next start or stop call; a view that is
     * already showing keeps its current background.
     */
    public void setAnimationDrawable(AnimationDrawable animationDrawable) {
        this.animationDrawable = animationDrawable;
    }

    public void setAudioDrawable(Drawable audioDrawable) {
        this.audioDrawable = audioDrawable;
    }
}
