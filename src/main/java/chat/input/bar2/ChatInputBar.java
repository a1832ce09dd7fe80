/*
 * Wires up the chat input bar inside a ChatKitTemplate002: an edit box, a send button and six
 * trigger views, styled from the template's InputBarConfig. The constructor runs initViews, which
 * looks up and styles the views, fills the trigger list and attaches the focus, click and
 * expression-watcher callbacks. One onClick serves both the send button and any trigger bound by
 * bindTriggerListeners; a trigger click passes its list index to template.setCurrentPanel. The
 * highlighted trigger is tracked by view id in selectedTriggerId and cleared when the edit box
 * gains focus.
 */
package chat.input.bar2;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.CommonUtils;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.style002.ChatKitTemplate002;
import syvelio.chat.widgets.CIM_TriggerView;

import app.chat.callback2.ChatStatusListener;
import app.chat.expression.ui.ExpressionInputWatcher;
import chat.input.config.InputBarConfig;
import expression.input.InputItem;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ChatInputBar implements View.OnClickListener
{
    /**
     * Owning chat template; it supplies settings, view lookups, message sending and panel
     * switching.
     */
    public ChatKitTemplate002 template;

    // 输入栏样式
    public InputBarConfig style;

    // 输入框
    public EditText inputEdit;

    // 发送按钮
    public TextView sendButton;

    // 选中的触发按钮
    public int selectedTriggerId = -1;
    // 触发按钮
    public CIM_TriggerView trigger01;
    public CIM_TriggerView trigger02;
    public CIM_TriggerView trigger03;
    public CIM_TriggerView trigger04;
    public CIM_TriggerView trigger05;
    public CIM_TriggerView trigger06;

    /**
     * Holds trigger01 to trigger06 in that order, so a trigger's index here is the panel index
     * sent to setCurrentPanel and the index getTrigger expects.
     */
    public ArrayList<CIM_TriggerView> triggers;

    /**
     * Watches inputEdit for expression input; sendInputItem routes appended mappings through it.
     */
    public ExpressionInputWatcher textWatcher;

    /**
     * 构造器
     */
    public ChatInputBar(ChatKitTemplate002 template)
    {
        // 缓存聊天窗壳子
        this.template = template;
        // 初始化控件
        initViews();
    }

    /**
     * Every view field and the trigger list are set here, so it must run before any other method.
     * A non-blank subtitle becomes the starting text, and the send button starts enabled only
     * then; a blank subtitle leaves it disabled.
     */
    private void initViews()
    {
        style = template.ensureSettings().getInputBarConfig();

        inputEdit = (EditText) template.findViewById(R.id.input_edit);
        inputEdit.setTextColor(style.getTextColor());
        inputEdit.setHintTextColor(style.getHintColor());
        if (!CommonUtils.isBlank(style.getTitle())) {
            inputEdit.setHint(style.getTitle());
        }
        if (!CommonUtils.isBlank(style.getSubtitle())) {
            inputEdit.setText(style.getSubtitle());
        }
        // -1 means no custom cursor. Otherwise the drawable id is written into TextView's private
        // mCursorDrawableRes by reflection; if that fails, the stack trace is printed and the
        // default cursor stays.
        if (style.getIconRes() !=  -1) {
            try {
                // 用反射修改光标样式
                Field textCursorDrawable;
                textCursorDrawable = TextView.class.getDeclaredField("mCursorDrawableRes");
                textCursorDrawable.setAccessible(true);
                textCursorDrawable.set(inputEdit, style.getIconRes());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // 发送按钮
        sendButton = (TextView)template.findViewById(R.id.input_bar_btn_send);
        sendButton.setText(style.getSendLabel());
        sendButton.setTextColor(style.getSendTextColor());
        // -1 keeps the button's layout background.
        if (style.getSendBackground() != -1) {
            sendButton.setBackgroundResource(style.getSendBackground());
        }
        if (CommonUtils.isBlank(style.getSubtitle())) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }

        if (triggers == null)
        {
            triggers  = new ArrayList<CIM_TriggerView>();
        }
        else
        {
            triggers.clear();
        }

        // 触发按钮
        trigger01 = (CIM_TriggerView)template.findViewById(R.id.trigger_01);
        trigger02 = (CIM_TriggerView)template.findViewById(R.id.trigger_02);
        trigger03 = (CIM_TriggerView)template.findViewById(R.id.trigger_03);
        trigger04 = (CIM_TriggerView)template.findViewById(R.id.trigger_04);
        trigger05 = (CIM_TriggerView)template.findViewById(R.id.trigger_05);
        trigger06 = (CIM_TriggerView)template.findViewById(R.id.trigger_06);

        // Insertion order fixes the indices: trigger01 is 0 and trigger06 is 5.
        triggers.add(trigger01);
        triggers.add(trigger02);
        triggers.add(trigger03);
        triggers.add(trigger04);
        triggers.add(trigger05);
        triggers.add(trigger06);

        // 绑定发送按钮的点击事件
        sendButton.setOnClickListener(this);
        
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Only gaining focus clears the highlighted trigger; losing focus leaves it as it
                // is.
                if ( v.getId() == inputEdit.getId() && hasFocus )
                {
                    clearSelection();
                }
            }
        });

        // The watcher drives the send button: it is disabled when a load starts and re-enabled on
        // a load error.
        textWatcher = new ExpressionInputWatcher(template, inputEdit, new ChatStatusListener() {
            @Override
            public void onLoadStart() {
                if (sendButton.isEnabled()) {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void onLoadError(String msg) {
                if (!sendButton.isEnabled()) {
                    sendButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Returns at once when nothing is selected; otherwise it deselects every trigger and resets
     * the id to -1.
     */
    public void clearSelection()
    {
        if ( selectedTriggerId == -1 )
        {
            return;
        }

        for (int i=0;i<triggers.size();++i)
        {
            triggers.get(i).setSelected(false);
        }
        selectedTriggerId = -1;
    }

    /**
     * 启用触发器视图的点击事件
     */
    public void bindTriggerListeners()
    {
        // Triggers that already have a click listener are skipped, so their clicks never reach
        // onClick or setCurrentPanel.
        for (int i=0; i < triggers.size(); i++)
        {
            // 仅绑定未自行处理点击的触发器
            if (!triggers.get(i).hasOnClickListeners())
            {
                triggers.get(i).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // The text is sent with the current time in milliseconds, and the box is emptied
        // afterwards.
        if (v.getId() == R.id.input_bar_btn_send)
        {
            template.sendTextMessage(inputEdit.getText().toString(), System.currentTimeMillis());
            inputEdit.setText("");
            return;
        }

        // Matched by view id; for example, a click on trigger03 calls setCurrentPanel(2). Views
        // that match no id are ignored.
        for (int i=0; i< triggers.size(); i++)
        {
            if (v.getId() == triggers.get(i).getId())
            {
                // 通知父模板
                template.setCurrentPanel(i);
                // 返回
                return;
            }
        }
    }

    /**
     * 获取触发器对象
     */
    public CIM_TriggerView  getTrigger( int index )
    {
        // Returns null for an empty list or an out-of-range index; with six triggers, index 6 or
        // -1 gives null and index 5 gives trigger06.
        if ( triggers == null || triggers.size() <= 0 )
        {
            return null;
        }

        if (index < 0 || index >= triggers.size())
        {
            return null;
        }

        return triggers.get(index);
    }

    /**
     * 获取编辑框的对象
     */
    public EditText getEditText()
    {
        return inputEdit;
    }

    /**
     * Scans in list order, and the first trigger whose action matches wins; null if none matches.
     */
    public CIM_TriggerView getTriggerByAction(int action)
    {
        for (int i = 0; i < this.triggers.size(); ++i)
        {
            CIM_TriggerView trigger = this.triggers.get(i);

            if (trigger.getTriggerAction() == action)
            {
                return trigger;
            }
        }

        // 如果没找到，就返回null
        return null;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it affect index lookups
     * and click handling.
     */
    public ArrayList<CIM_TriggerView> getTriggers()
    {
        return triggers;
    }

    /**
     * A deleted item is fed to the edit box as a backspace key press. Otherwise the mapping is
     * appended after the whole current text, whatever the cursor position, and the result goes to
     * the watcher rather than straight into the box.
     */
    public void sendInputItem(InputItem item) {
        if (item.isDeleted()) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        } else {
            String text = inputEdit.getText() + item.getMapping();
            textWatcher.setExpressionText(text);
        }
    }

    /**
     * A repeated id is ignored. Otherwise the id is recorded and only the trigger with that id is
     * highlighted; a view that is not a trigger is still recorded but leaves every trigger
     * unselected. No panel switch happens here.
     */
    public void selectTrigger(View view)
    {
        if (this.selectedTriggerId == view.getId()) {
            return;
        }
        this.selectedTriggerId = view.getId();
        for (int index = 0; index < triggers.size(); ++index) {
            if (triggers.get(index).getId() == selectedTriggerId) {
                triggers.get(index).setSelected(true);
            } else {
                triggers.get(index).setSelected(false);
            }
        }
    }
}
