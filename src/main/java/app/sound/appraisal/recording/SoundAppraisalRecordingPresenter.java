/*
 * Drives a voice appraisal recording screen: it binds views from rootView, loads a text to read
 * aloud from the server, and runs a four-step state machine in recordState (0 idle, 1 recording, 2
 * recorded, 3 playing) driven by taps on the record button. Each tap goes through a permission
 * request, and only onAllGranted moves the state forward and calls updateUi. The AudioRecorder and
 * AudioPlayer singletons report ticks, progress and completion through listeners that refresh the
 * circular progress and the time text. Submitting either opens a result page or uploads the file
 * through AppraisalUploader, whose outcome comes back through the ReportView callbacks
 * onReportLoaded and showToast.
 */
package app.sound.appraisal.recording;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvelio.app.base.activities.ABActivity;
import syvelio.mage.audio.AudioRecorder;

import com.cyvaza.havafun.sound.appraisal.R;
import com.cyvaza.havafun.sound.appraisal.bean.HwSoundAppraisalReportBean;
import com.cyvaza.havafun.sound.appraisal.widget.CSLibCirclePercentView;

import org.json.JSONObject;

import app.ui.listener.ThrottledClickListener;
import app.appraisal.callback.ReportView;
import permission.model.PermissionRequest;
import mage.base.lifecycle.ActivityCallback;
import app.audio.AudioPlayer;
import app.audio.model.AudioFile;
import app.audio.listener.impl.PlayerListenerImpl;
import app.audio.listener.impl.RecordListenerImpl;
import app.batch.factory.CommandJump;
import dialogs.LoadingDialog;
import app.live.util.ToastUtil;
import app.util2.ToastUtils;
import app.util.JsonUtils;
import app.net.request.HwRequestFactory;
import app.net.request.ApiUrls;
import app.net.request.response.ResponseHandler;

public class SoundAppraisalRecordingPresenter extends ThrottledClickListener implements ReportView {

    /**
     * Result codes checked by onActivityResult against the results of pages started with request
     * code jumpFlag.
     */
    public static int RESULT_FINISH = 1001;//关闭页面
    public static int RESULT_RESET = 1002;//重置录音

    public RelativeLayout startRecordingLayout;
    public ImageView startRecordingIcon;
    public Button againButton;
    public Button sendButton;
    public CSLibCirclePercentView progressView;
    public TextView timeView;
    public RelativeLayout backLayout;
    public TextView titleView;

    public TextView songTitleView;
    public TextView songCountView;
    public LinearLayout switchLayout;
    public TextView voiceTimeDesView;

    // 录制相关
    public String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Only the permission callback, the again button, the send button, the page callbacks, the
     * player and recorder listeners and onActivityResult change this; each change is followed by
     * updateUi so the buttons match the state.
     */
    public int recordState;//0 为刚进入页面状态，1为点击开始录制 ，2为停止状态 ，3为播放状态
    /**
     * Whole seconds from integer division in onRecordTick, so 4999 ms is stored as 4 and fails the
     * five second check in onAllGranted.
     */
    public long recordedDuration;      // 录制的时长（秒）
    public AudioFile recordedAudio;    // 保存的录音文件信息
    public AppraisalUploader voiceUploader;
    public LoadingDialog dialogHelper;

    /**
     * Scratch fields of formatTime; minutes keeps its last value between calls because it is only
     * reassigned when the input is over 60.
     */
    public String minuteText = "";
    public String secondText = "";
    public int minutes, seconds;
    /**
     * Minimum recording length in seconds, used both for the too-short toast and as setMinDuration
     * in milliseconds.
     */
    public int maxSeconds = 5;
    /**
     * Read from the launching intent; any value other than 0 or 1 leaves the send button text
     * unchanged and makes a send tap only stop playback.
     */
    public int jumpFlag; //0 跳转声鉴结果页 1 直接上传录音

    public ABActivity activity;
    public final View rootView;

