/*
 * A press-and-hold voice recording button: a touch down asks the hosting activity for the
 * recording permissions, and a full grant stops any audio playback and starts the shared
 * AudioRecorder with recordListener attached. Once the recorder reports a start, a worker thread
 * counts time in 100 ms steps and posts messages to handler, which updates the countdown and stops
 * recording at the maximum. Lifting the finger inside the text view stops the recording and
 * lifting outside cancels it, while recordListener drives the VoiceRecordView and calls reset when
 * recording stops. Every touch path calls voiceListener without a null check, so setVoiceListener
 * must run before the user can touch the button.
 */
package syvelio.chat.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.view.VoiceRecordView;
import app.audio.AudioPlayer;
import app.audio.listener.impl.RecordListenerImpl;
import app.audio.model.AudioFile;
import app.util.ContextUtils;
import permission.model.PermissionRequest;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.audio.AudioRecorder;

/**
 * 录音按钮
 */
public class CIM_AudioRecordBtn extends RelativeLayout {

    /**
     * Message sent by the timer thread after each 100 ms step; handler answers it with
     * notifyRemainingTime.
     */
    public static final int MSG_TICK = 0x111;

    /**
     * Message sent once recordDuring passes maxDuring; handler sets locked and stops the recorder.
     */
    public static final int MSG_MAX_DURATION = 0x4;

    // 最大录音时长
    public long maxDuring = 60;

    // 最小录音时常
    public long minDuring = 1;

    // 开始显示录音倒计时的剩余时间
    public long remainedTime = 0;

    // 录音音质
    public int bitRate = 3000;

    // 录音权限
    public String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    // 显示文字的视图
    public TextView textView;

    // 添加文本视图的布局参数
    public LayoutParams textLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    // 语音监听器
    public VoiceRecordView voiceListener;

    // 是否开始录音
    public boolean recording = false;

    // 是否要拦截下次触摸事件
    public boolean interceptNextTouch = false;

    // 录音时长
    public float recordDuring = 0f;

    // 是否已因达到最大录音时长而停止录音
    public boolean locked = false;

    // 是否因为录音时间过短
    public boolean tooShort = false;

    // 是否已开始显示倒计时
    public boolean canceled = false;

    // 当前计时线程
    private volatile Thread recordThread;

    /**************************************
     * region >>> 构造方法
     **************************************/

    public CIM_AudioRecordBtn(Context context) {
        super(context);
    }

