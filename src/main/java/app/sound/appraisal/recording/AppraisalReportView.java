/*
 * Runs the voice appraisal report screen: it binds the views under rootView and reads voiceUrl,
 * voiceTime and jumpFlag from the activity intent. With jumpFlag 0 it uploads the recording at
 * voiceUrl and waits. With jumpFlag 1 it shows the report layout at once and asks
 * AppraisalReportLoader to load the report. A report reaches showReport through onReportLoaded or
 * onReportReady, which ends the waiting animation and fills the views. Back, playback, reset and
 * share read the shared state hasReport, report, playing and voiceUrl. The page's onDestroy stops
 * the shared AudioPlayer and the repeating animator.
 */
package app.sound.appraisal.recording;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.appraisal.callback.DownloadCallback;
import app.appraisal.callback.ReportListener;
import app.appraisal.callback.ReportView;
import app.audio.AudioPlayer;
import app.audio.listener.impl.PlayerListenerImpl;
import mage.base.lifecycle.ActivityCallback;
import app.batch.factory.CommandJump;
import lib.image.loader.ImageLoader;
import live.dialog.config.ConfirmDialogConfig;
import app.ui.listener.ThrottledClickListener;
import app.util.CommonUtils;
import app.util.DensityUtils;

import syvelio.app.base.activities.ABActivity;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.WelroFenManageConfirmDialog;
import com.cyvaza.havafun.sound.appraisal.R;
import com.cyvaza.havafun.sound.appraisal.activity.HWSoundAppraisalRecordingActivity;
import com.cyvaza.havafun.sound.appraisal.bean.HwSoundAppraisalReportBean;
import com.cyvaza.havafun.sound.appraisal.dialog.HwSoundAppraisalShareDialog;

