/*
 * Wraps a Tencent TXCloudVideoView and a PlayerApi controller into a self-contained video player
 * view with play/pause icons, a seek bar, time labels and a portrait/fullscreen toggle. The
 * constructor inflates the layout and then builds the player, whose ProgressListener callbacks
 * drive every icon, loading indicator, seek-bar position and time label. Taps, double taps and
 * button clicks go back into the player through play() and pause(). The mode field is shared
 * state: setScreenMode writes it, and the single-tap handler and the delayed hide task read it, so
 * controls auto-hide only in fullscreen.
 */
package com.cyvaza.common.live.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.DensityUtils;

import com.cyvaza.common.live.sdk.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import player.callback.ProgressListener;
import player.core.PlayerApi;
import player.core.TxPlayerController;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * The hosting Context is expected to be an Activity, because switching screen mode casts it to
 * change the requested orientation.
 */
public class TencentVideoPlayView extends RelativeLayout implements View.OnClickListener {

    // 播放视频相关
    public TXCloudVideoView videoView;
    public ProgressBar loadingView;
    public SeekBar seekBar;
    // 1：竖屏模式，2：全屏模式
    public int mode = 1;

    // 控制面板相关
    public FrameLayout centerViewBg;
    public ImageView playPauseCenterView;// 中间的暂停/播放图标

    public ImageView playPauseBottomView;// 底部的暂停/播放图标
    public ImageView switchModeView;
    public LinearLayout bottomLayout;

    // 播放状态管理
    public boolean seeking;

    public TextView totalTimeView;
    public TextView playingTimeView;

    /**
     * Set in the constructor and set to null by release(), after which play(), pause() and
     * setVideoUrl() return without doing anything.
     */
    public PlayerApi player;

    public GestureDetector gestureDetector; // 手势检测器

