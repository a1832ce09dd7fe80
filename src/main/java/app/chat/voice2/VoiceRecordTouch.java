/*
 * Turns touches on one view into press-to-talk recording through the shared AudioRecorder
 * instance. A finger-down starts recording, but only if at least 700 ms have passed since the last
 * start, and any playing audio is stopped first. Moves report to the callback whether the finger
 * is inside the view. Lifting inside stops the recording and lifting outside cancels it, and any
 * other action also cancels. The callback is also set as the recorder's listener, so it receives
 * the recording events.
 */
package app.chat.voice2;

import android.view.MotionEvent;
import android.view.View;

import syvelio.mage.audio.AudioRecorder;

import com.syvelio.ui.chatkit.style001.ChatKitTemplate001;

import app.audio.AudioPlayer;
import app.chat.callback2.RecordCallback;
import app.log.MageLog;

/**
 * 按住说话的触摸监听器
 */
public class VoiceRecordTouch {

    /**
     * 监听的View，长按说话的View
     */
    public View touchView;

    /**
     * 聊天UIKit
     */
    public ChatKitTemplate001 chatKit;

    /**
     * 消息的回调监听器
     */
    public RecordCallback callback;

    /**
     * 上次按压的时间
     */
    public long lastPressTime;

    /**
     * 初始化语音录制按钮的触摸监听器
     *
     * @param chatKit   聊天UIKit
     * @param touchView 监听的View
     * @param callback  语音录制回调
     */
    public VoiceRecordTouch(ChatKitTemplate001 chatKit,
                            View touchView,
                            RecordCallback callback) {

        this.touchView = touchView;
        this.chatKit = chatKit;
        this.callback = callback;
        // All fields are set before the listener is installed, because the listener reads them
        // when events arrive.
        initTouchListener();

    }

    private void initTouchListener() {
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        // 两次按压间隔不足700毫秒时不重新开始录制
                        if (lastPressTime == 0 || System.currentTimeMillis() - lastPressTime >= 700) {
                            // The time is stored only when a recording starts. A press 500 ms
                            // after the last start is skipped, one 700 ms or more later starts; a
                            // skipped press's later release still calls stopRecording or
                            // cancelRecording.
                            lastPressTime = System.currentTimeMillis();
                            startRecord();
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Reported on every move event, not only when the finger crosses the edge,
                        // so the callback gets repeated calls.
                        if (isPointInside(touchView, motionEvent.getX(), motionEvent.getY())) {
                            callback.onSlideInside();
                        } else {
                            callback.onSlideOutside();
                        }

                        break;

                    case MotionEvent.ACTION_UP:

                        if (isPointInside(touchView, motionEvent.getX(), motionEvent.getY())) {
                            AudioRecorder.getInstance().stopRecording();
                        } else {
                            AudioRecorder.getInstance().cancelRecording();
                        }
                        break;

                    // Any other action value, such as ACTION_CANCEL when a parent takes over the
                    // gesture, cancels the recording.
                    default:
                        MageLog.info("else 事件 action = " + motionEvent.getAction());
                        AudioRecorder.getInstance().cancelRecording();
                        break;
                }
                // Returning false leaves handling to the view's own onTouchEvent. Later MOVE and
                // UP events arrive only if that consumes DOWN, for example when the view is
                // clickable.
                return false;
            }
        });
    }

    /**
     * 开始录制语音
     */
    private void startRecord() {

        if (AudioPlayer.getInstance(chatKit).isPlaying()) {
            AudioPlayer.getInstance(chatKit).stop();
            // onRecordPrepare fires only when playback was interrupted, not on every start.
            callback.onRecordPrepare();
        }

        // 初始化录音器
        AudioRecorder.getInstance()
                .setListener(callback)
                .setChannels(1)
                .setBitRate(chatKit.ensureSettings().getTextConfig().getBitRate())
                .setMinDuration((int) chatKit.ensureSettings().getTextConfig().getMinDuration())
                .setMaxDuration((int) chatKit.ensureSettings().getTextConfig().getMaxDuration())
                .startRecording(chatKit, true);

    }

    /**
     * 检测触点是否位于指定视图的范围内
     * <p>
     * 此处所填入的坐标值是相对于该视图的Touch事件坐标
     *
     * @param view 该视图
     * @param x    触点x坐标
     * @param y    触点Y坐标
     */
    private boolean isPointInside(View view, float x, float y) {

        MageLog.info("view height = " + view.getHeight() + " , y = " + y);

        // The bounds are strict and in view-local coordinates, so exactly 0 or the full width or
        // height counts as outside. For example, a height of 120 means y from 1 to 119 is inside.
        return y > 0 && y < view.getHeight() && x > 0 && x < view.getWidth();

    }

}