public class AppraisalReportView extends ThrottledClickListener
        implements
        ReportView,
        ReportListener,
        DownloadCallback
{
    /**
     * Host page, used to build intents, set results, finish, launch dialogs and bind network
     * requests.
     */
    public ABActivity activity;

    public RelativeLayout backLayout;

    public CircleImageView avatar;

    public TextView userNameText;

    public ImageView playIcon;

    public Button typeButton;

    public TextView wealthText;

    public TextView likeNumberText;

    public TextView toneText;

    public TextView desText;

    public Button resetButton;

    public Button shareButton;

    /**
     * Frames of the "analysing" dots, picked by the animator's value modulo four; for example,
     * value 2 gives ". .  ".
     */
    public String[] dotFrames = {"     ", ".    ", ". .  ", ". . ."};

    public TextView titleText;

    public NestedScrollView scrollView;

    public LinearLayout bottomLayout;

    public LinearLayout waitingLayout;

    public TextView waitDesc;

    // =============================== 数据模型 ================================

    public boolean hasReport;

    /**
     * First holds the recording path from the intent, which is uploaded as a file. After a
     * download it holds the downloaded file's absolute path. While blank, a play tap downloads
     * before playing.
     */
    public String voiceUrl;

    public long voiceTime;

    /**
     * Read from the intent and 0 when absent. 0 uploads the recording and answers the caller
     * through setResult; 1 shows an existing report. Back and reset branch on it, and other values
     * reach neither branch.
     */
    public int jumpFlag;

    /**
     * Stays null until showReport runs; play and share do nothing while it is null, even when
     * jumpFlag 1 already shows the report layout.
     */
    public HwSoundAppraisalReportBean report;

    // =============================== 录音上传 ================================

    public AppraisalUploader uploader;

    /**
     * Used only on the jumpFlag 1 path in initUi.
     */
    public AppraisalReportLoader shareLoader;

    // ================================ 语音播放 ===============================

    public VoiceDownloader voiceDownloader;// 语音下载负责对象

    /**
     * Set to true on a play tap before any download or playback starts. It is cleared by
     * stopPlayback and by the player's completion or exception callbacks.
     */
    public boolean playing;

    /**
     * The play icon's background, cast in initUi, so the layout must give that view an
     * AnimationDrawable background.
     */
    public AnimationDrawable voiceAnimation;

    /**
     * Created lazily by startAnalyzing and repeating without end, so it must be ended in
     * showReport or onDestroy.
     */
    public ValueAnimator voiceAnimator;

    public final View rootView;

    /**
     * bindViews must run before initUi, because initUi reads the bound views and may start an
     * upload whose callback fills them.
     */
    public AppraisalReportView(ABActivity activity, View rootView)
    {
        this.activity = activity;
        this.rootView = rootView;
        setInterval(500L);
        bindViews();
        initUi();

        // Without this, the infinite animator would keep writing to waitDesc after the page is
        // gone, and the shared AudioPlayer would keep playing.
        activity.addPageListener(new ActivityCallback()
        {
            @Override
            public void onDestroy()
            {
                super.onDestroy();
                stopPlayback();
                if (voiceAnimator != null && voiceAnimator.isRunning())
                    voiceAnimator.end();
            }

            @Override
            public void onStateChanged(int state)
            {
            }
        });
    }

    /**
     * The four click registrations all send clicks to onViewClick, which dispatches on the view
     * id.
     */
    private void bindViews()
    {
        this.backLayout = (RelativeLayout) rootView.findViewById(R.id.rl_back);
        this.avatar = (CircleImageView) rootView.findViewById(R.id.civ_user_image);
        this.userNameText = (TextView) rootView.findViewById(R.id.tv_user_name);
        this.playIcon = (ImageView) rootView.findViewById(R.id.iv_voice_play);
        this.typeButton = (Button) rootView.findViewById(R.id.bt_voice_type);
        this.wealthText = (TextView) rootView.findViewById(R.id.tv_voice_wealth);
        this.likeNumberText = (TextView) rootView.findViewById(R.id.tv_voice_like_number);
        this.toneText = (TextView) rootView.findViewById(R.id.tv_voice_tone);
        this.desText = (TextView) rootView.findViewById(R.id.tv_voice_des);
        this.resetButton = (Button) rootView.findViewById(R.id.bt_voice_reset);
        this.shareButton = (Button) rootView.findViewById(R.id.bt_voice_share_friend);
        this.titleText = (TextView) rootView.findViewById(R.id.tv_title);
        this.scrollView = (NestedScrollView) rootView.findViewById(R.id.scroll_view_count);
        this.bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
        this.waitingLayout = (LinearLayout) rootView.findViewById(R.id.ll_waiting);
        this.waitDesc = (TextView) rootView.findViewById(R.id.tv_waite_des);

        this.backLayout.setOnClickListener(this);
        this.playIcon.setOnClickListener(this);
        this.resetButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
    }

    /**
     * Without a report, back asks whether to go on: giving up (the left button) finishes with
     * RESULT_FINISH, and continuing only closes the dialog.
     * With a report, jumpFlag 0 finishes with RESULT_FINISH and jumpFlag 1 just finishes. Any
     * other jumpFlag leaves the screen open.
     */
    private void handleBack()
    {
        if (!hasReport)
        {
            ConfirmDialogConfig config = new ConfirmDialogConfig();
            config.setListener(new ConfirmDialogConfig.ConfirmDialogListener()
            {
                @Override
                public void onConfirm(WelroFenManageConfirmDialog dialog)
                {

                }

                @Override
                public void onCancel(WelroFenManageConfirmDialog dialog)
                {

                    // The intent carries no extras; the caller reads only the RESULT_FINISH code.
                    Intent intent = new Intent(activity,HWSoundAppraisalRecordingActivity.class);
                    activity.setResult(SoundAppraisalRecordingPresenter.RESULT_FINISH, intent);
                    activity.finish();

                }
            });
            config.setMessage("放弃");
            config.setButtonText("继续声鉴");
            config.setTitle("你的声音鉴定报告已经准备就绪了\n是否继续分析并查看报告？");
            config.setMessageColor(R.color.hw_color_666666);
            config.setButtonColor(R.color.hw_color_FF7733);
            config.setTitleColor(R.color.hw_color_333333);
            new WelroFenManageConfirmDialog(activity, config).show();
        }
        else
        {
            // With a report, back finishes directly, and only jumpFlag 0 returns a result code to
            // the caller.
            if (0 == jumpFlag)
            {
                Intent intent = new Intent(activity,HWSoundAppraisalRecordingActivity.class);
                activity.setResult(SoundAppraisalRecordingPresenter.RESULT_FINISH, intent);
                activity.finish();
            }
            else if (1 == jumpFlag)
            {
                activity.finish();
            }
        }
    }

    /**
     * ofInt(0, 4) over 1000 ms yields the values 0 through 4 in each cycle. A second call restarts
     * the same animator instead of building another.
     */
    private void startAnalyzing()
    {
        if (this.voiceAnimator == null) {
            this.voiceAnimator = ValueAnimator.ofInt(0, 4).setDuration(1000);
            this.voiceAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.voiceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int i = (int) animation.getAnimatedValue();
                    // The modulo keeps the index in range, since the animated value can reach 4: 4
                    // % 4 = 0, so the blank frame is shown again.
                    waitDesc.setText("音色分析中" + dotFrames[i % dotFrames.length]);
                }
            });
        }
        this.voiceAnimator.start();
    }

    /**
     * Plays voiceUrl once with looping off. onPlayCompleted and onException clear playing and
     * reset the icon; the other player callbacks do nothing.
     */
    private void playVoice()
    {
        // 改动图片
        this.voiceAnimation.start();
        // A null voiceUrl returns before the player is touched.
        if (voiceUrl == null)
            return;

        // Each call installs a fresh listener on the shared player, so only the completion or
        // error of the latest playback clears playing.
        AudioPlayer.getInstance(this.activity).setListener(new PlayerListenerImpl()
        {
            @Override
            public void onPrepared()
            {
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onProgress(int progress)
            {
                super.onProgress(progress);
            }

            @Override
            public void onException(Exception e)
            {
                playing = false;
                resetVoiceAnimation();
            }

            @Override
            public void onPlayCompleted()
            {
                playing = false;
                resetVoiceAnimation();
            }

            @Override
            public void onStartPlay()
            {

            }

            @Override
            public void onStopPlay()
            {
            }
        }).setLooping(false).play(voiceUrl, true);
    }

    /**
     * selectDrawable(0) goes first so the icon rests on its first frame once stop freezes the
     * animation.
     */
    private void resetVoiceAnimation()
    {
        // 改动图片
        if (this.voiceAnimation != null)
        {
            this.voiceAnimation.selectDrawable(0);// 切成停止状态下的图
            this.voiceAnimation.stop();
        }
    }

    /**
     * Called by the back click, by the play toggle when playing, and on page destroy.
     */
    private void stopPlayback()
    {
        AudioPlayer.getInstance(this.activity).stop();
        playing = false;
        resetVoiceAnimation();
    }

    /**
     * The dot animation starts before the branches run, so the waiting text animates until
     * showReport ends it.
     */
    private void initUi()
    {
        startAnalyzing();
        this.avatar.setBorderWidth(DensityUtils.dpToPx(activity, 1.0F));
        this.avatar.setBorderColor(activity.getResources().getColor(R.color.hw_live_ui_color_FFFFFF));
        this.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // 动画
        this.voiceAnimation = (AnimationDrawable) this.playIcon.getBackground();

        // 获得传入参数
        Intent intent = this.activity.getIntent();
        // With no intent, voiceUrl stays null and jumpFlag stays 0, so nothing is uploaded and the
        // screen waits.
        if (intent != null)
        {
            this.voiceUrl = intent.getStringExtra("voiceUrl");
            this.voiceTime = intent.getLongExtra("voiceTime", 0);
            this.jumpFlag = intent.getIntExtra("jumpFlag",0);
        }

        uploader = new AppraisalUploader(this);

        shareLoader = new AppraisalReportLoader(this);

        voiceDownloader = new VoiceDownloader(this);

        if (0 == this.jumpFlag)
        {
            // hasDiscern 1 makes the uploader parse the appraisal fields (score, voice type, note)
            // and the encrypted voice URL.
            if (voiceUrl != null)
                this.uploader.uploadFromActivity(this.activity, this.voiceUrl, 1);
        }
        else if (1 == this.jumpFlag)
        {
            // hasReport is set here so that back finishes without the confirm dialog, even before
            // the loaded report arrives.
            titleText.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            waitingLayout.setVisibility(View.GONE);
            hasReport = true;

            shareLoader.loadReport(activity);
        }
    }

    /**
     * The host must send its back press here. Unlike the back view click, this path does not call
     * stopPlayback.
     */
    public void onBackPressed()
    {
        handleBack();
    }

    @Override
    public void showReport(HwSoundAppraisalReportBean bean)
    {
        // The animator is ended and the layout switched before any bean field is read, so a bean
        // with null userInfo still shows the report layout. The remaining fields keep their old
        // text, and the exception is only printed.
        try
        {
        if (voiceAnimator != null && voiceAnimator.isRunning()) {
            voiceAnimator.end();
        }
        report = bean;
        titleText.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        waitingLayout.setVisibility(View.GONE);
        hasReport = true;
        ImageLoader.with(activity)
                .load(bean.getUserInfo().getAvatar())
                .placeholder(R.drawable.live_base_ui_default_head_icon)
                .into(avatar);//设置头像
        userNameText.setText(bean.getUserInfo().getNickName());// 用户名字

        typeButton.setText(bean.getVoiceType());
        wealthText.setText(bean.getWealth());
        likeNumberText.setText(bean.getLikeNumber());
        toneText.setText(bean.getVoiceTone());
        // The description is rendered as HTML, so tags in it format the text.
        desText.setText(Html.fromHtml(bean.getDescription()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReportLoaded(HwSoundAppraisalReportBean bean) {
        showReport(bean);
    }

    /**
     * VoiceDownloader calls this with the downloaded file's absolute path once the file arrives.
     * Storing the path in voiceUrl means later taps play the local file without another download.
     */
    @Override
    public void onFailed(String localPath)
    {
        // 播放语音//默认不循环播放播放
        this.voiceUrl = localPath;
        playVoice();
    }

    @Override
    public void onViewClick(View view)
    {
        // Playback stops even when handleBack only opens the confirm dialog.
        if (view.getId() == R.id.rl_back) {
            handleBack();
            stopPlayback();
        } else if (view.getId() == R.id.iv_voice_play) {
            // Toggles playback. With a report but no voiceUrl, the voice is downloaded first and
            // then played from onFailed. playing is set to true only when report is loaded.
            if (playing) {
                stopPlayback();
            } else {
                if (report != null) {
                    playing = true;
                    if (CommonUtils.isBlank(voiceUrl)) {
                        voiceDownloader.downloadVoice(activity, report.getVoiceUrl());
                    } else {
                        playVoice();
                    }
                }
            }
        } else if (view.getId() == R.id.bt_voice_reset) {
            // Confirming with jumpFlag 0 returns RESULT_RESET to the caller. With jumpFlag 1 it
            // launches the recording screen with jumpFlag 0, then finishes this one.
            ConfirmDialogConfig config = new ConfirmDialogConfig();
            config.setListener(new ConfirmDialogConfig.ConfirmDialogListener() {
                @Override
                public void onConfirm(WelroFenManageConfirmDialog dialog) {
                    if (0 == jumpFlag) {

                        Intent intent = new Intent(activity,HWSoundAppraisalRecordingActivity.class);
                        activity.setResult(SoundAppraisalRecordingPresenter.RESULT_RESET, intent);
                        activity.finish();
                    } else if (1 == jumpFlag) {
                        CommandJump.forCommand("HWSoundAppraisalRecordingActivity").putParam("jumpFlag", 0).launch(activity);
                        activity.finish();
                    }

                }

                @Override
                public void onCancel(WelroFenManageConfirmDialog dialog) {

                }
            });
            config.setMessage("取消");
            config.setButtonText("确定");
            config.setTitle("将清除您该次的鉴定结果");
            config.setMessageColor(R.color.hw_color_666666);
            config.setButtonColor(R.color.hw_color_FF7733);
            config.setTitleColor(R.color.hw_color_333333);
            new WelroFenManageConfirmDialog(activity, config).show();
        } else if (view.getId() == R.id.bt_voice_share_friend) {
            if (report != null) {

                // The numeric voice id is turned into a string for the share dialog.
                new HwSoundAppraisalShareDialog(activity, report.getVoiceId() + "").show();

            }
        }
    }

    /**
     * Left empty, so messages from the report callbacks show nothing here.
     */
    @Override
    public void showMessage(String message)
    {

    }

    /**
     * VoiceDownloader sends its download error message here, and nothing happens. playing stays
     * true, so the next play tap goes to stopPlayback instead of trying the download again.
     */
    @Override
    public void onStart(String message)
    {

    }

    /**
     * Same effect as onReportLoaded, but not part of the listener interfaces.
     */
    public void onReportReady(HwSoundAppraisalReportBean bean)
    {
        showReport(bean);
    }

    /**
     * Empty, so upload errors appear only as the uploader's own toast on the bound page.
     */
    @Override
    public void showToast(String msg)
    {

    }
}