    /**
     * The mode check runs when the task fires rather than when it is posted, so leaving fullscreen
     * within the delay keeps the controls visible.
     */
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // 仅在全屏模式下隐藏控制面板
            if (bottomLayout != null && mode == 2) {
                bottomLayout.setVisibility(GONE);
            }
        }
    };

    public TencentVideoPlayView(Context context) {
        this(context, null);
    }

    public TencentVideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before initPlayer, since the player is bound to videoView and its
     * listener writes to the views found during inflation.
     */
    public TencentVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initPlayer(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_ui_video_player_layout, this);

        videoView = findViewById(R.id.live_ui_video_view);

        this.playingTimeView = findViewById(R.id.live_ui_play_playingTime);
        this.totalTimeView = findViewById(R.id.live_ui_play_totalTime);
        this.loadingView = findViewById(R.id.live_ui_video_loading);
        this.centerViewBg = findViewById(R.id.live_ui_play_or_pause_center_view_bg);
        this.playPauseCenterView = findViewById(R.id.live_ui_play_or_pause_center_view);
        this.playPauseBottomView = findViewById(R.id.live_ui_play_or_pause_bottom_view);

        this.seekBar = findViewById(R.id.live_ui_video_seek_bar);
        this.switchModeView = findViewById(R.id.live_ui_switch_mode_view);
        this.bottomLayout = findViewById(R.id.live_ui_video_play_bottom_layout);

        this.playPauseCenterView.setOnClickListener(this);
        this.playPauseBottomView.setOnClickListener(this);
        this.switchModeView.setOnClickListener(this);

        // The seeking flag set here is read by onProgress, so player updates do not move the thumb
        // while the user is dragging it.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The final progress is read only when the finger lifts, so dragging produces a
                // single call to the player instead of one per step.
                final int p = seekBar.getProgress();
                player.onStatus(p);
                // Cleared only after the value is handed to the player, so onProgress cannot
                // overwrite the thumb between release and that call.
                seeking = false;
            }
        });

        // 初始化手势检测器
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles playback from the player's current state, the same way the
                // play/pause buttons do in onClick.
                if (player.isPlaying()) {
                    pause();
                } else {
                    play();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // 单击处理：全屏模式下显示控制面板
                if (mode == 2) {
                    // The bar is shown on every confirmed single tap and a new hide is posted, so
                    // the controls stay up for 5000 ms after the tap.
                    showBottomLayout();
                    scheduleHideControls();
                }
                return true;
            }
        });

        gestureDetector.setIsLongpressEnabled(false); // 禁用长按


        // 为视频视图添加手势检测
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 将触摸事件传递给手势检测器
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                // Returning true for every event, including the initial down, keeps the rest of
                // the gesture flowing to this listener, which the detector needs to recognise
                // double taps.
                return true;
            }
        });
    }

    /**
     * 显示控制面板
     */
    private void showBottomLayout() {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Posts hideControlsTask on the view's Handler after 5000 ms; it is called from fullscreen
     * entry and from single taps.
     */
    private void scheduleHideControls() {
        if (hideControlsTask != null) {
            getHandler().postDelayed(hideControlsTask, 5000);
        }
    }

    /**
     * The two play/pause icons share one branch; the mode icon toggles between 1 and 2, and any
     * value other than 1 goes back to 1.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_ui_play_or_pause_center_view || v.getId() == R.id.live_ui_play_or_pause_bottom_view) {
            if (player.isPlaying()) {
                pause();
            } else {
                play();
            }
        } else if (v.getId() == R.id.live_ui_switch_mode_view) {
            // The icon is swapped after setScreenMode, so it shows the action that the next tap
            // will perform.
            if (1 == this.mode) {
                setScreenMode(2);
                switchModeView.setImageResource(R.drawable.live_ui_service_video_close);
            } else {
                setScreenMode(1);
                switchModeView.setImageResource(R.drawable.live_ui_service_vide_open);
            }
        }

    }

    /**
     * Creates the TxPlayerController, binds it to videoView, and registers the listener through
     * which the player reports status codes and progress.
     */
    private void initPlayer(Context context) {
        player = new TxPlayerController();
        player.init(videoView, context);
        player.setProgressListener(new ProgressListener() {
            @Override
            public void onStatus(int status) {
                // 根据播放状态码刷新控制面板
                if (status == 101) {
                    // For status 101 the pause icon is shown on both buttons, and the center icon,
                    // its background and the loading spinner are all hidden.
                    playPauseCenterView.setImageResource(R.drawable.ic_vod_pause_normal);
                    playPauseBottomView.setImageResource(R.drawable.ic_vod_pause_normal);
                    playPauseCenterView.setVisibility(GONE);
                    centerViewBg.setVisibility(GONE);
                    loadingView.setVisibility(GONE);
                    centerViewBg.setBackground(getResources().getDrawable(R.drawable.live_ui_video_bg));
                } else if (status == 102) {
                    // Statuses 102 and 103 produce the same UI: the play icon is shown on both
                    // buttons, the center icon and its background are visible, and the spinner is
                    // hidden.
                    playPauseCenterView.setImageResource(R.drawable.ic_vod_play_normal);
                    playPauseBottomView.setImageResource(R.drawable.ic_vod_play_normal);
                    playPauseCenterView.setVisibility(VISIBLE);
                    centerViewBg.setVisibility(VISIBLE);
                    loadingView.setVisibility(GONE);
                    centerViewBg.setBackground(getResources().getDrawable(R.drawable.live_ui_video_bg));
                } else if (status == 103) {
                    playPauseCenterView.setImageResource(R.drawable.ic_vod_play_normal);
                    playPauseBottomView.setImageResource(R.drawable.ic_vod_play_normal);
                    playPauseCenterView.setVisibility(VISIBLE);
                    centerViewBg.setVisibility(VISIBLE);
                    loadingView.setVisibility(GONE);
                    centerViewBg.setBackground(getResources().getDrawable(R.drawable.live_ui_video_bg));
                } else if (status == 104) {
                    // For status 104 the spinner is shown over a visible but transparent center
                    // background. The background drawable is restored by the other status
                    // branches.
                    loadingView.setVisibility(VISIBLE);
                    playPauseCenterView.setVisibility(GONE);
                    centerViewBg.setVisibility(VISIBLE);
                    centerViewBg.setBackground(null);
                }
            }

            @Override
            public void onModeChanged(int mode) {

            }

            @Override
            public void onProgress(int total, int duration) {
                // Negative values are clamped to zero before use.
                total = total < 0 ? 0 : total;
                duration = duration < 0 ? 0 : duration;
                // total is the numerator here, so total=30 and duration=120 give 0.25. With
                // duration 0 the result falls back to 1, which fills the bar.
                float progress = duration > 0
                        ? total / (float) duration
                        : 1f;
                // A zero total always yields 0, so total=0 with duration=0 shows an empty bar
                // rather than a full one.
                progress = total == 0 ? 0 : progress;
                if (progress >= 0 && progress <= 1
                        && seekBar != null) {
                    // Scales the fraction to the bar's range, so 0.25 with a max of 100 gives 25.
                    int bar = Math.round(progress * seekBar.getMax());
                    // The time labels below are still updated while the user drags; only the thumb
                    // is left alone.
                    if (!seeking) {
                        seekBar.setProgress(bar);
                    }
                }


                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                // The values are durations, so no zone offset may shift the minutes.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Both values are treated as seconds and converted to milliseconds, so
                // duration=120 prints "02:00" and total=30 prints "00:30".
                String txTotal = simpleDateFormat.format(duration * 1000);
                String txDuration = simpleDateFormat.format(total * 1000);

                totalTimeView.setText(txTotal);
                playingTimeView.setText(txDuration);
            }
        });


    }

    /**
     * Passes the URL to player.play. The call is silently ignored after release().
     */
    public void setVideoUrl(String url) {
        if(player == null) {
            return;
        }
        player.play(url);
    }

    /**
     * 播放视频
     */
    public void play() {
        // Calls resume on the player rather than play, so this continues the current source
        // instead of loading a new one.
        if (player == null) {
            return;
        }
        player.resume();
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (player == null) {
            return;
        }
        player.pause();
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        if (player == null) {
            return;
        }
        player.start();
    }

    /**
     * The UI fields are set to null after the player has been stopped and dropped.
     */
    public void release() {
        if (player != null) {
            // Runs while player is still non-null, because stopPlayback returns early once player
            // has been set to null.
            stopPlayback();
            player.stop();
            player = null;
        }
        this.videoView = null;
        this.playPauseCenterView = null;
        this.centerViewBg = null;
        this.playPauseBottomView = null;
        this.seekBar = null;
        this.switchModeView = null;
    }

    /**
     * 设置视频播放模式（横屏/竖屏）
     * @param videoMode 播放模式：1 为竖屏，2 为全屏
     */
    private void setScreenMode(int videoMode) {
        switch (videoMode) {
            case 1:
                // 设置UI可见性（退出全屏）
                setFullScreenUi(false);
                // 设置为竖屏
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // The mode is updated after the orientation request, so the pending hide task sees
                // mode 1 and leaves the bar visible.
                this.mode = 1;

                // 显示控制面板
                showBottomLayout();

                // 调整视频区域大小
                LayoutParams videoLayoutParams = (LayoutParams) videoView.getLayoutParams();
                // In portrait the video area is given a fixed 210 dp height, while fullscreen uses
                // MATCH_PARENT.
                videoLayoutParams.height = DensityUtils.dpToPx(getContext(), 210);
                videoView.setLayoutParams(videoLayoutParams);

                // 调整控制面板区域大小
                LayoutParams controlLayoutParams = (LayoutParams) bottomLayout.getLayoutParams();
                // Portrait uses 15 dp side margins and a -48 dp bottom margin, compared with a 20
                // dp bottom margin in fullscreen.
                controlLayoutParams.setMargins(DensityUtils.dpToPx(getContext(), 15), 0, DensityUtils.dpToPx(getContext(), 15),DensityUtils.dpToPx(getContext(), -48));
                bottomLayout.setLayoutParams(controlLayoutParams);
                break;

            case 2:
                // 设置UI可见性（进入全屏）
                setFullScreenUi(true);
                // 设置为横屏
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                this.mode = 2;
                // 调整视频区域大小为全屏
                LayoutParams videoFullLayoutParams = (LayoutParams) videoView.getLayoutParams();
                // Only the height is changed; the width stays as the layout defines it.
                videoFullLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                videoView.setLayoutParams(videoFullLayoutParams);

                // 调整控制面板区域大小
                LayoutParams controlFullLayoutParams = (LayoutParams) bottomLayout.getLayoutParams();
                // Only the bottom margin differs between the two modes.
                controlFullLayoutParams.setMargins(DensityUtils.dpToPx(getContext(), 15), 0, DensityUtils.dpToPx(getContext(), 15),DensityUtils.dpToPx(getContext(), 20));
                bottomLayout.setLayoutParams(controlFullLayoutParams);

                // 全屏模式下，5秒后隐藏控制面板
                scheduleHideControls();

                break;

        }


    }

    /**
     * 设置全屏/退出全屏时的UI状态
     */
    private void setFullScreenUi(boolean isFullScreen) {
        // Nothing happens unless the context is an Activity, and in that case the player is not
        // told about the fullscreen change either.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (isFullScreen) {
                View decorView = activity.getWindow().getDecorView();
                if (decorView == null) {
                    return;
                }
                // 根据Android版本设置不同的全屏模式
                if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                    decorView.setSystemUiVisibility(View.GONE);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    // On API 19 and above, the navigation and status bars are hidden in sticky
                    // immersive mode.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            } else {
                View decorView = activity.getWindow().getDecorView();
                if (decorView == null) {
                    return;
                }
                // 恢复系统UI
                if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                    decorView.setSystemUiVisibility(View.VISIBLE);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    // SYSTEM_UI_FLAG_VISIBLE clears the flags that were set on entry, which brings
                    // the system bars back.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
            // 通知播放器全屏状态改变
            if (player != null) {
                // Reached only when the decor view exists; both branches return early before this
                // line if it is null.
                player.setFullScreen(isFullScreen);
            }
        }
    }
}
