/*
 * Base chat screen that loads a conversation, builds a ChatInputBar and lets the soft keyboard,
 * the expression panel and the gallery panel share one panel root. onCreate runs in a fixed order:
 * load the conversation (finishing on failure), bind this template to it, call super.onCreate,
 * create the input bar, then wire the keyboard and panel listeners, which read the bar's edit text
 * and buttons. The back key closes the panel root while it is visible. Expression clicks and
 * deletes go to the input bar. Subclasses supply createToolItems and may override onKeyboardShown.
 */
package syvelio.chat.styleWX;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import app.base.chat.panel.keyboard.PanelUtils;
import kit.chat.core.ui.keyboard.util.PanelHelper.PanelItem;

import app.chat.input.ChatInputBar;
import app.expression.input.InputItem;
import cn.dreamtobe.kpswitch.widget.KPSwitchRootLinearLayout;
import syvelio.chat.activity.CIM_ChatWXAudioRecordActivity;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import java.util.ArrayList;

/**
 * 仿微信的会话类
 */
public abstract class MageChatWXTemplate<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation> extends CIM_ChatWXAudioRecordActivity<FieldType, ConType> {

    public static final String TAG = "CIM_ChatKit";

    /**
     * 面板的跟布局
     */
    public KPSwitchRootLinearLayout panelRoot2;

    /**
     * 面板视图管理器
     */
    public ChatInputBar inputManager;

    /**
     * 工具面板的条目
     */
    public ArrayList<PanelItem> toolItems;

    /**
     * 焦点监听器
     */
    public PanelUtils.FocusListener focusListener;

    /**
     * inputItems 是每个输入点击项目的绑定，包含表情与加号面板的绑定
     */
    public PanelUtils.PanelBinding[] inputItems = null;

    /**
     * 表情面板与加号面板各自和按钮组成的条目列表
     */
    private ArrayList<PanelItem> buildPanelItems() {
        // Pairs the expression panel with the expression button and the gallery panel with the
        // plus button, the same pairing that initKeyboardListener passes to PanelUtils.bindInput.
        ArrayList<PanelItem> list = new ArrayList<>();
        list.add(new PanelItem(getExpressionPanel(), inputManager.getExpressionButton()));
        list.add(new PanelItem(getGalleryPanel(), inputManager.getPlusButton()));
        return list;
    }

    /**
     * 创建调整监听器
     */
    private void initKeyboardListener() {

        // 监听键盘的显示
        KeyboardUtil.attach(this, getPanelRoot(), new KeyboardUtil.OnKeyboardShowingListener() {

            @Override
            public void onKeyboardShowing(boolean isShowing) {
                Log.d(TAG, String.format("Keyboard is %s", isShowing ? "showing" : "hiding"));
                // Only a transition to showing reaches the onKeyboardShown hook; hiding is just
                // logged.
                if (isShowing) {
                    onKeyboardShown();
                }
            }
        });

        // 表情面板初始化
        getExpressionPanel().initPresenters();

        // 绑定以下的输入交互项
        PanelUtils.bindInput(
                getPanelRoot(),
                inputManager.getInputEditText(),
                new PanelUtils.FocusListener() {

                    @Override
                    public void onFocusChanged(View view, boolean hasFocus) {
                        // When the bound view reports focus, the edit text drops its focus and the
                        // keyboard hook runs; when focus is lost, focus goes back to the edit
                        // text.
                        if (hasFocus) {
                            inputManager.getInputEditText().clearFocus();
                            onKeyboardShown();
                        } else {
                            inputManager.getInputEditText().requestFocus();
                        }
                    }

                    @Override
                    public void onFocusLost(View v) {

                    }

                    @Override
                    public void onFocusGained(View v) {

                    }
                },
                new PanelUtils.PanelBinding(getExpressionPanel(), inputManager.getExpressionButton()),
                new PanelUtils.PanelBinding(getGalleryPanel(), inputManager.getPlusButton())
        );

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // Acts only on ACTION_UP and only while the panel root is visible; returning true
                // consumes the back press so the panel closes instead of the screen.
                if (getPanelRoot().getVisibility() == View.VISIBLE) {
                    hidePanels();
                    return true; // 消费掉事件
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void clearItems() {
        // Here clearing items only hides the badge on the plus button.
        inputManager.hidePlusBadge();
    }


    @Override
    public void hidePanels() {
        // The panel root may be null, so hiding is skipped in that case.
        if (getPanelRoot() != null) {
            PanelUtils.hide(getPanelRoot());
        }
    }

    public ChatInputBar getInputManager() {
        return inputManager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // 如果加载会话失败，关闭会话
        if (!loadConversation()) {
            // super.onCreate still runs on the failure path because Android requires it before the
            // activity can finish.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        // 将模板设置给会话
        getConversation().bindChatTemplate(this);

        super.onCreate(savedInstanceState);

        // 创建视图管理器
        inputManager = new ChatInputBar(this);

        // Must come after inputManager is created, because the listener setup dereferences its
        // edit text and its expression and plus buttons.
        initKeyboardListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 点击输入面板的删除按钮后多执行的方法
     */
    @Override
    public void onInputExpressionDeleteClicked(View view) {
        // Delete on the expression panel removes the last character through the input bar.
        inputManager.deleteLastChar(view);
    }

    /**
     * 点选输入框里的表情项后，多执行的方法
     *
     * @param inputItem 表情项
     */
    @Override
    public void onInputExpressionClicked(InputItem inputItem) {
        // The chosen expression is inserted into the input bar.
        inputManager.insertItem(inputItem);
    }

    /**
     * Hook run once the keyboard has shown; empty here, for subclasses.
     */
    public void onKeyboardShown() {
    }

    /**
     * 定义了以下的item的列表需要执行，在一个集合里添加所有特殊面板的Item对
     */
    public abstract ArrayList<PanelItem> createToolItems();

}
