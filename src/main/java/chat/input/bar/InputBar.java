/*
 * Builds and drives a chat input bar on top of views already inflated in the template. initViews
 * runs once from the constructor: it styles the text field and send button from the
 * InputBarSetting and creates one CIM_TriggerView per configured trigger. The EditTextBinder's
 * text callbacks turn the send button on and off, and a send hands the text to the template and
 * clears the field. selectTrigger, clearSelection and the edit's focus listener share the
 * selection through selectedIndex, and findTriggerView relies on triggerViews keeping the order of
 * the settings' trigger list.
 */
package chat.input.bar;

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
import app.util.DeviceInfo;

import chat.input.EditTextBinder;
import chat.input.setting.InputBarSetting;
import chat.popup.builder.PopupBuilder;
import app.chat.view.TextCallback;

import syvelio.app.effect.expressions.widget.AEExpressionSpanEditText;
import syvelio.chat.R;
import syvelio.chat.styleQQ.CIM_QQTemplate;
import syvelio.chat.widgets.CIM_TriggerView;

import app.expression.input.InputItem;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class InputBar implements View.OnClickListener
{
    public CIM_QQTemplate template;

    public LinearLayout inputBarLayout;

    //新建Expression编辑
    public AEExpressionSpanEditText inputEdit;

    public EditTextBinder inputHelper;

    public TextView sendButton;

    public LinearLayout triggerGroup;

    public HorizontalScrollView triggerScroll;

    /**
     * Stays null when no triggers are configured; otherwise filled in the same order as
     * settings.getTriggers(), which findTriggerView depends on.
     */
    public ArrayList<CIM_TriggerView> triggerViews;

    /**
     * Holds the generated view id of the selected trigger, not a list position; -1 means nothing
     * is selected.
     */
    public int selectedIndex = -1;

    public InputBarSetting settings;

    public FrameLayout aboveLayout;

    public InputBar(CIM_QQTemplate template)
    {
        this.template = template;
        initViews();
    }

    private void initViews()
    {
        // Every later step reads from this settings object, so the template's chat settings must
        // be configured before the bar is constructed.
        settings = template.getChatSettings().getTextBuilder();

        aboveLayout = (FrameLayout) template.findViewById(R.id.input_above_layout);

        inputBarLayout = (LinearLayout) template.findViewById(R.id.input_bar_layout);

        inputEdit = (AEExpressionSpanEditText) template.findViewById(R.id.input_edit);
        inputEdit.setTextColor(settings.getTitleColor());
        inputEdit.setHintTextColor(settings.getTextColor());
        inputEdit.setBackgroundColor(settings.getHintColor());

        triggerScroll = (HorizontalScrollView) template.findViewById(R.id.trigger_scroll);


        if (!CommonUtils.isBlank(settings.getText()))
            inputEdit.setHint(settings.getText());

        if (!CommonUtils.isBlank(settings.getSubtitle()))
            inputEdit.setText(settings.getSubtitle());

        // A value other than -1 is used as a background resource and replaces the background
        // colour set just above.
        if (settings.getIconTint() != -1)
        {
            inputEdit.setBackgroundResource(settings.getIconTint());
        }

        // 通过反射替换输入框的光标样式
        if (settings.getIconRes() != -1)
        {
            // Writes TextView's private cursor drawable field through reflection; if the field is
            // missing or access is refused, the exception is printed and the default cursor stays.
            try
            {
                Class<?> clazz = TextView.class;
                Field differentKey = clazz.getDeclaredField("mCursorDrawableRes");
                differentKey.setAccessible(true);
                differentKey.set(inputEdit, settings.getIconRes());

            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            } catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }

        }

        sendButton = (TextView) template.findViewById(R.id.input_bar_btn_send);
        sendButton.setText(settings.getSendText());
        sendButton.setTextColor(settings.getSendTextColor());

        if (settings.getSendBackgroundRes() != -1)
            sendButton.setBackgroundResource(settings.getSendBackgroundRes());

        // The send button starts enabled only when the subtitle prefilled the field; after that
        // the binder callbacks below keep it in step with the text.
        if (TextUtils.isEmpty(settings.getSubtitle()))
            sendButton.setEnabled(false);
        else sendButton.setEnabled(true);


        triggerGroup = (LinearLayout) template.findViewById(R.id.trigger_group);

        ArrayList<PopupBuilder> triggers = settings.getTriggers();
        if (triggers != null && triggers.size() > 0)
        {
            triggerViews = new ArrayList<>();

            triggerGroup.setVisibility(View.VISIBLE);

            int triggerSize = DensityUtils.dpToPx(template, settings.getTriggerSize());
            int triggerPadding = DensityUtils.dpToPx(template, settings.getTriggerPadding());

            // Available width is the screen width minus 20dp. Example: with 1020px available and a
            // 120px trigger size, 5 triggers need 600px, so they share the width at 204px each; 9
            // triggers need 1080px, so isExtend is true and each keeps 120px inside triggerScroll.
            int screenWidth = DeviceInfo.getScreenWidth(template) - DensityUtils.dpToPx(template, 20);
            boolean isExtend = (triggers.size() * triggerSize > screenWidth) ? true : false;

            int itemSize = isExtend ? triggerSize : screenWidth / triggers.size();

            for (int i = 0; i < triggers.size(); i++)
            {
                RelativeLayout wrapper = new RelativeLayout(template);

                final CIM_TriggerView triggerView = new CIM_TriggerView(template);
                RelativeLayout.LayoutParams triggerParams;
                // Triggers with isTouchOutsideClose take their own margins as padding and later
                // get a badge; the others use the shared padding and stretch the icon with FIT_XY.
                if (triggers.get(i).isTouchOutsideClose())
                {
                    triggerParams = new RelativeLayout.LayoutParams(triggerSize, triggerSize);
                    triggerView.setPadding(DensityUtils.dpToPx(template, triggers.get(i).getMarginLeft()),
                            DensityUtils.dpToPx(template, triggers.get(i).getMarginTop()),
                            DensityUtils.dpToPx(template, triggers.get(i).getMarginRight()),
                            DensityUtils.dpToPx(template, triggers.get(i).getMarginBottom()));
                } else
                {
                    triggerParams = new RelativeLayout.LayoutParams(triggerSize, triggerSize);
                    triggerView.setScaleType(ImageView.ScaleType.FIT_XY);
                    triggerView.setPadding(triggerPadding, triggerPadding, triggerPadding, triggerPadding);
                }

                triggerParams.addRule(RelativeLayout.CENTER_VERTICAL);

                triggerView.setLayoutParams(triggerParams);
                triggerView.setImageResource(triggers.get(i).getIconRes());
                triggerView.setTrigger(triggers.get(i));
                // A generated id lets selectTrigger tell the trigger views apart by comparing ids.
                triggerView.setId(View.generateViewId());

                /** 只有Action有效且不使用弹出面板的Trigger才绑定点击监听器 */
                boolean hasValidAction = triggers.get(i).isValidAction();
                boolean needPopupWindow = triggers.get(i).usesPanelView();
                // The other triggers get no click listener here, so onClick never receives them.
                if (hasValidAction && !needPopupWindow)
                {
                    triggerView.setOnClickListener(this);
                }

                LinearLayout.LayoutParams params = null;
                // Centres the icons in equal slots: the first slot is pushed right by half the
                // spare space, and the last slot is shortened by the same amount. With itemSize
                // 204 and triggerSize 120, the first gets a 42px left margin and the last is 162px
                // wide. When extended, the spare space is 0, so neither changes.
                if (i != triggers.size() - 1)
                    params = new LinearLayout.LayoutParams(itemSize, LinearLayout.LayoutParams.MATCH_PARENT);
                else
                    params = new LinearLayout.LayoutParams(itemSize - (itemSize - triggerSize) / 2, LinearLayout.LayoutParams.MATCH_PARENT);
                if (i == 0)
                    params.leftMargin = (itemSize - triggerSize) / 2;
                // Weight 1 lets the equal slots fill the group; weight 0 keeps the extended slots
                // at their fixed size.
                if (isExtend)
                    params.weight = 0;
                else
                    params.weight = 1;

                triggerViews.add(triggerView);

                wrapper.setLayoutParams(params);
                triggerGroup.addView(wrapper);
                wrapper.addView(triggerView);

                // 是否显示消息红点
                if (triggers.get(i).isCancelable())
                {
                    triggerView.showRedDot();
                }
                if (triggers.get(i).isTouchOutsideClose())
                {
                    triggerView.showBadge(triggers.get(i).getText(),
                            triggers.get(i).getShadowSize(),
                            triggers.get(i).getBackgroundColor(),
                            triggers.get(i).getIconRes(),
                            triggers.get(i).getPaddingX(),
                            triggers.get(i).getPaddingY()
                    );
                }
            }
        } else triggerGroup.setVisibility(View.GONE);

        sendButton.setOnClickListener(this);

        // Focusing the text field clears any trigger selection.
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if (view.getId() == inputEdit.getId() && hasFocus)
                    clearSelection();
            }
        });

        // The binder reports typed and cleared text; each callback changes the send button only
        // when its state actually differs.
        inputHelper = new EditTextBinder(template, inputEdit, new TextCallback()
        {
            @Override
            public void onTextInput(String text)
            {
                if (!sendButton.isEnabled())
                    sendButton.setEnabled(true);
            }

            @Override
            public void onTextCleared()
            {
                if (sendButton.isEnabled())
                    sendButton.setEnabled(false);
            }
        });
    }

    public LinearLayout getInputBarLayout()
    {
        return inputBarLayout;
    }

    public HorizontalScrollView getTriggerScroll()
    {
        return triggerScroll;
    }

    public void clearSelection()
    {
        // Returns early when nothing is selected or there are no triggers; otherwise it deselects
        // every view and resets selectedIndex to -1.
        if (selectedIndex == -1)
            return;

        if (triggerViews == null || triggerViews.size() == 0)
            return;

        for (int i = 0; i < triggerViews.size(); i++)
            triggerViews.get(i).setSelected(false);

        selectedIndex = -1;
    }

    @Override
    public void onClick(View v)
    {
        // Send button: passes the current text and the current time in milliseconds to the
        // template, then empties the field.
        if (v.getId() == R.id.input_bar_btn_send)
        {
            template.onExpressionSelected(inputEdit.getText().toString(), System.currentTimeMillis());
            inputEdit.setText("");
        } else if (v instanceof CIM_TriggerView)
        {
            // 让红点消失
            CIM_TriggerView cim_triggerView = (CIM_TriggerView) v;
            // Trigger clicks: hide the badge when the trigger auto-dismisses, then pass the
            // trigger's PopupBuilder to the template.
            if (cim_triggerView.getTrigger().isAutoDismiss())
            {
                cim_triggerView.hideBadge();
            }

            template.setPopupSettings(cim_triggerView.getTrigger());
        }
    }

    public EditText getInputEdit()
    {
        return inputEdit;
    }

    public FrameLayout getAboveLayout()
    {
        return aboveLayout;
    }

    public void addInputListener(InputItem inputListener)
    {
        // Delegates to the expression edit text, which inserts the item into the field.
        inputEdit.insertInputItem(inputListener);
    }

    public void onDeleteClick(View view)
    {
        // Simulates one delete key press by feeding a key-down event straight into the field's
        // onKeyDown; no key-up event is sent.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    public void selectTrigger(CIM_TriggerView trigger)
    {
        // The badge is hidden even when this trigger is already selected, because the repeat check
        // comes afterwards; a new selection then marks only the view whose id matches.
        if (triggerViews == null || triggerViews.size() == 0)
            return;

        // 让红点消失
        if (trigger.getTrigger().isAutoDismiss())
        {
            trigger.hideBadge();
        }

        // 已选中的Trigger按钮不重复处理
        if (selectedIndex == trigger.getId())
            return;

        selectedIndex = trigger.getId();

        for (int i = 0; i < triggerViews.size(); i++)
        {
            if (triggerViews.get(i).getId() == selectedIndex)
                triggerViews.get(i).setSelected(true);
            else triggerViews.get(i).setSelected(false);
        }
    }

    /**
     * 通过Action寻找Trigger View的方法
     *
     * @param action Trigger的Action
     * @return 对应的Trigger View，找不到时返回null
     */
    public CIM_TriggerView findTriggerView(int action)
    {
        // Matches by position: the i-th trigger in settings.getTriggers() maps to the i-th view,
        // so the pairing holds only while that list is unchanged since construction. Returns the
        // first match, or null.
        if (triggerViews == null || triggerViews.size() == 0)
            return null;

        ArrayList<PopupBuilder> triggers = settings.getTriggers();
        for (int i = 0; i < triggers.size(); i++)
        {
            if (triggers.get(i).getAction() == action)
                return triggerViews.get(i);
        }
        return null;
    }
}
