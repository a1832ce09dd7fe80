/*
 * Watches the message input and reports each edit to a ChatStatusListener. When
 * CommonUtils.isBlank accepts the text, onLoadStart is called; any other text is passed to
 * onLoadError. setExpressionText replaces the box content with text built from the selected
 * category's pattern and moves the cursor to the end.
 */
package app.chat.expression.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.chat.expression.ExpressionManager;
import app.chat.expression.ExpressionUtils;
import app.chat.callback2.ChatStatusListener;
import chat.presenter.ChatPanelActions;
import app.util.CommonUtils;

/**
 * 消息编辑框监听
 */
public class ExpressionInputWatcher {

    public ChatPanelActions panel;

    public EditText inputView;

    public ChatStatusListener inputHandler;

    public ExpressionInputWatcher(ChatPanelActions panel, EditText inputView, ChatStatusListener inputHandler) {
        this.panel = panel;
        this.inputView = inputView;
        this.inputHandler = inputHandler;
        addWatcher();
    }

    private void addWatcher() {

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (CommonUtils.isBlank(s.toString())) {
                    getInputHandler(ExpressionInputWatcher.this).onLoadStart();
                }
                else {

                    // The text is read back from the EditText instead of from s. setExpressionText
                    // runs only when the two strings differ, so equal text is left untouched.
                    String draftText = getInputView(ExpressionInputWatcher.this).getText().toString();
                    getInputHandler(ExpressionInputWatcher.this).onLoadError(draftText);

                    if (!draftText.equals(s.toString())) {
                        setExpressionText(draftText);
                    }
                }

            }
        });

    }

    private static ChatStatusListener getInputHandler(ExpressionInputWatcher o) {
        return o.inputHandler;
    }

    private static EditText getInputView(ExpressionInputWatcher o) {
        return o.inputView;
    }

    /**
     * 设置并显示表情到编辑框
     */
    public void setExpressionText(String content) {

        // A margin of 0 uses the buildExpressionText overload without a margin. Any other value,
        // negatives included, is passed through to the margin overload.
        int margin = panel.getExpressionMargin();

        if (margin == 0) {
            getInputView(this).setText(ExpressionUtils.buildExpressionText(
                    panel.getHostActivity(),
                    content,
                    ExpressionManager.getInstance().getSelectedClassify().getPattern()));
        }
        else {
            getInputView(this).setText(ExpressionUtils.buildExpressionText(
                    panel.getHostActivity(),
                    content,
                    ExpressionManager.getInstance().getSelectedClassify().getPattern(),
                    margin));
        }

        // Focusing first and then selecting at the text length puts the caret after the rebuilt
        // content, for example at 5 for a five-character result.
        getInputView(this).requestFocus();
        getInputView(this).setSelection(getInputView(this).getText().length());

    }

}