    public SoundAppraisalRecordingPresenter(ABActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        // Sets the 500 ms interval used by ThrottledClickListener between accepted clicks, which
        // keeps quick double taps from skipping a state.
        this.setInterval(500L);

        // bindViews must run first because initData writes to sendButton.
        bindViews();
        initData();

        // Leaving the page stops playback and falls back to the recorded state on pause, and stops
        // an active recording on stop, so the audio singletons do not keep running for a hidden
        // page.
        activity.addPageListener(new ActivityCallback() {

            @Override
            public void onPause() {
                super.onPause();
                if (recordState == 3) {
                    stopPlayback();
                    recordState = 2;
                    updateUi(recordState);
                }
            }

            @Override
            public void onStateChanged(int requestCode) {
            }

            @Override
            public void onStop() {
                super.onStop();
                if (recordState == 1) {
                    stopRecording();
                }
            }
        });


    }

    // ==========================================================================================
    // 界面绑定
    // ==========================================================================================

    private void initData() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            // Defaults to 0, the result page flow, when the extra is absent.
            jumpFlag = intent.getIntExtra("jumpFlag",0);
        }
        dialogHelper = new LoadingDialog(activity);

        if(jumpFlag == 0){
            sendButton.setText("生成声鉴报告");
        }else if(jumpFlag == 1){
            sendButton.setText("完成");
        }


        // The uploader gets this presenter as its ReportView, so its results arrive in
        // onReportLoaded or showToast.
        voiceUploader = new AppraisalUploader(this);
        // The loading dialog is shown before loadReport and dismissed by every one of its response
        // callbacks.
        dialogHelper.show(activity);
        loadReport();
    }

    private void bindViews() {
        startRecordingLayout = rootView.findViewById(R.id.rv_start_recording);
        startRecordingIcon = rootView.findViewById(R.id.iv_start_recording);
        againButton = rootView.findViewById(R.id.bt_again_recording);
        sendButton = rootView.findViewById(R.id.bt_send_recording_voice);
        progressView = rootView.findViewById(R.id.lib_cpv_progress);
        timeView = rootView.findViewById(R.id.tv_sound_time);
        backLayout = rootView.findViewById(R.id.rl_back);
        titleView = rootView.findViewById(R.id.tv_title);
        songTitleView = rootView.findViewById(R.id.tv_song_title);
        songCountView = rootView.findViewById(R.id.tv_song_count);
        switchLayout = rootView.findViewById(R.id.ll_switch);
        voiceTimeDesView = rootView.findViewById(R.id.tv_voice_time_des);

        startRecordingLayout.setOnClickListener(this);
        againButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        // Lets the long reading text scroll inside its TextView.
        songCountView.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    /**
     * 主界面的点击事件，点击录音按钮，开始或者结束录音
     */
    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.rv_start_recording) {//点击录音 or 结束录音 or 播放  or 结束播放
            // A single button serves all four states; the permission check runs on every tap and
            // the actual action is chosen by recordState once permissions are granted.
            requestPermissionsAndRecord();
        } else if (view.getId() == R.id.bt_again_recording) {//再次录音
            // Record again discards nothing explicitly; recordedAudio keeps the old file until the
            // next recording completes.
            stopPlayback();
            recordState = 0;
            updateUi(recordState);
        } else if (view.getId() == R.id.bt_send_recording_voice) {//提交声音
            // Without a completed recording the send tap is ignored.
            if (recordedAudio == null) {
                return;
            }

            stopPlayback();
            recordState = 2;
            updateUi(recordState);
            if(jumpFlag == 0){
                // The result page is started with jumpFlag as request code, and its RESULT_FINISH
                // or RESULT_RESET answer is handled in onActivityResult.
                CommandJump.forCommand("HWSoundAppraisalResultActivity")
                        .putExtra("voiceUrl", recordedAudio.getPath())
                        .putExtra("voiceTime", recordedAudio.getDurationMilliseconds())
                        .putExtra("jumpFlag", 0)
                        .start(activity,jumpFlag);
            }else if(jumpFlag == 1){
                //直接上传录音
                dialogHelper.show(activity);
                // The dialog shown above is dismissed when the uploader calls back through
                // onReportLoaded or showToast.
                voiceUploader.uploadFromActivity(activity, recordedAudio.getPath(),0);
            }

        } else if (view.getId() == R.id.rl_back) {//返回
            activity.finish();
        }else if (view.getId() == R.id.ll_switch) {//换一批
            // Fetches another reading text without touching the recording state.
            loadReport();
        }
    }

    /**
     * 更新控制按钮区域的文字和样式
     */
    private void updateUi(int state) {
        if (state == 0) {//进入页面的状态
            // Idle state resets the progress ring and time text, and hides the again and send
            // buttons until a recording exists.
            progressView.setPercentage(0);
            timeView.setText("录音");
            titleView.setText("不知道说什么？试一下我为你准备的");

            startRecordingIcon.setBackgroundResource(R.drawable.cs_match_rob_to_chat_summon_start_recording_icon);
            againButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            voiceTimeDesView.setVisibility(View.INVISIBLE);

        } else if (state == 1) {//点击录音的状态
            // Recording state leaves the ring and time text alone because onRecordTick keeps
            // updating them.
            titleView.setText("正在录制");
            startRecordingIcon.setBackgroundResource(R.drawable.cs_match_rob_to_chat_summon_stop_recording_icon);
            againButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            voiceTimeDesView.setVisibility(View.VISIBLE);

        } else if (state == 2) {//停止录音状态
            // Recorded state resets the ring to 0 and shows the listen label ahead of playback.
            progressView.setPercentage(0);
            timeView.setText("试听");
            titleView.setText("正在录制");

            startRecordingIcon.setBackgroundResource(R.drawable.cs_match_rob_to_chat_summon_start_play_icon);
            againButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            voiceTimeDesView.setVisibility(View.VISIBLE);

        } else if (state == 3) {//播放状态
            // Playing state changes only the title, icon and hint, since the player progress
            // listener drives the ring and time text.
            titleView.setText("正在录制");

            startRecordingIcon.setBackgroundResource(R.drawable.cs_match_rob_to_chat_summon_stop_recording_icon);
            voiceTimeDesView.setVisibility(View.VISIBLE);

        }

    }

    // ==========================================================================================
    // 录制相关
    // ==========================================================================================
    // 动态请求权限
    private void requestPermissionsAndRecord() {
        PermissionRequest request = new PermissionRequest(permissions) {
            @Override
            public void onAllGranted() {
                // Before recording, a short probe confirms the microphone can actually start; if
                // it cannot, the state stays 0 and nothing is recorded.
                if (recordState == 0) {//开始录音
                    if (!checkMicAvailable()) {//判断麦是否被占用
                        ToastUtil.showToast(activity, "麦克风被占用中,暂时不能录音");
                        return;
                    }

                    startRecording();
                    recordState = 1;

                } else if (recordState == 1) {//停止录音
                    stopRecording();

                    // Example: stopping at 4.8 s gives recordedDuration 4, which is below 5, so
                    // the state returns to 0 and the toast asks for a longer take; 5.2 s gives 5
                    // and moves to state 2.
                    if (recordedDuration < maxSeconds) {//录音时长不足,展示toast
                        recordState = 0;

                        ToastUtils.showToast(activity, "录制要超过" + maxSeconds + "秒，才能准确分析哦！");
                    } else {
                        recordState = 2;
                    }

                } else if (recordState == 2) {//播放录音
                    // The state is set before playback starts so that an immediate exception or
                    // completion callback, which sets state 2, is not overwritten afterwards.
                    recordState = 3;
                    startPlayback();

                } else if (recordState == 3) {//停止播放
                    stopPlayback();
                    recordState = 2;

                }

                // Runs for every branch, including the too-short case, so the button area always
                // reflects the new state.
                updateUi(recordState);
            }

            @Override
            public void onDenied(String[] permissions) {
            }
        };

        // A denial neither closes the page nor shows a rationale, and onDenied is empty, so the
        // tap simply has no effect.
        request.setFinishOnDenied(false);
        request.setShowRationale(false);
        activity.setRequest(request);

    }

    /**
     * 开始录制，进度按 45 秒满格计算
     */
    private void startRecording() {
        AudioRecorder.getInstance().setListener(new RecordListenerImpl() {
            @SuppressLint("LongLogTag")
            @Override
            public void onRecordCompleted(AudioFile audioFile) {
                // The completed file is what send and playback read; until this callback runs,
                // recordedAudio is null or still the previous take.
                recordedAudio = audioFile;
                Log.i("HwSoundAppraisalRecordingPresent", "录制完成" + recordedAudio.getPath());
                recordState = 2;
                updateUi(recordState);
            }

            @Override
            public void onStartRecord() {
                super.onStartRecord();
            }

            @Override
            public void onStopRecord() {
                super.onStopRecord();
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onRecordProgress(int volume, int decibel) {
                Log.i("HwSoundAppraisalRecordingPresent", "AudioRecorder: onDecibelChange(" + volume + "," + decibel + ")");
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onRecordTick(long millis) {
                super.onRecordTick(millis);
                recordedDuration = millis / 1000L;
                // The ring fills over the 45 second maximum: for example 9000 ms gives 9000 * 100
                // / 45000 = 20 percent, and anything past 45000 ms is clamped to 100.
                float percent = millis * 100F / 45000F;
                float clampedPercent = percent > 100F ? 100F : percent;
                progressView.setPercentage(clampedPercent);
                // Shows elapsed whole seconds, for example 9000 ms as 0:09.
                timeView.setText(formatTime(recordedDuration));
                Log.i("HwSoundAppraisalRecordingPresent", "录制秒数" + millis);
            }
        })
                .setChannels(1)
                .setBitRate(44100)
                .setChannels(2)
                .setMinDuration(maxSeconds * 1000)
                .setMaxDuration(45000)
                .startRecording(activity, true);
    }


    /**
     * 结束录制
     */

    private void stopRecording() {
        // The recorder singleton then reports the file through onRecordCompleted.
        AudioRecorder.getInstance().stopRecording();
    }

    /**
     * 播放
     */
    private void startPlayback() {
        // Playback needs a completed recording; otherwise the state set by the caller stays 3
        // until the user taps again.
        if (recordedAudio == null) {
            return;
        }

        AudioPlayer audioPlayer = AudioPlayer.getInstance(activity);
        audioPlayer.setListener(new PlayerListenerImpl() {
            @Override
            public void onException(Exception e) {
                // A player error returns to the recorded state so the user can retry playback.
                recordState = 2;
                updateUi(recordState);
            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onStartPlay() {

            }

            @SuppressLint("LongLogTag")
            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
                // Example: progress 3000 ms of a 12000 ms recording gives 25 percent; values past
                // the recorded duration are capped at 100.
                float percent = (progress * 100F / recordedAudio.getDurationMilliseconds());
                if (percent > 100) {
                    percent = 100;
                }
                Log.i("HwSoundAppraisalRecordingPresent", "收到播放进度: " + percent + "progress=====" + progress);
                timeView.setText(formatTime((long) progress / 1000));
                progressView.setPercentage(percent);

            }

            @Override
            public void onPlayCompleted() {
                // updateUi(2) right after this sets the ring back to 0 as part of the recorded
                // state.
                progressView.setPercentage(100);
                recordState = 2;
                updateUi(recordState);
            }

            @Override
            public void onStopPlay() {

            }


        })
                .setLooping(false)
                .play(recordedAudio.getPath(), true);
    }

    private void stopPlayback() {
        // Stops the shared player singleton regardless of state, so calling it when nothing plays
        // is used as a plain reset by the again and send taps.
        AudioPlayer audioPlayer = AudioPlayer.getInstance(activity);
        audioPlayer.stop();
    }


    // 请求接口
    public void loadReport() {
        // Exceptions thrown while building or starting the request are only printed, and in that
        // case the loading dialog shown by the caller is not dismissed here.
        try {
            HwRequestFactory.post()
                    .bind(activity)
                    .setUrl(ApiUrls.TEXT_URL)
                    .setRequestDesc("获取朗读内容")
                    .build()
                    .execute(new ResponseHandler() {
                        @Override
                        public void onServerError(String errorMsg) {
                            dialogHelper.dismiss();
                        }

                        @Override
                        public void onNetworkError(String errorMsg) {
                            dialogHelper.dismiss();
                        }

                        @Override
                        public void onAuthError(String errorMsg) {
                            dialogHelper.dismiss();
                        }

                        @Override
                        public void onSuccess(int code, String message, JSONObject responseObject) {
                            dialogHelper.dismiss();

                        }

                        @Override
                        public void onSuccessWithData(int code, String message, JSONObject dataObject, JSONObject responseObject) {
                            // The reading text comes from the title and content fields of the data
                            // object and fills the song title and scrollable content views.
                            dialogHelper.dismiss();

                            String title = JsonUtils.getString("title",dataObject);
                            String content = JsonUtils.getString("content",dataObject);
                            songTitleView.setText(title);
                            songCountView.setText(content);
                        }

                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    // 检测麦克风当前能否开始录音（是否被占用）
    public boolean checkMicAvailable() {
        Boolean available = true;
        // The 44100 value is used both as sample rate and as buffer size in bytes for the probe
        // recorder.
        int recordingBufferSize = 44100;
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_DEFAULT, recordingBufferSize);
        try {
            // A recorder that failed to initialise, for example because the microphone is held
            // elsewhere, counts as unavailable right away; the finally block still releases it.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                available = false;
            }
            // The probe starts a real capture and checks that the state actually becomes
            // recording, then stops it so the main recorder can take the microphone.
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
                available = false;
            }
            recorder.stop();
        } finally {
            recorder.release();
        }
        return available;
    }

    @Override
    public void onReportLoaded(HwSoundAppraisalReportBean reportBean) {
        dialogHelper.dismiss();
        // Reached after a successful upload; the card page is started with request code jumpFlag
        // and gets the file path, duration and parsed report.
        CommandJump.forCommand("HWSoundAppraisalCardActivity")
                .putExtra("voiceUrl", recordedAudio.getPath())
                .putExtra("voiceTime", recordedAudio.getDurationMilliseconds())
                .putObjectExtra("bean", reportBean)
                .start(activity,jumpFlag);
    }

    @Override
    public void showToast(String text) {
        // Any upload message only closes the loading dialog; the text is not shown.
        dialogHelper.dismiss();
    }

    public String formatTime(Long seconds) {
        this.seconds = seconds.intValue();
        // Example: 75 becomes minutes 1 and seconds 15, giving "1:15"; a value of 60 or less keeps
        // the previous minutes field and pads single digits, so 9 gives "0:09" when minutes is
        // still 0.
        if (this.seconds > 60) {
            minutes = this.seconds / 60;
            this.seconds = this.seconds % 60;
        }

        if (minutes > 60) {
            minutes = minutes % 60;
        }

        minuteText = minutes + "";
        if (this.seconds < 10) {
            secondText = "0" + this.seconds;
        } else {
            secondText = "" + this.seconds;
        }

        return minuteText + ":" + secondText;
    }

    /**
     * Not an override, so it runs only when the host passes results on; RESULT_FINISH closes this
     * page, RESULT_RESET returns to the idle state, and other codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_FINISH) {
            activity.finish();
        }else if (resultCode == RESULT_RESET){//再录一次
            recordState = 0;
            updateUi(recordState);
        }
    }
}
