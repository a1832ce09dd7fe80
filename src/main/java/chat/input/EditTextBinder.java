/*
 * Connects an EditText to a TextCallback. The constructor attaches a TextWatcher that snapshots
 * the text before each edit and, after the edit, reports either a blank field or a changed
 * non-blank text. showText pushes text in programmatically, and that text passes through the same
 * watcher.
 */
package chat.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.chat.view.ChatPanelView;
import app.chat.view.TextCallback;
import app.util.CommonUtils;

/**
 * describe：输入框绑定类
 */
public class EditTextBinder
{
    /**
     * Panel View的实例
     */
    public ChatPanelView panel;

    /**
     * 输入框组件
     */
    public EditText editText;

    /**
     * 文本回调
     */
    public TextCallback callback;

    public EditTextBinder(ChatPanelView panel, EditText editText, TextCallback callback)
    {
        this.panel = panel;
        this.editText = editText;
        this.callback = callback;
        bindListener();
    }

    /**
     * Reads the field on every call, so assigning a new callback later takes effect at the next
     * edit.
     */
    public static TextCallback getCallback(EditTextBinder editTextBinder)
    {
        return editTextBinder.callback;
    }

    private void bindListener()
    {
        editText.addTextChangedListener(new TextWatcher() {

            public String strTemp = null;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // Snapshot used by afterTextChanged: an edit that leaves the text equal, such as
                // replacing "ab" with "ab", sends no onTextInput.
                strTemp = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (CommonUtils.isBlank(s.toString()))
                {
                    getCallback(EditTextBinder.this).onTextCleared();
                }
                else if (!s.toString().equals(strTemp))
                {
                    getCallback(EditTextBinder.this).onTextInput(s.toString());
                }
            }
        });
    }

    /**
     * 显示文本内容
     */
    public void showText(String text)
    {
        // setText fires the watcher, so the callback receives this text as onTextInput, or as
        // onTextCleared when it is blank.
        editText.setText(text);
        editText.requestFocus();
    }

}
