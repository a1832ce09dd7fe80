/*
 * Builds and runs the group-chat input bar inside a GroupChatTemplate. initViews, called only from
 * the constructor, reads an InputBarSetting from the host's chat kit, styles the edit text and
 * send button, creates one CIM_TriggerView per PopupBuilder in the settings, and wires the
 * listeners. The class itself is the click listener for the send button and for action triggers,
 * and it forwards these clicks to host.sendText or host.onTriggerClick. selectedIndex holds the
 * view ID of the selected trigger; selectTrigger and clearSelection share it, and it is reset when
 * the edit text gains focus. triggerViews is filled in the same order as style.getTriggers(),
 * which findTriggerView relies on.
 */
package app.message.group.input;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DensityUtils;

import app.chat.view.TextCallback;
import app.expression.input.InputItem;
import chat.input.EditTextBinder;
import chat.input.setting.InputBarSetting;
import chat.popup.builder.PopupBuilder;

import syvelio.app.effect.expressions.widget.AEExpressionSpanEditText;
import syvelio.chat.widgets.CIM_TriggerView;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class GroupChatInputBar implements View.OnClickListener {

    // 聊天页面
    public GroupChatTemplate host;

    // 配置
    public InputBarSetting style;

    // 遮盖布局
    public FrameLayout aboveLayout;

    // 输入框布局
    public LinearLayout inputBarLayout;

    // 文字输入框
    public AEExpressionSpanEditText inputEdit;

    // 发送按钮
    public TextView sendButton;

    // 按钮滚动条
    public HorizontalScrollView triggerScroll;

    // 按钮集合
    public ArrayList<CIM_TriggerView> triggerViews;

    // 按钮组
    public LinearLayout triggerGroup;

    // 当前选中的按钮ID
    public int selectedIndex = -1;

    /**
     * Created at the end of initViews; its callback enables or disables the send button as text
     * appears or is cleared.
     */
    public EditTextBinder textWatcher;

    /**
     * 构造方法
     */
    public GroupChatInputBar(GroupChatTemplate host) {
        // host must be assigned before initViews runs, because every view lookup and the settings
        // read go through it.
        this.host = host;
        initViews();
    }

    private void initViews() {

        // 拿属性配置
        style = host.getChatKit().getTextBuilder();

        // 拿控件
        aboveLayout = (FrameLayout) host.findViewById(R.id.input_above_layout);
        inputBarLayout = (LinearLayout) host.findViewById(R.id.input_bar_layout);
        inputEdit = (AEExpressionSpanEditText) host.findViewById(R.id.input_edit);
        // The setting's title color becomes the text color, its text color the hint color, and its
        // hint color the background color.
        inputEdit.setTextColor(style.getTitleColor());
        inputEdit.setHintTextColor(style.getTextColor());
        inputEdit.setBackgroundColor(style.getHintColor());
        triggerScroll = (HorizontalScrollView) host.findViewById(R.id.trigger_scroll);

        // A non-blank getText becomes the hint, and a non-blank getSubtitle pre-fills the input.
        if (!CommonUtils.isBlank(style.getText())) {
            inputEdit.setHint(style.getText());
        }
        if (!CommonUtils.isBlank(style.getSubtitle())) {
            inputEdit.setText(style.getSubtitle());
        }
        // Here and for getIconRes and getSendBackgroundRes, -1 means not set, and the default look
        // is kept.
        if (-1 != style.getIconTint()) {
            inputEdit.setBackgroundResource(style.getIconTint());
        }
        if (-1 != style.getIconRes()) {
            // Sets the cursor drawable by reflection on TextView's private mCursorDrawableRes
            // field. If the field is missing or not accessible, the exception is printed and the
            // default cursor stays.
            Field field = null;
            try {
                field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true); // 暴力反射
                field.set(inputEdit, style.getIconRes());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        sendButton = (TextView) host.findViewById(R.id.input_bar_btn_send);
        sendButton.setText(style.getSendText());
        sendButton.setTextColor(style.getSendTextColor());
        if (-1 != style.getSendBackgroundRes()) {
            sendButton.setBackgroundResource(style.getSendBackgroundRes());
        }

        // The initial enabled state follows the current text, so a pre-filled subtitle starts with
        // the send button enabled.
        if (TextUtils.isEmpty(inputEdit.getText())) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }

        // 展示功能按钮
        triggerGroup = (LinearLayout) host.findViewById(R.id.trigger_group);
        ArrayList<PopupBuilder> triggerList = style.getTriggers();
        // A null or empty trigger list hides the group and leaves triggerViews null; the null
        // checks in clearSelection, selectTrigger and findTriggerView cover this case.
        if (null != triggerList && triggerList.size() > 0) {

            triggerViews = new ArrayList<>();

            triggerGroup.setVisibility(View.VISIBLE);

            // The dp sizes are converted to pixels once, outside the loop, and reused for every
            // trigger.
            int size = DensityUtils.dpToPx(host, style.getTriggerSize()); // 直接拿转换后的值
            int padding = DensityUtils.dpToPx(host, style.getTriggerPadding());

            for (int i = 0; i < triggerList.size(); i++) {

                RelativeLayout container = new RelativeLayout(host);

                CIM_TriggerView triggerView = new CIM_TriggerView(host);

                RelativeLayout.LayoutParams layoutParams = null;

                // Both branches give a size-by-size box. Touch-outside-close triggers use
                // per-trigger padding from the builder's margin values converted to px; the others
                // get the uniform padding and FIT_XY scaling.
                if (triggerList.get(i).isTouchOutsideClose()) {

                    layoutParams = new RelativeLayout.LayoutParams(size, size);

                    // 设置自定义围边
                    triggerView.setPadding(
                            DensityUtils.dpToPx(
                                    host, triggerList.get(i).getMarginLeft()),
                            DensityUtils.dpToPx(
                                    host, triggerList.get(i).getMarginTop()),
                            DensityUtils.dpToPx(
                                    host, triggerList.get(i).getMarginRight()),
                            DensityUtils.dpToPx(
                                    host, triggerList.get(i).getMarginBottom()));

                } else {

                    layoutParams = new RelativeLayout.LayoutParams(size, size);

                    triggerView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // 设置默认的固定边界
                    triggerView.setPadding(padding, padding, padding, padding);

                }

                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                triggerView.setLayoutParams(layoutParams);

                // The icon resource is taken from the builder's getRequestCode.
                triggerView.setImageResource(
                        triggerList.get(i).getRequestCode());

                triggerView.setTrigger(triggerList.get(i));

                // The generated ID is what selectTrigger stores in selectedIndex.
                // View.generateViewId returns positive values, so it never equals the -1 sentinel.
                int id = View.generateViewId();
                triggerView.setId(id); // 动态生成的ID
                boolean actionValid = triggerList.get(i).isValidAction();
                boolean view = triggerList.get(i).usesPanelView();

                // 动作按钮需要绑定点击事件
                if (actionValid && !view) {
                    triggerView.setOnClickListener(this);
                }

                // 给子View的布局参数
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // Each container gets weight 1, so all triggers share the group's space equally.
                params.weight = 1.0f;

                // 加到集合里
                triggerViews.add(triggerView);

                // 把两个layout加进去
                container.setLayoutParams(params);
                triggerGroup.addView(container);

                // 最后添加进ViewGroup
                container.addView(triggerView);

                // 如果可表红点
                if (triggerList.get(i).isCancelable()) {
                    triggerView.showRedDot();
                }

                // 触摸屏幕外消失类型，直接显示
                if (triggerList.get(i).isTouchOutsideClose()) {
                    triggerView.showBadge(
                            triggerList.get(i).getText(),
                            triggerList.get(i).getShadowSize(),
                            triggerList.get(i).getBackgroundColor(),
                            triggerList.get(i).getIconRes(),
                            triggerList.get(i).getPaddingX(),
                            triggerList.get(i).getPaddingY());
                }
            }

        } else {
            triggerGroup.setVisibility(View.GONE);
        }

        // 发送按钮点击事件
        sendButton.setOnClickListener(this);

        // When the edit text gains focus, any selected trigger is deselected.
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 只对文字输入框的焦点进行处理
                if (v.getId() == inputEdit.getId() && hasFocus) {
                    // 输入框获取到焦点时间则清除选中按钮效果
                    clearSelection();
                }
            }
        });

        // The two callbacks enable the send button on input and disable it when the text is
        // cleared; each only calls setEnabled when the state actually changes.
        textWatcher = new EditTextBinder(host, inputEdit, new TextCallback() {
            @Override
            public void onTextInput(String character) {
                if (!sendButton.isEnabled()) {
                    sendButton.setEnabled(true);
                }
            }

            @Override
            public void onTextCleared() {
                if (sendButton.isEnabled()) {
                    sendButton.setEnabled(false);
                }
            }
        });

    }

    public FrameLayout getAboveLayout() {
        return aboveLayout;
    }

    public LinearLayout getInputBarLayout() {
        return inputBarLayout;
    }

    public HorizontalScrollView getTriggerScroll() {
        return triggerScroll;
    }

    /**
     * 清除当前选中按钮的选中状态
     */
    public void clearSelection() {

        // -1 means nothing is selected. When triggerViews is null or empty, selectedIndex is left
        // unchanged.
        if (selectedIndex == -1) {
            return;
        }

        if (null != triggerViews && 0 != triggerViews.size()) {
            for (int i = 0; i < triggerViews.size(); i++) {
                triggerViews.get(i).setSelected(false);
            }
            selectedIndex = -1;
        }
    }

    @Override
    public void onClick(View v) {

        // Sends the current text with the current time in milliseconds, then empties the input.
        if (v.getId() == R.id.input_bar_btn_send) {
            // 点击了发送按钮
            host.sendText(inputEdit.getText().toString(), System.currentTimeMillis());

            // 发送完要清空
            inputEdit.setText("");


        } else if (v instanceof CIM_TriggerView) {
            // 点击了具体按钮
            CIM_TriggerView trigger = (CIM_TriggerView) v;

            // 如果这个按钮点击后需要消除点击状态
            if (trigger.getTrigger().isAutoDismiss()) {
                // An auto-dismiss trigger loses its badge before the host is notified.
                trigger.hideBadge();
            }

            // 调用回调方法
            host.onTriggerClick(trigger.getTrigger());

        }

    }

    /**
     * 返回发送按钮
     *
     * @return 发送按钮
     */
    public TextView getSendButton() {
        return sendButton;
    }

    /**
     * 返回文字内容
     *
     * @return 文字内容输入框
     */
    public EditText getInputEdit() {
        return inputEdit;
    }

    public void insertExpression(InputItem expressionItem) {

        // The item is inserted through the span-aware edit text's insertInputItem.
        inputEdit.insertInputItem(expressionItem);

    }

    /**
     * 把左侧的表情删除掉
     *
     * @param view 未使用
     */
    public void deleteLastChar(View view) {
        int keyCode = KeyEvent.KEYCODE_DEL;
        KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        // Only an ACTION_DOWN event with the delete key code is delivered, straight to onKeyDown,
        // which acts as one press of the delete key.
        inputEdit.onKeyDown(keyCode, keyEventDown);
    }

    /**
     * 选择trigger，并把其余trigger的状态更新
     *
     * @param trigger 选中的按钮
     */
    public void selectTrigger(CIM_TriggerView trigger) {

        if (null == triggerViews || 0 == triggerViews.size()) {
            return;
        }

        // The badge is hidden before the repeat check, so tapping an already selected auto-dismiss
        // trigger still hides its badge.
        if (trigger.getTrigger().isAutoDismiss()) {
            trigger.hideBadge();
        }

        // 如果点过这个就不再处理
        if (selectedIndex == trigger.getId()) {
            // selectedIndex is compared with the view ID assigned in initViews, not with a list
            // position.
            return;
        }

        // 把按钮ID记到全局变量里
        selectedIndex = trigger.getId();

        // 遍历所有的trigger，把不是选中状态的都恢复为未选中状态
        for (int i = 0; i < triggerViews.size(); i++) {
            // Exactly one view is marked selected: the one whose ID matches; every other view is
            // cleared.
            if (triggerViews.get(i).getId() == selectedIndex) {
                triggerViews.get(i).setSelected(true);

            } else {
                triggerViews.get(i).setSelected(false);

            }
        }

    }

    /**
     * 根据按钮动作找到ImageView
     *
     * @param action 按钮动作
     * @return 找到了按钮UI
     */
    public CIM_TriggerView findTriggerView(int action) {

        // Returns null when no trigger views exist. Otherwise it finds the first builder whose
        // action matches and returns the view at the same index; for example, a match at index 2
        // returns the third view.
        if (null == triggerViews || 0 == triggerViews.size()) {
            return null;
        }

        ArrayList<PopupBuilder> triggerList = style.getTriggers();

        for (int i = 0; i < triggerList.size(); i++) {

            if (triggerList.get(i).getAction() == action) {
                return triggerViews.get(i);
            }

        }

        // No builder with this action was found.
        return null;
    }
}
