/*
 * Builds the one-line chat input bar from a layout, styles it from the host's panel style, and
 * turns user actions into calls on the coordinator and host. Typed text and text inserted from the
 * expression panel are re-rendered through ExpressionUtils with the selected classify's pattern.
 * The updating flag stops that re-render from re-entering afterTextChanged. The send button trims
 * the text, hands non-blank content to the host with the current time, and clears the field.
 * Clicking the expression button asks the coordinator to refresh, and clicking the edit field asks
 * it to refresh the classify.
 */
package app.chat.ui.panel.inputbar;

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

import expression.ui.ExpressionUiCoordinator;
import app.chat.expression.ExpressionManager;
import app.chat.expression.ExpressionUtils;
import expression.input.InputItem;
import app.chat.ui.panel.InputPanel;
import app.chat.ui.panel.custom.DefaultInputPanel;
import app.log.MageLog;
import app.util.CommonUtils;

import syvelio.framework.activity.MageBaseActivity;

import com.syvelio.ui.R;

/**
 * 输入条：
 * 包含文本输入框，表情按钮，发送按钮
 */
public class InputBar implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    // 输入面板
    public InputPanel panel;

    // 样式
    public DefaultInputPanel style;

    // 视图
    public View rootView;

    // 语音按钮
    public ImageView voiceButton;

    // 分隔线
    public View divider;

    // 表情按钮、发送按钮
    public ImageView expressionButton, sendButton;

    // 输入框
    public EditText editText;

    // 正在由updateText设置文本
    private boolean updating;

    //==================================================
    // 初始化
    //==================================================

    public InputBar(InputPanel panel) {

        // 传入输入面板
        this.panel = panel;
        // The panel must already hold its controller here, which InputPanel guarantees by
        // assigning it before calling initPanel.
        ExpressionUiCoordinator controller = panel.getController();

        // 拿到chatKit
        MageBaseActivity chatKit = controller.getHost().getActivity();

        // 找到输入条的布局
        style = (DefaultInputPanel) controller.getHost().getPanel();
        // Passing the top container with attachToRoot false only supplies layout params;
        // InputPanel attaches the view itself.
        rootView = LayoutInflater.from(chatKit).inflate(
                R.layout.cjt_chat_inputbar_01_text,
                controller.getHost().getTopContainer(),
                false);

        // 找到输入条的控件
        voiceButton = rootView.findViewById(R.id.input_bar_btn_voice);
        divider = rootView.findViewById(R.id.input_bar_divider);
        expressionButton = rootView.findViewById(R.id.input_bar_btn_expression);
        sendButton = rootView.findViewById(R.id.input_bar_btn_more_or_send);
        editText = rootView.findViewById(R.id.input_bar_edit);

        // 设置样式
        rootView.setBackgroundResource(style.getBackgroundColor());
        // Hiding the voice button and divider leaves only the expression button, edit field and
        // send button visible.
        voiceButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        // Both icons are tinted with the style's icon color through tintDrawable, so one style
        // color covers both buttons.
        expressionButton.setImageDrawable(tintDrawable(chatKit, R.drawable.ic_keyboard_alt_black_48dp, style.getIconColor()));
        sendButton.setImageDrawable(tintDrawable(chatKit, R.drawable.ic_send_black_48dp, style.getIconColor()));
        editText.setHint(style.getHintText());
        editText.setBackground(style.getBackgroundDrawable());
        // The style returns color resource ids, which getResColor turns into actual colors before
        // they reach the EditText.
        editText.setTextColor(chatKit.getResColor(style.getTextColor()));
        editText.setHintTextColor(chatKit.getResColor(style.getHintColor()));

        // 设置回调
        expressionButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // This bar is both the text watcher and the click handler, so afterTextChanged and onClick
        // below receive these events.
        editText.addTextChangedListener(this);
        editText.setOnClickListener(this);
        // The focus listener is registered, but onFocusChange does nothing.
        editText.setOnFocusChangeListener(this);
    }

    //==================================================
    // 渲染编辑框的表情和文字
    //==================================================

    private void updateText(String newText) {
        // 显示转码后的表情
        CharSequence charSequence = ExpressionUtils.buildExpressionText(panel.getActivity(), newText, ExpressionManager.getInstance().getSelectedClassify().getPattern());
        // 显示在文本框上
        updating = true;
        // The finally block resets updating even if setText throws; otherwise every later edit
        // would skip re-rendering.
        try {
            // setText calls afterTextChanged synchronously, which sees updating as true and
            // returns without rendering again.
            editText.setText(charSequence);
        } finally {
            updating = false;
        }
    }

    //==================================================
    // 调整图标颜色
    //==================================================

    public Drawable tintDrawable(Context context, int drawableId, int colorId) {
        // mutate gives this drawable its own state, so tinting it does not change other drawables
        // loaded from the same resource.
        Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(drawableId)).mutate();
        // colorId is a color resource id; wrapping it in a single-color ColorStateList gives the
        // same tint in every state.
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(context.getResources().getColor(colorId)));
        return drawable;
    }

    // =================================================
    // 文本输入框的回调
    // =================================================

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Logs the full text on every change, including each keystroke.
        MageLog.info("afterTextChanged: s = " + s.toString());
        // Blank text is never re-rendered. Otherwise the text is re-rendered, except while
        // updateText itself is setting it.
        if (!CommonUtils.isBlank(s.toString()) && !updating) {
            // The cursor is saved because setText inside updateText moves the selection.
            int cursor = editText.getSelectionStart();
            updateText(s.toString());
            // The clamp keeps the cursor inside the rendered text: a saved cursor of 5 with a
            // rendered length of 3 becomes 3, and a start of -1 becomes 0.
            editText.setSelection(Math.max(0, Math.min(cursor, editText.getText().length())));
        }
    }

    // =================================================
    // 回调
    // =================================================

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.input_bar_btn_expression) {
            panel.getController().refresh();
        }
        else if (v.getId() == R.id.input_bar_btn_more_or_send) {
            // Surrounding whitespace is dropped before the blank check and before sending.
            String msgContent = editText.getText().toString().trim();
            if (!CommonUtils.isBlank(msgContent)) {
                // The current time in milliseconds is sent with the text as its timestamp.
                panel.getController().getHost().sendText(msgContent, System.currentTimeMillis());
                // Clearing the field triggers afterTextChanged with empty text, which the blank
                // check skips.
                editText.setText("");
            }
        }
        else if (v.getId() == R.id.input_bar_edit) {
            // Tapping the edit field refreshes the classify through the coordinator.
            panel.getController().refreshClassify();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    //==================================================
    // 提供出去的方法
    //==================================================

    public View getRootView() {
        return rootView;
    }

    public void setHint(String hint) {
        // Overrides the hint that the constructor took from the style.
        editText.setHint(hint);
    }

    //==================================================
    // 处理点击表情面板传过来通知
    //==================================================

    public void handleInputEvent(InputItem item) {
        // A delete item sends a backspace to the field, so EditText's own key handling decides
        // what is removed at the cursor.
        if (item.isDeleted()) {
            // Only a key-down event is built, and it goes straight to the view's onKeyDown.
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
        }
        else {
            // The mapping is always appended at the end, not at the cursor, and the combined text
            // is re-rendered as a whole.
            updateText(editText.getText() + item.getMapping());
            // After the append the cursor moves to the end of the rendered text.
            editText.setSelection(editText.getText().length());
        }
    }
}
