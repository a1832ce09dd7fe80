/*
 * Drives the screen that shows a finished recording's appraisal card and lets the user play it
 * back, publish it, reset it or leave. The constructor binds views from rootView, then reads the
 * voice URL, duration and report bean from the launching Intent and fills the card. That order is
 * required because initData writes into the views. Playback uses the shared AudioPlayer singleton:
 * its listener moves the ring progress view, and both a stop tap and an activity pause go through
 * resetPlaying. Publishing hands the voice id to VoicePublisher, which reports back through this
 * panel's SoundListener methods. The activity is finished with RESULT_FINISH after a publish or a
 * cancelled back dialog, and with RESULT_RESET after a confirmed reset.
 */
package app.sound.appraisal.recording;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.appraisal.callback.SoundListener;
import dialogs.LoadingDialog;
import app.util2.ToastUtils;
import app.main.module.icon.LevelIconHelper;
import live.dialog.config.ConfirmDialogConfig;
import syvelio.app.base.activities.ABActivity;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.WelroFenManageConfirmDialog;
import com.cyvaza.havafun.sound.appraisal.R;
import com.cyvaza.havafun.sound.appraisal.activity.HWSoundAppraisalRecordingActivity;
import com.cyvaza.havafun.sound.appraisal.bean.HwSoundAppraisalReportBean;
import com.cyvaza.havafun.sound.appraisal.widget.CSLibCirclePercentView;

import mage.base.lifecycle.ActivityCallback;
import app.audio.AudioPlayer;
import app.audio.listener.impl.PlayerListenerImpl;
import app.util.DensityUtils;
import app.ui.listener.ThrottledClickListener;

/**
 * 鉴声界面公用类
 */