    public CIM_AudioRecordBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CIM_AudioRecordBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**************************************
     * endregion >>> 构造方法
     **************************************/

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // 初始化一个文本视图
        if (textView == null) {
            // The null guard keeps a repeated call from adding a second child. The child fills the
            // layout, so it receives the touches, and its bounds are the ones isPointInView
            // checks.
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(textLayoutParams);
            addView(textView);

            // The listener sits on the child rather than on this layout, so onInterceptTouchEvent
            // below can take a gesture away from it.
            textView.setOnTouchListener(touchListener);
        }
    }

    /**
     * 录音触摸事件
     */
    public OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Secondary pointer actions carry index bits and match none of these cases, so only
            // the primary pointer's events are handled.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Recording does not start here; it starts later in onAllGranted, once every
                    // permission has been granted.
                    requestRecordPermission();
                    break;
                // Raw screen coordinates are checked against the visible rect, and each move
                // toggles the cancel-zone state of the view.
                case MotionEvent.ACTION_MOVE:

                    // 如果离开了自身
                    if (!isPointInView(textView, event.getRawX(), event.getRawY()))
                        voiceListener.onCancelZoneEntered();
                    else
                        voiceListener.onCancelZoneExited();
                    break;

                case MotionEvent.ACTION_UP:

                    // Lifting outside discards the recording. Lifting inside keeps it, unless the
                    // maximum has already stopped it (locked), in which case stopRecording is not
                    // called a second time.
                    if (!isPointInView(textView, event.getRawX(), event.getRawY()))
                        AudioRecorder.getInstance().cancelRecording();
                    else {
                        // 已达到最大录音时长时，不再处理
                        if (locked)
                            return false;

                        AudioRecorder.getInstance().stopRecording();
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // 触摸取消时，也不录音了
                    AudioRecorder.getInstance().cancelRecording();
                    // A cancelled gesture also puts the view in its cancel-zone state.
                    voiceListener.onCancelZoneEntered();
                    break;
            }

            // Consuming ACTION_DOWN is what keeps the MOVE and UP events of the same gesture
            // coming to this listener.
            return true;
        }
    };

    /**
     * 录音监听器
     */
    public RecordListenerImpl recordListener = new RecordListenerImpl() {

        @Override
        public void onException(Exception t) {
            super.onException(t);
            t.printStackTrace();
            // On a recorder error the view is dismissed and the stack trace is printed.
            voiceListener.cancel();
        }

        @Override
        public void onPermissionDenied(String[] notPower) {
            super.onPermissionDenied(notPower);
            voiceListener.cancel();
        }

        @Override
        public void onRecordProgress(int base, int num) {
            super.onRecordProgress(base, num);
            Log.e("wxrecord", "onDecibelChange分贝改变");
            // Only base is passed on as the volume level; num is ignored.
            voiceListener.setVolumeLevel(base);
        }

        @Override
        public void onStartRecord() {
            super.onStartRecord();
            voiceListener.onRecordingEntered();

            // recording is set before the thread starts because the timer loop checks it.
            // Replacing recordThread makes any older timer thread see that it is no longer
            // current, so it exits.
            recording = true;
            recordThread = new Thread(recordTask);
            recordThread.start();
        }

        @Override
        public void onLessThanMinDuring() {
            super.onLessThanMinDuring();
            Log.e("wxrecord", "onLessThanMinDuring录音时间过短");
            // onStopRecord reads this flag to keep the too-short notice on screen instead of
            // dismissing the view, and then clears it.
            tooShort = true;
            voiceListener.onRecordTooShort();
        }

        @Override
        public void onRecordCompleted(AudioFile file) {
            super.onRecordCompleted(file);
            Log.e("wxrecord", "onRecordCompleted录音完成");

            voiceListener.onAudioRecorded(file);
        }

        @Override
        public void onStopRecord() {
            super.onStopRecord();
            Log.e("wxrecord", "onRecordCompleted录音停止");
            recording = false;

            // 如果不是因为过短而停止的录制
            if (tooShort == false)
                // 如果是手指离开而停止的话，则让HUD消失
                voiceListener.cancel();
            else
                // 如果是因为录音时间过短而停止的录制，不让HUD消失
                tooShort = false;

            // 恢复当前按钮
            reset();
        }

        public void onRecordCancel() {
            // Only the view is dismissed; none of this button's fields are changed here.
            voiceListener.cancel();
        }
    };

    /**
     * 录音计时消息处理
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        // The no-argument Handler uses the looper of the thread that builds the view, so timer
        // messages from the worker thread are handled there.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TICK:
                    notifyRemainingTime();
                    break;
                case MSG_MAX_DURATION:
                    // locked is set before stopping, so a later ACTION_UP inside the view returns
                    // early instead of stopping again. reset clears it.
                    locked = true;
                    AudioRecorder.getInstance().stopRecording();
                    break;
            }
        }
    };

    /**
     * 录音的任务
     */
    public Runnable recordTask = new Runnable() {
        @Override
        public void run() {
            // The loop ends when recording turns false or when another thread has replaced
            // recordThread. Time is the sum of 0.1 s steps, not a clock reading. With maxDuring
            // 60, MSG_MAX_DURATION is posted only after the sum exceeds 60, which is roughly 601
            // ticks, and then this thread ends.
            while (recording && Thread.currentThread() == recordThread) {
                Log.e("wxrecord", "线程启动");

                try {
                    if (recordDuring > (int) getMaxDuring()) {
                        handler.sendEmptyMessage(MSG_MAX_DURATION);
                        return;
                    }

                    Thread.sleep(100);
                    // A new recording may have begun during the sleep. If so, this thread is stale
                    // and quits before it adds time to the shared counter.
                    if (Thread.currentThread() != recordThread)
                        return;
                    recordDuring += 0.1f;

                    handler.sendEmptyMessage(MSG_TICK);
                } catch (InterruptedException e) {
                    // An interrupt is swallowed, and the loop keeps running while recording is
                    // true and this is still the current record thread.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 向用户显示还剩多久录音时间
     */
    private void notifyRemainingTime() {

        // The remaining time is truncated to whole seconds. With maxDuring 60 and remainedTime 10,
        // recordDuring 50.3 gives 9, which is below 10, so 9 is shown. With the default
        // remainedTime of 0, the value must be -1 or lower, which needs recordDuring of at least
        // 61, so the countdown never appears before the timer stops at about 60.1.
        int remainingTime = (int) (getMaxDuring() - recordDuring);

        if (remainingTime < getmRemainedTime()) {
            // 显示倒计时
            canceled = true;
            voiceListener.setRecordTime(remainingTime);
        }

    }

    /**
     * 获取指使Activity对象
     *
     * @return
     */
    private MageActivity getActivity() {
        // This throws ClassCastException if the hosting activity is not a MageActivity.
        return (MageActivity) ContextUtils.findActivity(this);
    }

    /**
     * 开始录音
     */
    private void startRecording() {

        // 判断当前是否在播放音频，如果在播放，需要停止音频播放
        if (AudioPlayer.getInstance(getActivity()).isPlaying()) {
            AudioPlayer.getInstance(getActivity()).stop();
        }

        // 开始录音
        AudioRecorder
                .getInstance()
                .setListener(recordListener)
                .setChannels(1)
                .setBitRate(getBitRate())
                .setMinDuration((int) getMinDuring() * 1000)
                .setMaxDuration((int) getMaxDuring() * 1000)
                .startRecording(getActivity(), true);

    }

    /**
     * 判断当前触点是否在视图内
     *
     * @param v 要判断的视图
     * @param x 在屏幕中的横坐标
     * @param y 在屏幕中的纵坐标
     * @return
     */
    private boolean isPointInView(View v, float x, float y) {

        // 获取当前视图在Global的可视范围
        Rect rect = new Rect();
        // Only the visible part of the view counts, so a touch over a clipped portion is treated
        // as outside.
        v.getGlobalVisibleRect(rect);

        // 返回值
        return rect.contains((int) x, (int) y);
    }

    /**
     * 请求录音权限
     */
    private void requestRecordPermission() {

        // 初始化权限请求
        PermissionRequest request = new PermissionRequest(permissions) {

            // On denial, the next touch event passing through this layout is intercepted, and a
            // second request is made.
            @Override
            public void onDenied(String[] no) {
                // 如果权限不足
                interceptNextTouch = true;
                // Both outcomes of the second request only dismiss the recording view, so this
                // gesture never starts a recording; the user must press again.
                showPermissionDialog();
            }

            @Override
            public void onAllGranted() {
                startRecording();
            }
        };

        // 请求权限
        request.setCancelled(true);
        getActivity().setRequest(request);
    }

    /**
     * 显示权限请求弹窗
     */
    private void showPermissionDialog() {

        PermissionRequest request = new PermissionRequest(permissions) {

            @Override
            public void onDenied(String[] no) {
                // 如果弹窗无效，重置录音控件
                voiceListener.cancel();
            }

            @Override
            public void onAllGranted() {
                voiceListener.cancel();
            }
        };

        getActivity().setRequest(request);
    }

    /**
     * 恢复录音设置
     */
    public void reset() {
        // Clearing recording also makes a running timer thread exit at its next loop check.
        // tooShort and interceptNextTouch are not touched here.
        recordDuring = 0f;
        locked = false;
        recording = false;
        canceled = false;
    }

    /**************************************
     * region >>> 提供开发者设置属性的方法
     **************************************/

    /**
     * 设置录音视图显示时的监听器
     *
     * @param voiceListener
     */
    public void setVoiceListener(VoiceRecordView voiceListener) {
        this.voiceListener = voiceListener;
    }


    /**
     * 设置录音码率，默认为3000
     *
     * @param bitRate
     * @return
     */
    public CIM_AudioRecordBtn setBitRate(int bitRate) {
        this.bitRate = bitRate;
        return this;
    }

    /**
     * 设置最大录音时长，默认为60秒
     *
     * @param maxDuring
     * @return
     */
    public CIM_AudioRecordBtn setMaxDuring(long maxDuring) {
        // The value is in seconds. It is multiplied by 1000 for the recorder when a recording
        // starts, and the timer thread reads it on every tick.
        this.maxDuring = maxDuring;
        return this;
    }

    /**
     * 设置最小录音间时长，默认为1秒
     *
     * @param minDuring
     * @return
     */
    public CIM_AudioRecordBtn setMinDuring(long minDuring) {
        this.minDuring = minDuring;
        return this;
    }

    /**
     * 设置录音剩余时间提醒的显示时长
     *
     * @param remainedTime
     * @return
     */
    public CIM_AudioRecordBtn setRemainedTime(long remainedTime) {
        // This is the countdown threshold in seconds. A countdown appears once the truncated
        // remaining time drops below it; see notifyRemainingTime for why the default of 0 never
        // shows one.
        this.remainedTime = remainedTime;
        return this;
    }

    /**
     * 获取最大录音时长
     *
     * @return
     */
    public long getMaxDuring() {
        return maxDuring;
    }

    /**
     * 获取最小录音时长
     *
     * @return
     */
    public long getMinDuring() {
        return minDuring;
    }

    /**
     * 获取用于显示标题的视图
     *
     * @return
     */
    public TextView getTextView() {
        return textView;
    }

    /**
     * 获取录制音频的码率
     *
     * @return
     */
    public int getBitRate() {
        return bitRate;
    }

    /**
     * 获取开始显示录音倒计时的剩余时间
     *
     * @return the mRemainedTime
     */
    public long getmRemainedTime() {
        return remainedTime;
    }

    /**
     * 判断当前是否已开始显示倒计时
     *
     * @return
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**************************************
     * endregion >>> 提供开发者设置属性的方法
     **************************************/

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The intercept happens once. Taking a new ACTION_DOWN keeps the whole gesture from the
        // text view. Taking an event in the middle of a gesture sends the text view ACTION_CANCEL,
        // which cancels the recording.
        if (interceptNextTouch) {
            interceptNextTouch = false;
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
