/*
 * Drives the chat input bar of a ChatKitTemplate001. It finds the bar's views, styles them from
 * the EntryMaskConfig, and switches between the text and voice layouts when buttons are clicked.
 * When the mask is enabled, a clickable overlay is shown and an Rx timer counts down once per
 * second, hiding the overlay when it completes. Text is sent through template.sendTextMessage and
 * recorded audio through template.sendMessage. Expression picks are merged into the edit text
 * through the ExpressionInputWatcher. The constructor must run initViews before showTextInput,
 * because showTextInput uses the layouts found there.
 */
package app.chat.inputbar;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.audio.model.AudioFile;
import app.audio2.DrawableTinter;
import app.chat.callback2.ChatStatusListener;
import app.chat.callback2.RecordCallback;
import app.chat.config2.EntryMaskConfig;
import app.chat.expression.ui.ExpressionInputWatcher;
import app.chat.voice2.VoiceRecordTouch;
import app.log.MageLog;
import app.util.CommonUtils;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.style001.ChatKitTemplate001;

import expression.input.InputItem;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import q.rorbin.badgeview.QBadgeView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InputBarController implements View.OnClickListener {

    public LinearLayout textInputLayout;
    public LinearLayout voiceInputLayout;
    public TextView sendVoiceButton;
    public ImageView keyboardButton;
    public ImageView voiceButton;
    public ImageView expressionButton;
    public ImageView plusButton;
    public ImageView sendButton;
    public EditText editText;
    public FrameLayout entryMask;
    public TextView remainingTimeText;
    public ExpressionInputWatcher inputTextManager;
    public ChatKitTemplate001 template;
    public VoiceRecordTouch voiceRecordHelper;
    /**
     * Read once in initViews, so later changes to the config do not restyle an existing
     * controller.
     */
    public EntryMaskConfig style;
    /**
     * A working copy of the configured countdown. Each timer tick decrements it, while the config
     * value stays unchanged.
     */
    public int countdown;
    public QBadgeView expressionBadge;
    public QBadgeView plusBadge;

    /**
     * The order matters here: showTextInput changes layout visibility, which would throw on null
     * fields if it ran before initViews.
     */
    public InputBarController(ChatKitTemplate001 template) {
        this.template = template;
        initViews();
        showTextInput();
    }

    private void initViews() {
        // The style is loaded before anything else because every styling step below reads from it.
        style = template.ensureSettings().getEntryMaskConfig();
        textInputLayout = template.findViewById(R.id.input_type_text);
        voiceInputLayout = template.findViewById(R.id.input_type_voice);
        entryMask = template.findViewById(R.id.entry_mask);
        remainingTimeText = template.findViewById(R.id.entry_mask_remaining_time);
        voiceButton = template.findViewById(R.id.input_bar_btn_voice);
        keyboardButton = template.findViewById(R.id.input_bar_btn_keyboard);
        expressionButton = template.findViewById(R.id.input_bar_btn_expression);
        plusButton = template.findViewById(R.id.input_bar_btn_plus);
        sendButton = template.findViewById(R.id.input_bar_btn_send);
        editText = template.findViewById(R.id.input_edit);
        sendVoiceButton = template.findViewById(R.id.send_voice_btn);
        editText.setTextColor(style.getTextColor());
        editText.setHintTextColor(style.getHintColor());
        // A resource id of -1 means no custom cursor, so the reflection step is skipped. Otherwise
        // the id is written into TextView's private mCursorDrawableRes field. If that field is
        // missing or blocked, the exception is logged and the default cursor stays.
        if (style.getIconRes() != -1) {
            try {
                //设置输入框的光标颜色
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(editText, style.getIconRes());// 设置光标
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // Both input layouts use the same background, so switching modes does not change the bar's
        // color.
        textInputLayout.setBackgroundColor(style.getIconColor());
        voiceInputLayout.setBackgroundColor(style.getIconColor());
        voiceButton.setImageDrawable(DrawableTinter.tintWithColor(template, R.drawable.ic_keyboard_voice_black_48dp, style.getButtonColor()));
        keyboardButton.setImageDrawable(DrawableTinter.tintWithColor(template, R.drawable.ic_keyboard_white_48dp, style.getButtonColor()));
        expressionButton.setImageDrawable(DrawableTinter.tintWithColor(template, R.drawable.ic_keyboard_alt_black_48dp, style.getButtonColor()));
        plusButton.setImageDrawable(DrawableTinter.tintWithColor(template, R.drawable.ic_add_black_48dp, style.getButtonColor()));
        sendButton.setImageDrawable(DrawableTinter.tintWithColor(template, R.drawable.ic_send_black_48dp, style.getButtonColor()));
        // The send button starts hidden. The watcher callbacks below are the only code in this
        // class that shows it again.
        sendButton.setVisibility(View.GONE);
        // Only these three buttons are routed to onClick. The expression and plus buttons get no
        // listener here.
        keyboardButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // 初始化遮罩及倒计时
        if (style.isMaskEnabled()) {
            entryMask.setClickable(true);
            entryMask.setVisibility(View.VISIBLE);
            ColorDrawable drawable = new ColorDrawable(style.getMaskColor());
            drawable.setAlpha(style.getMaskAlpha());
            entryMask.setBackgroundDrawable(drawable);
            remainingTimeText.setTextColor(style.getRemainingTimeColor());
            // The initial text is set before the timer starts, so the start value shows for the
            // first full second.
            countdown = style.getCountdown();
            final String countdownFormat = style.getCountdownFormat();
            if (CommonUtils.isBlank(countdownFormat)) {
                remainingTimeText.setText(String.valueOf(countdown));
            } else {
                remainingTimeText.setText(String.format(countdownFormat, countdown));
            }
            // A single item is delayed 1 s on the io scheduler, and repeat(n) runs that sequence n
            // times, giving n ticks about a second apart. Results are moved back to the main
            // thread, which is required because they update views. With countdown 3, the text
            // shows 3, then 2, 1 and 0, and then the overlay hides. With countdown 0, the timer
            // completes at once.
            Observable.just("countDown")
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .repeat(style.getCountdown())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            // This runs on the main thread because of the observeOn before
                            // doOnCompleted.
                            entryMask.setVisibility(View.GONE);
                        }
                    })
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // The count is decremented before the text is shown, so the last tick
                            // displays 0 just before the overlay hides.
                            countdown--;
                            if (CommonUtils.isBlank(countdownFormat)) {
                                remainingTimeText.setText(String.valueOf(countdown));
                            } else {
                                remainingTimeText.setText(String.format(countdownFormat, countdown));
                            }
                        }
                    });
        } else {
            entryMask.setVisibility(View.GONE);
        }
        //表情
        inputTextManager = new ExpressionInputWatcher(template, editText, new ChatStatusListener() {
            @Override
            public void onLoadStart() {
                //隐藏按钮
                sendButton.setVisibility(View.GONE);
                plusButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadError(String msg) {
                //显示按钮
                sendButton.setVisibility(View.VISIBLE);
                plusButton.setVisibility(View.GONE);
            }
        });
        // 发语音
        voiceRecordHelper = new VoiceRecordTouch(template, sendVoiceButton, new RecordCallback() {

            @Override
            public void onException(Exception e) {
                super.onException(e);
                e.printStackTrace();
                template.getRecordManager().hide();
            }

            @Override
            public void onRequestAudioFocusFail() {
                super.onRequestAudioFocusFail();
                template.getRecordManager().hide();
            }

            @Override
            public void onStartRecord() {
                super.onStartRecord();
                template.getRecordManager().show();
            }

            @Override
            public void onStopRecord() {
                super.onStopRecord();
                template.getRecordManager().hide();
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                super.onPermissionDenied(permissions);
                template.getRecordManager().hide();
            }

            @Override
            public void onRecordPrepare() {
                // 表示某个音乐正在播放
                MageLog.infoWithTag("RecordListenerImpl", "onOtherAudioFileIsPlaying()");
            }

            @Override
            public void onSlideInside() {
                //手指移回录音按钮内
                MageLog.infoWithTag("RecordListenerImpl", "onTouchInSideRecordBtn()");
            }

            @Override
            public void onSlideOutside() {
                //手指移出录音按钮
                MageLog.infoWithTag("RecordListenerImpl", "onTouchOutSideRecordBtn()");
            }

            @Override
            public void onRecordCompleted(AudioFile audioFile) {
                super.onRecordCompleted(audioFile);
                template.getRecordManager().hide();
                // The overlay is hidden before the audio is sent. The current wall-clock time is
                // used as the message timestamp.
                template.sendMessage(audioFile, System.currentTimeMillis());
            }

            @Override
            public void onRecordProgress(int remaining, int duration) {
                super.onRecordProgress(remaining, duration);
                // Only the duration sets the level, and remaining is ignored. With integer math, a
                // duration of 30 gives 30 * 2 / 3 = 20.
                template.getRecordManager().setVoiceLevel(duration * 2 / 3);
            }
        });
    }

    /**
     * Both mode switches call template.initList() first and then show one layout while hiding the
     * other.
     */
    public void showTextInput() {
        template.initList();
        textInputLayout.setVisibility(View.VISIBLE);
        voiceInputLayout.setVisibility(View.GONE);
    }

    public void showVoiceInput() {
        template.initList();
        voiceInputLayout.setVisibility(View.VISIBLE);
        textInputLayout.setVisibility(View.GONE);
    }

    /**
     * Dispatches by view id. Clicks from any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        //语音
        if (v.getId() == R.id.input_bar_btn_voice) {
            showVoiceInput();
        }
        //键盘
        else if (v.getId() == R.id.input_bar_btn_keyboard) {
            showTextInput();
        }
        //发送
        else if (v.getId() == R.id.input_bar_btn_send) {
            // The text is read before the field is cleared. Reversing these two steps would send
            // an empty string.
            template.sendTextMessage(editText.getText().toString(), System.currentTimeMillis());
            editText.setText("");
        }
    }

    public ImageView getExpressionButton() {
        return expressionButton;
    }

    public ImageView getPlusButton() {
        return plusButton;
    }

    public EditText getEditText() {
        return editText;
    }

    public void hideExpressionBadge() {
        if (expressionBadge != null) {
            expressionBadge.hide(false);
        }
    }

    public void hidePlusBadge() {
        if (plusBadge != null) {
            plusBadge.hide(false);
        }
    }

    /**
     * The badge is created and bound to the button only once. Later calls reuse the same badge and
     * just set its number again.
     */
    public void showExpressionBadge() {
        if (expressionBadge == null) {
            expressionBadge = new QBadgeView(template);
            expressionBadge.bindTarget(expressionButton);
            expressionBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        }
        expressionBadge.setBadgeNumber(-1);
    }

    public void showPlusBadge() {
        if (plusBadge == null) {
            plusBadge = new QBadgeView(template);
            plusBadge.bindTarget(plusButton);
            plusBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        }
        plusBadge.setBadgeNumber(-1);
    }

    /**
     * A deleted item sends a DEL key-down event to the edit text, so it removes a character the
     * way backspace would. Any other item appends its mapping to the end of the current text,
     * whatever the cursor position, and the whole string is handed to the watcher.
     */
    public void handleInputItem(InputItem item) {
        if (item.isDeleted()) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        } else {
            String nowContent = editText.getText() + item.getMapping();
            inputTextManager.setExpressionText(nowContent);
        }
    }

}
