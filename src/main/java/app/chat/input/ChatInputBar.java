/*
 * Builds and drives the chat input bar on top of a template activity. It looks up the bar's views,
 * styles them from the InputBarSettings the template provides, and switches between a text row and
 * a voice row. When the settings enable it, a tinted mask covers the bar and counts down once per
 * second before hiding itself. Typing toggles the send button against the plus button through an
 * EditTextBinder callback, and tapping send hands the text to the template and clears the field.
 * Expression and plus badges are created lazily the first time they are shown.
 */
package app.chat.input;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.expression.input.InputItem;
import app.expression.input2.InputLimitWatcher;
import chat.input.EditTextBinder;
import chat.ui.tint.DrawableTintUtil;
import app.chat.view.TextCallback;
import app.chat.settings.InputBarSettings;
import app.log.MageLog;
import app.util.CommonUtils;

import syvelio.app.effect.expressions.widget.AEExpressionSpanEditText;
import syvelio.chat.R;
import syvelio.chat.styleWX.MageChatWXTemplate;
import q.rorbin.badgeview.QBadgeView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 输入条
 */
public class ChatInputBar
        implements View.OnClickListener
{
    public MageChatWXTemplate template;
    public InputBarSettings settings;
    /**
     * Created at the end of initViews; it reports empty versus non-empty text so the bar can swap
     * the send and plus buttons.
     */
    public EditTextBinder inputController;

    public QBadgeView expressionBadge;
    public QBadgeView plusBadge;

    public LinearLayout textInputLayout;
    public LinearLayout voiceInputLayout;

    public ImageView voiceButton;
    public ImageView keyboardButton;
    public ImageView expressionButton;
    public ImageView plusButton;
    public ImageView sendButton;

    public AEExpressionSpanEditText inputEdit;

    public FrameLayout maskLayout;
    public TextView maskTimeText;
    /**
     * Seconds left on the entry mask, seeded from the countdown setting and decremented by each
     * tick of the timer in initViews.
     */
    public int remainingSeconds;

    /**
     * initViews must run first because showTextInput toggles the layouts it looks up;
     * showTextInput also asks the template to hide its panels, so the template's views must
     * already exist.
     */
    public ChatInputBar(MageChatWXTemplate template)
    {
        this.template = template;
        initViews();
        showTextInput();
    }

    /**
     * Each lookup casts the result of findViewById, so the template's layout must supply these ids
     * with these widget types.
     */
    private void initViews()
    {
        settings = template.getChatSettings().getTextBuilder();
        textInputLayout = (LinearLayout) template.findViewById(R.id.input_type_text);
        voiceInputLayout = (LinearLayout) template.findViewById(R.id.input_type_voice);
        maskLayout = (FrameLayout) template.findViewById(R.id.entry_mask);
        maskTimeText = (TextView) template.findViewById(R.id.entry_mask_remaining_time);

        voiceButton = (ImageView) template.findViewById(R.id.input_bar_btn_voice);
        keyboardButton = (ImageView) template.findViewById(R.id.input_bar_btn_keyboard);
        expressionButton = (ImageView) template.findViewById(R.id.input_bar_btn_expression);
        plusButton = (ImageView) template.findViewById(R.id.input_bar_btn_plus);
        sendButton = (ImageView) template.findViewById(R.id.input_bar_btn_send);

        inputEdit = (AEExpressionSpanEditText) template.findViewById(R.id.input_edit);

        inputEdit.setTextColor(settings.getTitleColor());
        inputEdit.setHintTextColor(settings.getTextColor());

        // The watcher's overrides only log; the limits come from the setters below, which cap
        // input at 100, keep it plain text, and leave the enter key active but allow no line
        // breaks.
        InputLimitWatcher l = new InputLimitWatcher()
        {
            @Override
            public void onLengthChanged(int length, int MAX)
            {
                MageLog.infoWithTag("aaa", "输入检测：" + length + " / " + MAX + " , 实际字符数: " + inputEdit.getText().toString().length());
            }

            @Override
            public void onCountChanged(int Count)
            {
                super.onCountChanged(Count);
                MageLog.infoWithTag("KPSTitleContent", "最多连续输入" + Count + "个回车");
            }
        };

        l.setMaxLength(100);
        l.setPlainTextOnly(true);
        l.setEnterEnabled(true);
        l.setNewLineAllowed(false);
        inputEdit.setSpanLengthWatcher(l);

        if (!CommonUtils.isBlank(settings.getText()))
        {
            inputEdit.setHint(settings.getText());
        }

        // A value of -1 means unset; any other value is passed as a drawable resource id for the
        // edit background.
        if (settings.getIconTint() != -1)
        {
            inputEdit.setBackgroundResource(settings.getIconTint());
        }

        // The cursor drawable is set by writing the private TextView field through reflection; if
        // the field is absent or inaccessible the stack trace is printed and the default cursor
        // stays.
        if (settings.getIconRes() != -1)
        {
            try
            {
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(inputEdit, settings.getIconRes());
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }
        }

        textInputLayout.setBackgroundColor(settings.getHintColor());
        voiceInputLayout.setBackgroundColor(settings.getHintColor());

        // All five buttons share one tint, which defaults to white in InputBarSettings.
        voiceButton.setImageDrawable(DrawableTintUtil.getTintedDrawable(template, R.drawable.cim_ic_keyboard_voice_black_48dp, settings.getButtonTint()));
        keyboardButton.setImageDrawable(DrawableTintUtil.getTintedDrawable(template, R.drawable.cim_ic_keyboard_white_48dp, settings.getButtonTint()));
        expressionButton.setImageDrawable(DrawableTintUtil.getTintedDrawable(template, R.drawable.cim_ic_keyboard_alt_black_48dp, settings.getButtonTint()));
        plusButton.setImageDrawable(DrawableTintUtil.getTintedDrawable(template, R.drawable.cim_ic_add_black_48dp, settings.getButtonTint()));
        sendButton.setImageDrawable(DrawableTintUtil.getTintedDrawable(template, R.drawable.cim_ic_send_black_48dp, settings.getButtonTint()));

        // Hidden at start; the binder callback shows it once text arrives and hides it again when
        // the text is cleared.
        sendButton.setVisibility(View.GONE);

        // Only these three buttons are wired to onClick; the expression and plus buttons get no
        // listener here and are exposed through their getters.
        keyboardButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        if (settings.isEnabled())
        {
            // Clickable so the mask consumes taps instead of passing them to the views beneath it.
            maskLayout.setClickable(true);
            maskLayout.setVisibility(View.VISIBLE);
            ColorDrawable maskDrawable = new ColorDrawable(settings.getMaskColor());
            // ColorDrawable alpha runs from 0 to 255, so the default of 100 gives a mask about 39
            // percent opaque.
            maskDrawable.setAlpha(settings.getMaskAlpha());
            maskLayout.setBackgroundDrawable(maskDrawable);
            maskTimeText.setTextColor(settings.getMaskTextColor());
            remainingSeconds = settings.getCountDown();
            final String countFormat = settings.getCountFormat();

            // A blank format shows the bare number; otherwise the number is formatted, so "%ds"
            // with 5 shows "5s".
            if (CommonUtils.isBlank(countFormat))
            {
                maskTimeText.setText(String.valueOf(remainingSeconds));
            }
            else
            {
                maskTimeText.setText(String.format(countFormat, remainingSeconds));
            }

            // One item is delayed a second on the io scheduler and the source is repeated
            // countDown times. With countDown 5 there are five ticks one second apart, each
            // hopping back to the main thread to show 4, 3, 2, 1 and then 0. Completion after the
            // last tick hides the mask.
            Observable.just("countDown").subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .repeat(settings.getCountDown())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(new Action0()
                    {
                        @Override
                        public void call()
                        {
                            maskLayout.setVisibility(View.GONE);
                        }
                    })
                    .subscribe(new Action1<String>()
                    {
                        @Override
                        public void call(String s)
                        {
                            remainingSeconds--;

                            if (CommonUtils.isBlank(countFormat))
                            {
                                maskTimeText.setText(String.valueOf(remainingSeconds));
                            }
                            else
                            {
                                maskTimeText.setText(String.format(countFormat, remainingSeconds));
                            }
                        }
                    });
        }
        else
        {
            maskLayout.setVisibility(View.GONE);
        }

        // Each callback shows one of send and plus and hides the other.
        inputController = new EditTextBinder(template, inputEdit, new TextCallback()
        {
            @Override
            public void onTextCleared()
            {
                sendButton.setVisibility(View.GONE);
                plusButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextInput(String text)
            {
                sendButton.setVisibility(View.VISIBLE);
                plusButton.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Both row switchers first ask the template to hide its panels, then show one row and hide the
     * other.
     */
    public void showTextInput()
    {
        template.hidePanels();
        textInputLayout.setVisibility(View.VISIBLE);
        voiceInputLayout.setVisibility(View.GONE);
    }

    public void showVoiceInput()
    {
        template.hidePanels();
        voiceInputLayout.setVisibility(View.VISIBLE);
        textInputLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.input_bar_btn_voice)
        {
            showVoiceInput();
        }
        else if (view.getId() == R.id.input_bar_btn_keyboard)
        {
            showTextInput();
        }
        else if (view.getId() == R.id.input_bar_btn_send)
        {
            // The typed text goes to the template together with the current time in milliseconds,
            // then the field is cleared for the next message.
            template.onExpressionSelected(inputEdit.getText().toString() , System.currentTimeMillis());
            inputEdit.setText("");
        }
    }

    public ImageView getExpressionButton()
    {
        return expressionButton;
    }

    public ImageView getPlusButton()
    {
        return plusButton;
    }

    public EditText getInputEditText()
    {
        return inputEdit;
    }

    /**
     * Does nothing if the badge was never shown, since it is only created in showExpressionBadge;
     * hide(false) removes it without animation.
     */
    public void hideExpressionBadge()
    {
        if (expressionBadge != null)
        {
            expressionBadge.hide(false);
        }
    }

    public void hidePlusBadge()
    {
        if (plusBadge != null)
        {
            plusBadge.hide(false);
        }
    }

    /**
     * The badge is built and bound to the button on the first call only and reused afterwards; a
     * negative number makes QBadgeView draw a dot with no count.
     */
    public void showExpressionBadge()
    {
        if (expressionBadge == null)
        {
            expressionBadge = new QBadgeView(template);
            expressionBadge.bindTarget(expressionButton);
            expressionBadge.setBadgeGravity(Gravity.TOP | Gravity.END);
        }

        expressionBadge.setBadgeNumber(-1);
    }

    /**
     * Same lazy pattern as the expression badge, bound to the plus button.
     */
    public void showPlusBadge()
    {
        if (plusBadge == null)
        {
            plusBadge = new QBadgeView(template);
            plusBadge.bindTarget(plusButton);
            plusBadge.setBadgeGravity(Gravity.TOP | Gravity.END);
        }

        plusBadge.setBadgeNumber(-1);
    }

    public void insertItem(InputItem item)
    {
        inputEdit.insertInputItem(item);
    }

    /**
     * Simulates one press of the delete key by passing a DEL key-down event straight to the edit,
     * so it removes what a backspace would at the cursor.
     */
    public void deleteLastChar(View v)
    {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }
}