public class AppraisalResultPanel extends ThrottledClickListener
        implements SoundListener {

    // 音频URL
    public String voiceUrl;

    // 声音时长
    public long voiceTime;

    // 重置录音按钮
    public Button resetButton;

    // 发布录音按钮
    public Button releaseButton;

    // 播放时的工具栏
    public RelativeLayout startRecordingLayout;

    // 播放时遮罩层
    public CSLibCirclePercentView progressView;

    // 标志是否在播放状态
    public boolean playing;

    // 播放开始停止按钮
    public ImageView startRecordingIcon;

    /**
     * Host activity. It supplies the Intent extras, the result code and finish(), and is the
     * context for the player, dialogs and Glide.
     */
    public ABActivity activity;

    /**
     * Report read from the Intent's "bean" extra. When null, the card is left unfilled and the
     * publish button does nothing.
     */
    public HwSoundAppraisalReportBean reportBean;

    /**
     * Layout that holds every view looked up in initViews.
     */
    public final View rootView;

    // 背景
    public ImageView cardBackground;

    // 用户头像
    public CircleImageView userAvatar;

    // nickname
    public TextView userNameText;

    // 徽标
    public LinearLayout labelLayout;

    public CardView cardView;

    /**
     * Shown when publishing starts and dismissed in both onPublishSuccess and onError.
     */
    public LoadingDialog loadingHelper;

    public RelativeLayout backLayout;

    /**
     * Holds the gender/age icon, which is added to labelLayout without the shared margin params.
     */
    public View voiceView;

    /**
     * Created in initData with this panel as its SoundListener, so publish results come back to
     * onPublishSuccess/onError.
     */
    public VoicePublisher publisher;

    /**
     * Calls the base class's setInterval with 500 before any listener is attached, then builds the
     * views before reading data into them.
     */
    public AppraisalResultPanel(ABActivity activity, View rootView) {
        super();
        this.activity = activity;
        this.rootView = rootView;
        this.setInterval(500L);
        initViews();
        initData();

        // The page listener stops playback whenever the activity pauses, so the shared player does
        // not keep playing after the screen is left.
        activity.addPageListener(new ActivityCallback() {
            @Override
            public void onStateChanged(int requestCode) {

            }

            @Override
            public void onPause() {
                super.onPause();
                resetPlaying();
            }
        });

    }

    /**
     * Each clickable view registers this panel, so all four clicks arrive in onViewClick and are
     * told apart by view id.
     */
    private void initViews() {
        resetButton = (Button) this.rootView.findViewById(R.id.bt_voice_reset);
        progressView = (CSLibCirclePercentView) this.rootView.findViewById(R.id.lib_cpv_progress);
        releaseButton = (Button) this.rootView.findViewById(R.id.bt_voice_release);
        startRecordingLayout = (RelativeLayout) this.rootView.findViewById(R.id.rv_start_recording);
        startRecordingIcon = (ImageView) this.rootView.findViewById(R.id.iv_start_recording);

        backLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_back);
        cardView = (CardView) this.rootView.findViewById(R.id.card_view);
        userAvatar = (CircleImageView) this.rootView.findViewById(R.id.civ_user_image);
        userNameText = (TextView) this.rootView.findViewById(R.id.tv_user_name);
        labelLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_add_label);
        cardBackground = (ImageView) this.rootView.findViewById(R.id.iv_card_bg);

        resetButton.setOnClickListener(this);
        startRecordingLayout.setOnClickListener(this);
        releaseButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    /**
     * Returns the panel to idle: flag cleared, ring empty, play icon shown and the shared player
     * stopped with its listener cleared.
     */
    private void resetPlaying() {
        playing = false;
        progressView.setPercentage(0);
        startRecordingIcon.setBackgroundResource(R.drawable.cs_match_rob_to_chat_summon_start_play_icon);
        AudioPlayer.getInstance(this.activity).stop();
        AudioPlayer.getInstance(this.activity).setListener(null);
    }

    /**
     * Styles the avatar border, then reads the Intent extras. A missing Intent leaves voiceUrl and
     * reportBean null and voiceTime at 0.
     */
    private void initData() {
        userAvatar.setBorderWidth(DensityUtils.dp2px(this.activity, 2));
        userAvatar.setBorderColor(activity.getResources().getColor(R.color.hw_live_ui_color_FFFFFF));
        userAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Intent intent = activity.getIntent();
        if (intent != null) {
            voiceUrl = intent.getStringExtra("voiceUrl");
            voiceTime = intent.getLongExtra("voiceTime", 0);
            // The extra is cast directly, so it must have been put as a HwSoundAppraisalReportBean
            // or be absent.
            this.reportBean = (HwSoundAppraisalReportBean) intent.getSerializableExtra("bean");
        }


        // Must exist before any click, because the publish branch calls it without a null check.
        publisher = new VoicePublisher(this);

        loadingHelper = new LoadingDialog(activity);

        // The card is populated only from the bean. Glide falls back to the default head icon and
        // the green gradient when a load fails.
        if (reportBean != null) {
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this.activity)
                    .load(reportBean.getUserInfo().getAvatar())
                    .error(R.drawable.live_base_ui_default_head_icon))
                    .into(userAvatar);

            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this.activity)
                    .load(reportBean.getCardBackground())
                    .error(R.drawable.hw_sound_recording_green_gradient))
                    .into(cardBackground);

            // One LayoutParams instance with a 7dp left margin is shared by the level, charm and
            // nobility icons, spacing each from the one before.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.leftMargin = DensityUtils.dpToPx(this.activity, 7);
            // Gender "m" selects icon type 1 and any other value selects 2. equals is called on
            // getGender(), so it must not be null here.
            if (reportBean.getUserInfo().getGender().equals("m")) {
                voiceView = LevelIconHelper.createSexIcon(this.activity, 1, reportBean.getUserInfo().getAge());
            } else {
                voiceView = LevelIconHelper.createSexIcon(this.activity, 2, reportBean.getUserInfo().getAge());
            }

            if (voiceView != null) {
                labelLayout.addView(voiceView);
            }
            View levelView = LevelIconHelper.createUserLevelIcon(this.activity,
                    reportBean.getLevelInfo().getLevel());
            if (levelView != null) {
                levelView.setLayoutParams(layoutParams);
                labelLayout.addView(levelView);
            }
            View charmView = LevelIconHelper.createCharmView(this.activity, reportBean.getUserInfo().getCharmLevel());
            if (charmView != null) {
                charmView.setLayoutParams(layoutParams);
                labelLayout.addView(charmView);
            }
            // The nobility icon is added only when the noble status is exactly 1.
            if (reportBean.getNobleInfo().getStatus() == 1) {
                View iconView = LevelIconHelper.createNobilityIcon(this.activity, reportBean.getNobleInfo().getLevel());
                if (iconView != null) {
                    iconView.setLayoutParams(layoutParams);
                    labelLayout.addView(iconView);
                }
            }

            userNameText.setText(reportBean.getUserInfo().getNickName());
        }
    }

    /**
     * 返回按键处理
     */
    public void onBackClicked() {
        // The hardware back key shows the same dialog as the on-screen back button.
        showPublishConfirmDialog();
    }

    /**
     * Here the positive button keeps the user on the page, because onConfirm does nothing. Only
     * onCancel leaves, finishing the activity with RESULT_FINISH.
     */
    private void showPublishConfirmDialog() {
        ConfirmDialogConfig config = new ConfirmDialogConfig();
        config.setListener(new ConfirmDialogConfig.ConfirmDialogListener() {

            @Override
            public void onConfirm(WelroFenManageConfirmDialog dialog) {

            }

            @Override
            public void onCancel(WelroFenManageConfirmDialog dialog) {
                // The result Intent carries no extras; the caller only gets the result code.
                Intent intent = new Intent(activity, HWSoundAppraisalRecordingActivity.class);
                activity.setResult(SoundAppraisalRecordingPresenter.RESULT_FINISH, intent);
                activity.finish();
            }
        });

        config.setMessage("取消");
        config.setButtonText("继续发布");
        config.setTitle("已经录制完成，是否继续发布？");
        config.setMessageColor(R.color.hw_color_666666);
        config.setButtonColor(R.color.hw_color_FF7733);
        config.setTitleColor(R.color.hw_color_333333);
        WelroFenManageConfirmDialog dialog = new WelroFenManageConfirmDialog(activity, config);
        dialog.show();
    }

    @Override
    public void onViewClick(View v) {
        // Reset asks first. Confirming finishes the activity with RESULT_RESET, and cancelling
        // does nothing.
        if (v.getId() == R.id.bt_voice_reset) {
            ConfirmDialogConfig config = new ConfirmDialogConfig();
            config.setListener(new ConfirmDialogConfig.ConfirmDialogListener() {

                @Override
                public void onConfirm(WelroFenManageConfirmDialog dialog) {
                    Intent intent = new Intent(activity, HWSoundAppraisalRecordingActivity.class);
                    activity.setResult(SoundAppraisalRecordingPresenter.RESULT_RESET, intent);
                    activity.finish();
                }

                @Override
                public void onCancel(WelroFenManageConfirmDialog dialog) {

                }
            });

            config.setMessage("取消");
            config.setButtonText("确定");
            config.setTitle("将清除您该次的录音");
            config.setMessageColor(R.color.hw_color_666666);
            config.setButtonColor(R.color.hw_color_FF7733);
            config.setTitleColor(R.color.hw_color_333333);
            WelroFenManageConfirmDialog dialog = new WelroFenManageConfirmDialog(activity, config);
            dialog.show();


        } else if (v.getId() == R.id.rv_start_recording) {
            // Toggle: the flag is set before startPlayback. If voiceUrl is null, startPlayback
            // returns early but playing stays true, so the next tap runs resetPlaying.
            if (playing) {
                resetPlaying();
            } else {
                playing = true;
                startPlayback();
            }
        } else if (v.getId() == R.id.bt_voice_release) {
            // The voice id is sent as its decimal string, e.g. 42 becomes "42". Without a report
            // bean the tap is ignored and no loading dialog appears.
            if (reportBean != null) {
                loadingHelper.show(this.activity);
                publisher.publishVoice(this.activity, reportBean.getVoiceId() + "");
            }
        } else if (v.getId() == R.id.rl_back) {
            showPublishConfirmDialog();
        }
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // 播放按钮切换成暂停
        if (voiceUrl == null) {
            // With no URL the icon is left unchanged and nothing is played.
            return;
        }
        // Switches the button to the stop icon before playback starts.
        startRecordingIcon.setBackgroundResource(R.drawable.cs_match_rob_to_chat_summon_stop_recording_icon);
        // The shared AudioPlayer holds one listener, so each start replaces the previous one.
        // Looping is off, so onPlayCompleted ends each playback.
        AudioPlayer.getInstance(this.activity).setListener(new PlayerListenerImpl() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onStartPlay() {

            }

            @Override
            public void onStopPlay() {
            }

            // On a player error the icon and flag return to idle, but the ring keeps whatever
            // percentage it last showed.
            @Override
            public void onException(Exception e) {
                startRecordingIcon.setBackgroundResource(R.drawable.cs_match_rob_to_chat_summon_start_play_icon);
                playing = false;
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
                // Progress is scaled against voiceTime and capped at 100: progress 1500 with
                // voiceTime 3000 gives 50. With voiceTime 0 the float division gives Infinity,
                // which the cap turns into 100.
                float percent = progress * 100f / voiceTime;
                if (percent > 100) {
                    percent = 100;
                }
                // 设置环形进度条的progress值
                Log.i("CSRobToChatSummonUserDialog", "收到播放进度: " + percent + "progress=====" + progress);
                progressView.setPercentage(percent);
            }

            @Override
            public void onPlayCompleted() {
                // The ring is set to full and then immediately emptied, so it ends at 0, ready for
                // the next play.
                progressView.setPercentage(100);
                progressView.setPercentage(0);
                startRecordingIcon.setBackgroundResource(R.drawable.cs_match_rob_to_chat_summon_start_play_icon);
                playing = false;
            }
        }).setLooping(false).play(voiceUrl, true);
    }

    /**
     * Dismisses the loading dialog, shows a toast and finishes the activity with RESULT_FINISH.
     */
    @Override
    public void onPublishSuccess() {
        loadingHelper.dismiss();
        ToastUtils.showToast(this.activity, "发布成功");
        Intent intent = new Intent(this.activity, HWSoundAppraisalRecordingActivity.class);
        activity.setResult(SoundAppraisalRecordingPresenter.RESULT_FINISH, intent);
        activity.finish();
    }

    /**
     * Only the loading dialog is closed. The error text is not shown and the user stays on the
     * page.
     */
    @Override
    public void onError(String error) {
        loadingHelper.dismiss();
    }
}
