/*
 * Skeleton for the group chat screen. onCreate asks subclasses to fill in the chat kit, banner,
 * content frame, input bar and panel container. It then wires the record, expression, tools and
 * any custom panels to their trigger buttons, so that the soft keyboard and those panels replace
 * each other below the input bar. Subclasses must implement the abstract bind methods and may
 * override the empty hooks, which fire when the keyboard appears, when panels close or when
 * triggers are tapped. chatUi is null until onCreate builds it after initViews, so getChatUiOf,
 * getChatFrame and getInputBar must not be used before then.
 */
package com.cyvaza.havefun.message.activity.group;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.expression.input.InputItem;
import kit.app.effect.keyboard.util.KeyboardUtils;
import lib.ui.widget.keyboard.panel.PanelBinder;
import chat.popup.builder.PanelPopupBuilder;
import chat.popup.builder.PopupBuilder;

import app.log.MageLog;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;
import syvelio.chat.widgets.CIM_TriggerView;

import com.cyvaza.havefun.message.R;

import app.message.group.input.GroupChatInputBar;

import chat.input.setting.ChatInputSetting;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GroupChatTemplate extends GroupChatToolsActivity {


    public ArrayList<PopupBuilder> extraItems;
    /**
     * Created lazily by getChatKit; onCreate hands it to bindChatKit before the layout is even
     * set.
     */
    public ChatInputSetting chatKit;

    // ==============================================================================
    //
    // 骨架依赖部分
    //
    // ==============================================================================

    /**
     * 自定义导航栏容器
     */
    public FrameLayout navigationBanner;

    /**
     * 在 onCreate 中最先调用
     *
     * @param chatUi
     */
    public abstract void bindChatKit(ChatInputSetting chatUi);

    /**
     * 在此绑定骨架类当中需要使用的输入栏部分
     */
    public abstract void bindInputBar(LinearLayout bar);

    /**
     * 在此绑定骨架类当中需要使用的聊天内容部分
     */
    public abstract void bindContentFrame(FrameLayout frame);

    /**
     * 在此绑定骨架类当中需要使用的聊天面板部分
     */
    public abstract void bindPanelLayout(KPSwitchPanelFrameLayout panelLayout);

    /**
     * 在此绑定骨架类当中需要使用的自定义导航栏容器
     */
    public abstract void bindBanner(FrameLayout banner);

    /**
     * 退出聊天时的处理
     */
    public abstract void exitChat();

    /**
     * The input bar calls it when a trigger button is tapped.
     */
    public abstract void onTriggerClick(PopupBuilder builder);


    /**
     * 键盘弹起时的回调
     */
    public void onKeyboardShown() {
    }


    /**
     * 面板隐藏后的回调
     */
    public void onPanelsHidden() {
    }

    /**
     * 选中某个Trigger时的事件
     *
     * @param triggerView
     */
    public void onTriggerSelected(CIM_TriggerView triggerView) {

    }

    /**
     * 点击某个Trigger时的事件
     *
     * @param triggerView
     */
    public void onTriggerReselected(CIM_TriggerView triggerView) {

    }

    /**
     * 点击表情按钮时的回调
     */
    public void onEmojiPanelClicked() {
    }

    /**
     * 点击录音按钮时的回调
     */
    public void onRecordPanelClicked() {
    }

    // ==============================================================================
    //
    // 初始化面板代码
    //
    // ==============================================================================


    /**
     * 初始化面板，将功能面板和聊天面板设置好，做到自由切换
     */
    private void initChatPanels() {

        //绑定键盘弹出事件
        KeyboardUtils.attach(this, getPanelRoot(), new KeyboardUtils.KeyboardStateListener() {
            // Only the shown state is handled: when the keyboard takes the space, trigger
            // highlights are cleared, the record panel redraws and the subclass hook runs. Hiding
            // the keyboard does nothing here.
            @Override
            public void onStateChanged(boolean isVisible) {
                if (isVisible) {
                    // hideToolsPanel asks KPSwitchConflictUtil to show the keyboard, so the panel
                    // container gives way to it.
                    hideToolsPanel();
                    if (getPanelRoot() != null) {
                        // 取消选中聊天输入框周边的按钮
                        getChatUiOf(GroupChatTemplate.this).clearSelection();
                        getRecordPanel().refreshUi();
                    }
                    onKeyboardShown();
                }
            }
        });

        //绑定必要的面板
        ArrayList<PanelBinder.TriggerBinding> triggerPairList = new ArrayList<PanelBinder.TriggerBinding>();

        // 录音按钮的Trigger
        CIM_TriggerView recordTrigger = getChatUiOf(this).findTriggerView(11112);
        // 表情按钮的Trigger
        CIM_TriggerView emojiTrigger = getChatUiOf(this).findTriggerView(1111);
        // 工具按钮的Trigger
        CIM_TriggerView toolsTrigger = getChatUiOf(this).findTriggerView(11113);

        // A built-in panel whose trigger button is absent from the input bar is removed from the
        // panel container before binding, so it cannot be shown without its button.
        if (toolsTrigger == null) {
            removeToolsPanel();
        }
        if (emojiTrigger == null) {
            removeExpressionPanel();
        }

        if (recordTrigger == null) {
            removeRecordPanel();
        }


        // 按配置的按钮初始化对应面板
        ArrayList<PopupBuilder> builderList = getChatKit().getTextBuilder().getTriggers();
        // Each configured builder is matched by its action code. Actions 11112, 1111 and 11113
        // bind the record, expression and tools panels when those exist. Any other action except
        // 11114 is bound only if it is a PanelPopupBuilder that uses a panel view and has a
        // trigger view. Builders that match none of these get no panel.
        for (int i = 0; i < builderList.size(); i++) {
            PopupBuilder builder = builderList.get(i);
            int triggerType = builder.getAction();
            CIM_TriggerView customTrigger = getChatUiOf(this).findTriggerView(triggerType);
            if (triggerType == 11112) {
                if (getRecordPanel() != null) {
                    // The record panel receives this activity as its chat UI kit before it is
                    // bound.
                    getRecordPanel().setChatUiKit(this);
                    triggerPairList.add(new PanelBinder.TriggerBinding(getRecordPanel(), customTrigger));
                }

            } else if (triggerType == 1111) {
                if (getExpressionPanel() != null) {
                    // Expression presenters are set up here, before the panel can first be opened.
                    getExpressionPanel().initPresenters();
                    triggerPairList.add(new PanelBinder.TriggerBinding(getExpressionPanel(), customTrigger));
                }
            } else if (triggerType == 11113) {
                if (getToolsPanel() != null) {
                    triggerPairList.add(new PanelBinder.TriggerBinding(getToolsPanel(), customTrigger));
                }
            }
            //兼容自定义的面板，键盘按钮（11114）除外
            else if (triggerType != 11114 && builder.usesPanelView() && customTrigger != null && builder instanceof PanelPopupBuilder) {
                // 获取自定PanelView
                View customPanel = ((PanelPopupBuilder) builder).getPanelView();
                // A custom panel view does not come from the layout, so it is also added to the
                // panel root here; Android's addView throws if that view already has a parent.
                triggerPairList.add(new PanelBinder.TriggerBinding(customPanel, customTrigger));
                // 将它添加到面板容器
                getPanelRoot().addView(customPanel);
            }
        }

        // PanelBinder.bind takes the bindings as an array, so the list is copied into one and then
        // emptied.
        PanelBinder.TriggerBinding[] triggerPairs = new PanelBinder.TriggerBinding[triggerPairList.size()];
        for (int i = 0, j = triggerPairList.size(); i < j; i++) {
            triggerPairs[i] = triggerPairList.get(i);
        }
        triggerPairList.clear();


        // 使用面板绑定工具类
        // 将面板绑定给对应的控件
        PanelBinder.bind(getPanelRoot(), getChatUiOf(this).getInputEdit(),//聊天输入框的EditText，弹出键盘的时候需要借助此控件来确定状态
                new PanelBinder.PanelListener() {
                    // Gaining focus shows the keyboard. Losing it closes every panel, gives focus
                    // back to the input field and redraws the record panel.
                    @Override
                    public void onFocusChanged(View triggerView, boolean hasFocus) {
                        if (hasFocus) {
                            hideToolsPanel();
                        } else {
                            // 隐藏所有面板
                            hideAllPanels();
                            // 重新将焦点设置给输入框
                            getChatUiOf(GroupChatTemplate.this).getInputEdit().requestFocus();

                            if (getRecordPanel() != null)
                                getRecordPanel().refreshUi();
                        }
                    }

                    /**
                     * 触发了trigger的时候
                     * @param triggerView
                     */
                    @Override
                    public void onTriggerSelected(View triggerView) {

                        //如果触发的不是表情按钮
                        if (emojiTrigger == null || triggerView.getId() != emojiTrigger.getId()) {
                            // 清除输入框焦点
                            getChatUiOf(GroupChatTemplate.this).getInputEdit().clearFocus();

                            // Non-expression triggers take focus away from the input field; of
                            // those, only the record trigger has its own hook. The expression
                            // trigger keeps focus on the field instead.
                            if (recordTrigger != null && triggerView.getId() == recordTrigger.getId()) {
                                onRecordPanelClicked();
                            }

                        } else {
                            // 弹出表情面板时的处理
                            onEmojiPanelClicked();
                            // 将焦点重新设置给输入框
                            getChatUiOf(GroupChatTemplate.this).getInputEdit().requestFocus();
                            // 将Trigger设置为选中状态
                            getChatUiOf(GroupChatTemplate.this).selectTrigger((CIM_TriggerView) triggerView);
                        }

                        //点击状态的面板切换
                        getChatUiOf(GroupChatTemplate.this).selectTrigger((CIM_TriggerView) triggerView);

                        // The names cross over here: this listener's onTriggerSelected calls the
                        // activity's onTriggerReselected, while onPanelTapped below calls the
                        // activity's onTriggerSelected. Both do so only for triggers whose builder
                        // uses a panel view.
                        if (triggerView != null && triggerView instanceof CIM_TriggerView) {
                            CIM_TriggerView trigger = (CIM_TriggerView) triggerView;
                            if (trigger.getTrigger().usesPanelView()) {
                                onTriggerReselected(trigger);
                            }
                        }
                    }

                    @Override
                    public void onPanelTapped(View triggerView) {
                        // The same usesPanelView() filter as in onTriggerSelected applies to
                        // selection events.
                        if (triggerView != null && triggerView instanceof CIM_TriggerView) {
                            CIM_TriggerView trigger = (CIM_TriggerView) triggerView;
                            if (trigger.getTrigger().usesPanelView()) {
                                GroupChatTemplate.this.onTriggerSelected(trigger);
                            }
                        }
                    }

                }, triggerPairs);


    }


    /**
     * 弹出键盘：输入框获取焦点，面板（工具、表情、录音）让位给键盘
     */
    public void hideToolsPanel() {
        KPSwitchConflictUtil.showKeyboard(getPanelRoot(), getChatUiOf(this).getInputEdit());
    }

    /**
     * 点击消息中的跳转（链接为 JSON 时交给页面的跳转处理，否则忽略）
     */
    public void handleJump(String jump) {
        // A string that is not a JSON object, for example a plain URL, throws JSONException and is
        // only logged; a valid object goes to handleJsonLink.
        try {
            handleJsonLink(new JSONObject(jump));
        } catch (JSONException e) {
            MageLog.info("无效的跳转: " + jump);
        }
    }

    /**
     * Static accessor used by the anonymous listeners; it returns the field as it stands, which is
     * null before onCreate builds the input bar.
     */
    public static GroupChatInputBar getChatUiOf(GroupChatTemplate targetActivity) {
        return targetActivity.chatUi;
    }

    /**
     * The chat frame and the input bar layout both belong to chatUi, so they exist only after
     * onCreate creates it.
     */
    public FrameLayout getChatFrame() {
        return chatUi.getAboveLayout();
    }

    public LinearLayout getInputBar() {
        return chatUi.getInputBarLayout();
    }

    public GroupChatInputBar getChatUi() {
        return chatUi;
    }


    /**
     * 聊天界面
     */
    public GroupChatInputBar chatUi;

    // ==============================================================================
    //
    // 提供返回键的处理
    //
    // ==============================================================================


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        //如果点击了返回键
        int keyCode = event.getKeyCode();
        // Only the key-up of Back is consumed, and only while the panel container is visible; it
        // closes the panels instead of leaving the screen. The key-down, and Back with no panel
        // open, go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && getPanelRoot().getVisibility() == View.VISIBLE) {
            hideAllPanels();
            MageLog.info("dispatchKeyEvent ACTION = " + event.getKeyCode());
            return true;
        }

        return super.dispatchKeyEvent(event);
    }


    @Override
    public void clearItems() {
        // Clears the badge on the tools trigger when its builder is set to close on a touch
        // outside; with no tools trigger, nothing happens.
        CIM_TriggerView triggerView = getChatUiOf(this).findTriggerView(11113);
        if (triggerView != null) {
            if (triggerView.getTrigger().isTouchOutsideClose()) {
                triggerView.hideBadge();
            }
        }
    }

    @Override
    public void hideAllPanels() {
        // Without a panel container there is nothing to close, and onPanelsHidden is not called.
        if (getPanelRoot() != null) {
            PanelBinder.hidePanel(getPanelRoot());
            getChatUiOf(this).clearSelection();
            if (getRecordPanel() != null) {
                getRecordPanel().refreshUi();
            }
            onPanelsHidden();
        }
    }

    @Override
    public void initViews() {
        // The superclass chain sets up its views first; then the banner container from the layout
        // is handed to bindBanner.
        super.initViews();

        //装载自定义导航栏容器
        navigationBanner = (FrameLayout) findViewById(R.id.custom_navigation_banner);
        bindBanner(navigationBanner);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters. The chat kit is bound before any layout exists. setContentView must
        // come before initViews, which looks views up. chatUi is built after that, and its frame,
        // bar and the panel root go to subclasses before initChatPanels reads triggers from that
        // bar.
        super.onCreate(savedInstanceState);
        bindChatKit(getChatKit());
        setTranslucentStatus(true);
        setContentView(R.layout.lib_im_activity_chat_group);
        setRootFitsSystemWindows(true);
        initViews();


        //获取必须的绑定区域
        chatUi = new GroupChatInputBar(this);
        bindContentFrame(getChatFrame());
        bindInputBar(getInputBar());

        bindPanelLayout(getPanelRoot());

        // 初始化聊天输入面板
        initChatPanels();


        // Initial state: the keyboard is requested and no panel is open.
        hideToolsPanel();

        requestStoragePermission();

    }


    @Override
    public void onInputExpressionDeleteClicked(View target) {
        // The expression panel edits the input field through chatUi: its delete key removes the
        // last character, and a picked expression is inserted.
        chatUi.deleteLastChar(target);
    }

    @Override
    public void onInputExpressionClicked(InputItem inputItem) {
        chatUi.insertExpression(inputItem);
    }

    @Override
    public ChatInputSetting getChatKit() {
        // Lazy creation, so the first caller, which is bindChatKit in onCreate, gets the same
        // instance as every later one.
        if (chatKit == null) {
            chatKit = new ChatInputSetting(this);
        }
        return chatKit;
    }


}
