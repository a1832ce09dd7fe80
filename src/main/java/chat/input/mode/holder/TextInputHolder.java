/*
 * Builds the text-mode bar: it inflates the layout, styles it from the TextInputStyle held by the
 * host's panel, and listens for clicks, text changes and focus. The right-hand button serves as
 * both "more" and "send". Its view tag holds the choice, and afterTextChanged sets it to "send"
 * for non-blank text and to "more" for blank text. Typed text and expression items from applyEvent
 * both pass through setEditText, which rebuilds the content with the selected classify's pattern.
 * Tapping or focusing the field updates the toolbar and re-renders messages 200 ms later on the
 * main thread.
 */
package chat.input.mode.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import app.log.MageLog;
import app.util.CommonUtils;

import chat.input.mode.InputBarController;
import chat.input.mode.text.TextInputStyle;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.CJ_ChatKit;

import expression.input.InputItem;
import expression.ui.ExpressionUiBase;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import app.chat.expression.ExpressionManager;
import app.chat.expression.ExpressionUtils;

public class TextInputHolder implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    // style
    public TextInputStyle style;
    public InputBarController controller;

    // 文字输入模式的界面
    public View rootView;
    public ImageView voiceButton, emojiButton, sendButton;
    public EditText editText;

    /**
     * Copied from the style once, at construction, so later changes to the style's input type are
     * not seen here. setEditText branches on it.
     */
    public int inputType;

    /**
     * True only while afterTextChanged is rewriting the text, so the nested callback that setText
     * triggers does not rewrite again.
     */
    private boolean updating;

    public TextInputHolder(InputBarController controller) {
        this.controller = controller;
        //============================
        // Data Initialization
        //============================
        ExpressionUiBase uiBase = controller.getHost();
        CJ_ChatKit chatKit = uiBase.getHost().getChatKit();
        // The host's panel must be a TextInputStyle, otherwise this cast throws
        // ClassCastException.
        style = (TextInputStyle) uiBase.getHost().getPanel();

        inputType = style.getInputType();

        //============================
        // View Initialization
        //============================
        rootView = LayoutInflater.from(chatKit).inflate(R.layout.cjt_chat_inputbar_01_text, chatKit.getTopContainer(), false);

        voiceButton = (ImageView) rootView.findViewById(R.id.input_bar_btn_voice);
        emojiButton = (ImageView) rootView.findViewById(R.id.input_bar_btn_expression);
        sendButton = (ImageView) rootView.findViewById(R.id.input_bar_btn_more_or_send);
        editText = (EditText) rootView.findViewById(R.id.input_bar_edit);

        //============================
        // Style apply
        //============================
        rootView.setBackgroundResource(style.getBackgroundColor());
        voiceButton.setImageDrawable(tintDrawable(chatKit, R.drawable.ic_keyboard_voice_black_48dp, style.getIconColor()));
        emojiButton.setImageDrawable(tintDrawable(chatKit, R.drawable.ic_keyboard_alt_black_48dp, style.getIconColor()));
        sendButton.setImageDrawable(tintDrawable(chatKit, R.drawable.ic_add_black_48dp, style.getIconColor()));
        editText.setHint(style.getHintText());
        editText.setBackgroundDrawable(style.getBackgroundDrawable());
        editText.setTextColor(chatKit.getResColor(style.getTextColor()));
        editText.setHintTextColor(chatKit.getResColor(style.getHintColor()));

        //============================
        // 监听器注册
        //============================
        voiceButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // The field starts empty, so the button starts as "more". onClick calls toString on this
        // tag, so it must be set before any click.
        sendButton.setTag("more");

        editText.addTextChangedListener(this);
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
    }

    //=============================================
    // Listeners
    //=============================================

    @Override
    public void onClick(View v) {
        // The voice button renders input and updates the toolbar, then passes MODE_TEXT, meaning
        // "leaving text", so the controller shows the voice view.
        if (v.getId() == R.id.input_bar_btn_voice) {

            // 控制器切换模式，界面切换到录音模式
            controller.getHost().renderInput();
            controller.getHost().updateToolbar();
            controller.switchMode(InputBarController.MODE_TEXT);
        }
        // 表情按钮被点击
        else if (v.getId() == R.id.input_bar_btn_expression) {

            controller.getHost().refreshAll();
        }
        // More按钮或者Send按钮被点击
        else if (v.getId() == R.id.input_bar_btn_more_or_send) {

            String tag = v.getTag().toString();

            if (tag.equals("more")) {
                controller.getHost().refresh();
            } else if (tag.equals("send")) {
                // The text is trimmed, and blank text sends nothing. After sending, setText("")
                // also fires afterTextChanged, which switches the button back to the add icon.
                String val = editText.getText().toString().trim();
                if (!CommonUtils.isBlank(val)) {
                    controller.getChatKit().sendText(val, System.currentTimeMillis());
                    editText.setText("");
                    sendButton.setTag("more");
                }
            }
        }
        // 点击输入框
        else if (v.getId() == R.id.input_bar_edit) {
            MageLog.info("onClick: editText clicked");
            controller.getHost().updateToolbar();
            // Emits one item on the io scheduler, delays it 200 ms, and delivers it on the main
            // thread, so renderMessages runs after the toolbar update has taken effect.
            Observable.just("delay")
                    // 新线程
                    .subscribeOn(Schedulers.io())
                    // 延迟200毫秒
                    .delay(200, TimeUnit.MILLISECONDS)
                    // 主线程
                    .observeOn(AndroidSchedulers.mainThread())
                    // 主线程回调
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            controller.getHost().renderMessages();
                        }
                    });
        }
    }

    //=============================================
    // EditText
    //=============================================
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        MageLog.info("afterTextChanged: s = " + s.toString());
        // Blank text shows the add icon with tag "more". Otherwise the button shows the send icon
        // with tag "send", and the text is rebuilt.
        if (CommonUtils.isBlank(s.toString())) {
            Drawable drawable = tintDrawable(controller.getChatKit(), R.drawable.ic_add_black_48dp, style.getIconColor());
            sendButton.setImageDrawable(drawable);
            sendButton.setTag("more");
        } else {
            Drawable drawable = tintDrawable(controller.getChatKit(), R.drawable.ic_send_black_48dp, style.getIconColor());
            sendButton.setImageDrawable(drawable);
            sendButton.setTag("send");
            // setEditText calls setText, which fires this callback again. The flag stops it
            // repeating.
            if (!updating) {
                // The cursor is saved before the rewrite because setText replaces the content
                // along with its selection.
                int cursor = editText.getSelectionStart();
                updating = true;
                setEditText(s.toString());
                updating = false;
                // Clamps the saved cursor to the rebuilt text. For example, cursor 5 with a
                // rebuilt length of 3 gives 3, and a cursor of -1 gives 0.
                editText.setSelection(Math.max(0, Math.min(cursor, editText.getText().length())));
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            MageLog.info("onFocusChange: editText focus = true");
            controller.getHost().updateToolbar();
            // Same 200 ms delayed renderMessages as the field click, but only when focus is
            // gained.
            Observable.just("delay")
                    // 新线程
                    .subscribeOn(Schedulers.io())
                    // 延迟200毫秒
                    .delay(200, TimeUnit.MILLISECONDS)
                    // 主线程
                    .observeOn(AndroidSchedulers.mainThread())
                    // 主线程回调
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            controller.getHost().renderMessages();
                        }
                    });
        }
    }

    //=============================================
    // Utils
    //=============================================

    public Drawable tintDrawable(Context context, int drawableResId, int resColor) {
        // mutate gives this drawable its own state, so the tint does not change other users of the
        // same resource drawable.
        Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(drawableResId)).mutate();
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(context.getResources().getColor(resColor)));
        return drawable;
    }

    //=============================================
    // Public APIs
    //=============================================

    public View getRootView() {
        return rootView;
    }

    public void applyEvent(InputItem item) {

        // A delete is sent as a KEYCODE_DEL key-down to the field, so the field removes the
        // character before the cursor just as a keyboard delete would.
        if (item.isDeleted()) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        } else {

            // The mapping is always appended at the end, whatever the cursor position, and the
            // cursor is then moved to the end. Converting to String drops the old spans, so the
            // whole text is rebuilt. setEditText also fires afterTextChanged, which rebuilds once
            // more with updating set.
            setEditText(editText.getText() + item.getMapping());

            editText.setSelection(editText.getText().length());
        }
    }

    private void setEditText(String text) {
        // Input type 0 uses the overload without a type. Any other value is passed through to
        // buildExpressionText.
        if (inputType == 0) {
            editText.setText(ExpressionUtils.buildExpressionText(
                    controller.getChatKit(),
                    text,
                    ExpressionManager.getInstance().getSelectedClassify().getPattern()));
        } else {
            editText.setText(ExpressionUtils.buildExpressionText(
                    controller.getChatKit(),
                    text,
                    ExpressionManager.getInstance().getSelectedClassify().getPattern(),
                    inputType));
        }
    }
}
