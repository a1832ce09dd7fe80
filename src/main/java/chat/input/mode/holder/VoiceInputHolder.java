/*
 * Builds the voice-mode bar: a keyboard button that returns to text mode, and a record button
 * driven by touch. Pressing down starts AudioRecorder, after stopping any audio that is playing.
 * Lifting the finger inside the button stops and keeps the recording; lifting outside, or any
 * other action, cancels it. While the finger moves, a hint text on an overlay is updated. The
 * overlay holds a VoiceBoard and that hint; it is inflated once, added to the activity content
 * view when recording starts, and removed on stop or error. The recorder's listener feeds level
 * values into the overlay through small static helpers.
 */
package chat.input.mode.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import app.audio.AudioPlayer;
import app.audio.listener.impl.RecordListenerImpl;
import app.audio.model.AudioFile;
import app.log.MageLog;

import chat.input.mode.InputBarController;
import chat.input.mode.text.TextInputStyle;

import syvelio.framework.view.VoiceBoard;
import syvelio.mage.audio.AudioRecorder;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.viewholders.voice.CJ_AudioHolder;

import expression.ui.ExpressionUiBase;

import java.util.ArrayList;

public class VoiceInputHolder implements View.OnClickListener, View.OnTouchListener {

    /**
     * Time of the last accepted press, and 0 until the first press. A press within 700 ms of it is
     * ignored and does not update it.
     */
    public long lastPressTime;

    public CJ_ChatKit chatKit;

    public TextInputStyle style;
    public InputBarController controller;

    // Input Bar界面View
    public View rootView;
    public ImageView keyboardButton;
    public TextView recordButton;

    // 颜色波的View
    public View boardContainer;
    public VoiceBoard voiceBoard;
    public TextView voiceAction;

    public VoiceInputHolder(InputBarController controller) {
        this.controller = controller;
        //============================
        // Data Initialization
        //============================
        ExpressionUiBase uiBase = controller.getHost();
        chatKit = uiBase.getHost().getChatKit();
        style = (TextInputStyle) uiBase.getHost().getPanel();

        //============================
        // View Initialization
        //============================

        rootView = LayoutInflater.from(chatKit).inflate(R.layout.cjt_chat_inputbar_01_voice, chatKit.getTopContainer(), false);
        keyboardButton = (ImageView) rootView.findViewById(R.id.input_bar_keyboard);
        recordButton = (TextView) rootView.findViewById(R.id.input_bar_btn_record);

        //============================
        // Data Initialization
        //============================
        recordButton.setText(style.getRecordHint());
        recordButton.setTextColor(controller.getChatKit().getResColor(style.getTextColor()));

        rootView.setBackgroundResource(style.getBackgroundColor());
        keyboardButton.setImageDrawable(tintDrawable(
                chatKit,
                R.drawable.ic_keyboard_white_48dp,
                style.getIconColor()
        ));

        //============================
        // 监听器注册
        //============================
        keyboardButton.setOnClickListener(this);
        recordButton.setOnTouchListener(this);
    }

    //=============================================
    // Listeners
    //=============================================

    @Override
    public void onClick(View v) {
        // Passing MODE_VOICE, meaning "leaving voice", makes the controller show the text view.
        if (v.getId() == R.id.input_bar_keyboard) {
            controller.switchMode(InputBarController.MODE_VOICE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Example: a press is accepted at t=1000. A press at t=1500 (500 < 700) is ignored. A
        // press at t=1800 (800) starts recording and sets lastPressTime to 1800.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 如果之前没有按下过
            if (lastPressTime == 0) {
                lastPressTime = System.currentTimeMillis();
                startRecording();
            } else if (System.currentTimeMillis() - lastPressTime < 700) {
                // 小于间隔时间，点击无效
                // DO NOTHING
            } else {
                lastPressTime = System.currentTimeMillis();
                startRecording();
            }
        }
        // 手指抬起时，在控件内结束录音，否则取消录音
        else if (event.getAction() == MotionEvent.ACTION_UP) {

            // Touch coordinates are relative to the record button, so isInsideView checks them
            // against the button's own size.
            if (isInsideView(recordButton, event.getX(), event.getY())) {
                AudioRecorder.getInstance().stopRecording();
            } else {
                AudioRecorder.getInstance().cancelRecording();
            }
        }
        // 手指移动时，根据是否在控件内更新提示文字
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // Inside the button shows the style's cancel hint, and outside shows its release hint.
            // setVoiceAction does nothing until the overlay has been created.
            if (isInsideView(recordButton, event.getX(), event.getY())) {
                setVoiceAction(style.getCancelHint());
            } else {
                setVoiceAction(style.getReleaseHint());
            }
        } else {
            // Any other action, such as ACTION_CANCEL when a parent takes the gesture, cancels the
            // recording.
            MageLog.info("else \u4e8b\u4ef6 action = " + event.getAction());
            AudioRecorder.getInstance().cancelRecording();
        }
        return false;
    }

    private void hideBoard() {
        // Does nothing if the overlay was never created or is already detached. The animation is
        // stopped before the view is removed.
        if (boardContainer != null && boardContainer.getParent() != null) {
            if (voiceBoard.isRunning()) {
                voiceBoard.stop();
            }
            FrameLayout parent = (FrameLayout) boardContainer.getParent();
            parent.removeView(boardContainer);
        }
    }


    private void showBoard() {

        // The overlay is inflated only once and reused on later recordings.
        if (boardContainer == null) {
            boardContainer = LayoutInflater.from(controller.getChatKit())
                    .inflate(R.layout.cjt_chat_inputbar_01_voice_board, null);
            voiceBoard = (VoiceBoard) boardContainer.findViewById(R.id.voice_board);
            voiceAction = (TextView) boardContainer.findViewById(R.id.voice_action);
            voiceAction.setTextColor(controller.getChatKit().getResColor(style.getVoiceColor()));

            // One color per level, all the same voice color. The default levelCount of 7 gives
            // seven entries.
            ArrayList<Integer> colorList = new ArrayList<>();
            for (int i = 0; i < style.getLevelCount(); i++) {
                colorList.add(controller.getChatKit().getResColor(style.getVoiceColor()));
            }

            voiceBoard.setBarColors(colorList, 6);
        }

        // The hint stays hidden on each show until the first ACTION_MOVE sets it.
        voiceAction.setVisibility(View.INVISIBLE);

        // Adding only when detached avoids adding the same view twice, which ViewGroup.addView
        // rejects with an exception.
        if (boardContainer.getParent() == null) {
            ((FrameLayout) controller.getChatKit().findViewById(android.R.id.content)).addView(boardContainer);
            if (!voiceBoard.isRunning()) {
                voiceBoard.startUpdating();
            }
        }
    }

    private void startRecording() {

        // 如果有语音在播放
        if (AudioPlayer.getInstance(chatKit).isPlaying()) {
            // 消息设置成暂停
            chatKit.receiveMessage(CJ_AudioHolder.playingObj);
            // 关闭播放
            AudioPlayer.getInstance(chatKit).stop();
        }

        // Each start installs a new listener on the singleton recorder, replacing the previous
        // one. Recording is mono, recordings shorter than 1000 ms are handled by
        // onLessThanMinDuring, and the maximum length comes from the style (60 000 ms by default).
        AudioRecorder.getInstance().setListener(new RecordListenerImpl() {
            @Override
            public void onRecordCompleted(AudioFile audioFile) {
                super.onRecordCompleted(audioFile);
                // A completed recording is added as a message stamped with the current time.
                getController(VoiceInputHolder.this).getChatKit().addMessage(audioFile, System.currentTimeMillis());
            }

            @Override
            public void onStartRecord() {
                super.onStartRecord();
                // 显示颜色波框
                showVoiceBoard(VoiceInputHolder.this);
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                hideVoiceBoard(VoiceInputHolder.this);
            }

            @Override
            public void onLessThanMinDuring() {
                super.onLessThanMinDuring();
            }

            @Override
            public void onStopRecord() {
                super.onStopRecord();
                hideVoiceBoard(VoiceInputHolder.this);
            }

            @Override
            public void onRecordProgress(int value, int level) {
                super.onRecordProgress(value, level);
                if (!getVoiceBoard(VoiceInputHolder.this).isRunning()) {
                    getVoiceBoard(VoiceInputHolder.this).startUpdating();
                }
                // Integer scaling to two thirds, for example level 9 gives 6, and level 10 gives 6
                // as well (20 / 3).
                getVoiceBoard(VoiceInputHolder.this).setNextLevel(level * 2 / 3);
            }

            @Override
            public void onRecordTick(long duration) {
                super.onRecordTick(duration);
            }

        }).setChannels(1)
                .setBitRate(3000)
                .setMinDuration(1000)
                .setMaxDuration(style.getMaxDuration())
                .startRecording(controller.getChatKit(), true);
    }

    private static InputBarController getController(VoiceInputHolder holder) {
        return holder.controller;
    }

    private static void showVoiceBoard(VoiceInputHolder holder) {
        holder.showBoard();
    }

    private static VoiceBoard getVoiceBoard(VoiceInputHolder holder) {
        return holder.voiceBoard;
    }

    private static void hideVoiceBoard(VoiceInputHolder holder) {
        holder.hideBoard();
    }

    //=============================================
    // Utils
    //=============================================

    public Drawable tintDrawable(Context context, int drawableResId, int resColor) {
        Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(drawableResId));
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(context.getResources().getColor(resColor)));
        return drawable;
    }

    public static final long TOUCH_DEBOUNCE_MS = 300L;

    //=============================================
    // Public APIs
    //=============================================
    public View getRootView() {
        return rootView;
    }

    /**
     * 判斷是否在控件内
     *
     */
    private boolean isInsideView(View view, float x, float y) {
        MageLog.info("view height = " + view.getHeight() + " , y = " + y);
        // The inequalities are strict, so points exactly on an edge (x or y equal to 0, or equal
        // to the width or height) and all negative coordinates count as outside.
        return y > 0 && y < view.getHeight() && x > 0 && x < view.getWidth();
    }

    /**
     * 设置显示的文字
     *
     * @param vA 要显示的文字
     */
    private void setVoiceAction(String vA) {
        // voiceAction is null until showBoard has run once.
        if (voiceAction != null) {
            voiceAction.setVisibility(View.VISIBLE);
            voiceAction.setText(vA);
        }
    }
}
