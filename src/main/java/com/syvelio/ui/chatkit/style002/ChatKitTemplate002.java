/*
 * An abstract chat-screen activity base that builds its page from a StyleConfig filled in by the
 * subclass, with an input bar whose trigger views are looked up by integer action numbers.
 * onCreate creates the presenter, input bar and panels, lets the subclass style the triggers, and
 * then wires only the panels whose trigger exists; panels without a trigger are removed from the
 * container. Trigger selection, the audio panel state and the text-field focus are kept in step
 * through initList, the keyboard listener and the panel focus listener. It also opens the camera
 * or gallery picker and sends the first picked image as a file. The message adapter is built once
 * and cached.
 */
package com.syvelio.ui.chatkit.style002;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import syvelio.framework.adapter.MageAdapterForActivity;
import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.refresh.MageRefreshHeader;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.basekit.ChatUiKit;
import com.syvelio.ui.chatkit.panel.ChatAudioRecordPanel;
import com.syvelio.ui.chatkit.panel.ChatExpressionPanel;
import com.syvelio.ui.chatkit.panel.ChatToolsPanel;
import com.syvelio.ui.chatkit.widgets.ChatKitRefreshHeader;
import syvelio.chat.widgets.CIM_TriggerView;

import adapter.AdapterFactory;
import base.ui.notice.style.NoticeStyles;
import app.statusbar.StatusBarUtil;
import app.log.MageLog;
import expression.config.ExpressionLoader;
import expression.input.InputItem;
import app.picker.ui.ImagePicker;
import app.picker.callback.PickCallback;
import app.picker.item.PickedImage;
import app.refresh.RefreshHost;
import chat.presenter.ChatInputActions;
import chat.presenter.ChatPanelActions;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;
import kit.chat.core.ui.keyboard.util.KeyboardHelper;
import kit.chat.core.ui.keyboard.util.PanelHelper;
import app.chat.style.ActionStyleConfig;
import app.chat.style.SelectorConfig;
import chat.input.config.MessageConfig;
import chat.input.config.StyleConfig;
import chat.input.bar2.ChatInputBar;
import chat.input.bar2.ChatInputPlugin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * T is the item type that updateItem and removeItem receive. Subclasses supply the banner, the
 * settings, trigger styling and panel selection by index.
 */
public abstract class ChatKitTemplate002<T> extends ChatUiKit<T> implements ChatInputActions, ChatPanelActions
{
    public static final String TAG = "ChatKitTemplate002";

    // ---------- 标题区域 ----------
    public FrameLayout navigationBanner;

    /**
     * Called from onCreate once the layout is set, but before the presenter and input bar exist.
     */
    public abstract void bindNavigationBanner(FrameLayout navigationBanner);

    // ---------- 设置区域 ----------
    public StyleConfig settings;

    /**
     * Called once at the start of onCreate with a non-null config. Its values drive the status-bar
     * branch, the refresh header, the adapter view types, and the picker options used later.
     */
    public abstract void initSettings(StyleConfig settings);

    /**
     * Builds the StyleConfig with this activity on first use, and returns the same instance on
     * later calls.
     */
    public StyleConfig ensureSettings()
    {
        if (settings == null)
        {
            settings = new StyleConfig(this);
        }

        return settings;
    }

    /**
     * This getter and the next two read settings without ensureSettings, so they are only valid
     * after onCreate.
     */
    @Override
    public ActionStyleConfig getBottomBar()
    {
        return settings.getMenuConfig();
    }

    @Override
    public SelectorConfig getKeyboardHelper()
    {
        return settings.getItemConfig();
    }

    @Override
    public int getInputLimit()
    {
        return settings.getInputBarConfig().getMaxLines();
    }

    // ---------- 表情和面板控件 ----------
    public ViewGroup panelRoot;
    public ChatExpressionPanel expressionPanel;
    public ChatToolsPanel toolsPanel;
    /**
     * If the input bar has no action-2 trigger, this panel is removed from the container during
     * setup, but the field still keeps the reference.
     */
    public ChatAudioRecordPanel audioRecordPanel;

    // ---------- 布局 ----------
    public ChatInputBar inputBar;

    public ChatInputBar getInputBar()
    {
        return inputBar;
    }

    /**
     * Returns the input bar's image trigger registered for the given action type.
     */
    public ImageView getInputButton(int actionType)
    {
        return inputBar.getTrigger(actionType);
    }

    // ---------- Presenter ----------
    public ChatInputPlugin presenter;

    public ChatInputPlugin getPresenter()
    {
        return presenter;
    }

    @Override
    public void scrollToBottom()
    {
        getPresenter().scrollToBottom();
    }

    // ---------- 插入自定义消息栏 ----------
    @Override
    public void showLoading(boolean hasMore)
    {
        // Ends refreshing and then updates whether older messages remain. This relies on the
        // refresh host having already created refreshHeader.
        getPresenter().stopRefreshing();
        refreshHeader.setHasMore(hasMore);
    }

    @Override
    public void loadItems(List items, boolean toEnd)
    {
        getPresenter().prependMessages(items, toEnd);
    }

    @Override
    public void appendMessage(Object message)
    {
        getPresenter().addMessage(message);
    }

    /**
     * A null or recycled bitmap is ignored, and the current background is kept.
     */
    public void setBitmap(Bitmap bitmap)
    {
        // 已回收的图片不再使用
        if (bitmap != null && !bitmap.isRecycled())
        {
            getPresenter().setBackgroundBitmap(bitmap);
        }
    }

    @Override
    public void updateItem(T newItem)
    {

    }

    @Override
    public void removeItem(T itemData)
    {

    }


    // ---------- 初始化布局 ----------
    @Override
    public void initViews()
    {
        getPresenter().initViews();
    }

    @Override
    public void initList()
    {
        // Hides the panel container, clears the selected trigger so no button stays highlighted,
        // and resets the audio panel if it exists. It does nothing before panelRoot is assigned.
        if (panelRoot != null)
        {
            PanelHelper.hidePanel(panelRoot);
            // 关闭面板后，需要把按钮点击状态还原
            getInputBar().clearSelection();

            if (audioRecordPanel != null)
            {
                audioRecordPanel.resetState();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_UP)
        {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            {
                // A back key-up while the panel is visible closes the panels, logs the key code
                // and consumes the event, so the screen is not closed. All other events go to the
                // default handling.
                if (panelRoot.getVisibility() == View.VISIBLE)
                {
                    initList();
                    MageLog.infoWithTag(TAG, "dispatchKeyEvent ACTION = " + event.getKeyCode());
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // ---------- 支持直接调用各种面板 ----------
    @Override
    public void showPanel(int panelIndex)
    {
        // Panel selection by index is left entirely to the subclass's setCurrentPanel.
        setCurrentPanel(panelIndex);
    }

    @Override
    public void scrollToPosition(int position)
    {
        getPresenter().getMessageList().scrollToPosition(position);
    }

    // ---------- 配置空消息图标 ----------
    public void setEmptyIcon(@DrawableRes int iconResId)
    {
        getPresenter().setBackgroundRes(iconResId);
    }

    // ---------- RefreshHeader 刷新容器 ----------
    public ChatKitRefreshHeader refreshHeader;

    /**
     * Builds the presenter's refresh host. loadData does nothing, a pull loads older messages
     * through loadMoreMessages, and the header is built on first request and cached in
     * refreshHeader.
     */
    private RefreshHost createRefreshHeaderCallback()
    {
        return new RefreshHost()
        {
            @Override
            public void loadData()
            {

            }

            @Override
            public void loadMoreData()
            {
                loadMoreMessages();
            }

            @Override
            public Context getContext()
            {
                return ChatKitTemplate002.this;
            }

            @Override
            public MageRefreshHeader getRefreshHeader()
            {
                // Built only once, with colours and texts from the message config, and hasMore set
                // to true so the first pull can load.
                if(refreshHeader == null)
                {
                    refreshHeader = new ChatKitRefreshHeader(ChatKitTemplate002.this);

                    MessageConfig config = settings.getMessageConfig();

                    refreshHeader.setPullLoadMoreBackgroundColor(config.getTextColor());
                    refreshHeader.setPullLoadMoreTextColor(config.getDividerColor());
                    refreshHeader.setTextForLoading(config.getTertiaryText());
                    refreshHeader.setTextForPreLoad(config.getSecondaryText());
                    refreshHeader.setTextForPulling(config.getPrimaryText());
                    refreshHeader.setTextForNoMore(config.getHintText());
                    refreshHeader.setHasMore(true);
                }

                return refreshHeader;
            }
        };
    }

    // ---------- facial list ----------
    @Override
    public void setExpressionLoader(ExpressionLoader request)
    {
        // The IO, parser-configuration and SAX exceptions are printed and swallowed, so setup
        // continues without loaded expressions.
        try
        {
            request.load(this);
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        catch (ParserConfigurationException e1)
        {
            e1.printStackTrace();
        }
        catch (SAXException e1)
        {
            e1.printStackTrace();
        }
    }

    // ---------- send message ----------
    @Override
    public void sendImageExpression(String text, long second)
    {
        sendFile(text, second);
    }

    @Override
    public ChatExpressionPanel getExpressionPanel()
    {
        return expressionPanel;
    }

    @Override
    public void setRequest(InputItem request)
    {
        // The input item is handed to the input bar to be sent.
        inputBar.sendInputItem(request);
    }

    /**
     * Holds the adapter after the first getAdapter call so later calls return the same instance.
     */
    public AdapterForActivity adapter;

    @Override
    public MageAdapterForActivity getAdapter()
    {
        // Built only on the first call, so message types added to the settings afterwards are not
        // registered.
        if (adapter == null)
        {
            adapter = AdapterFactory.createActivityAdapter(this, settings.getMessageConfig().getViewTypeHolder());

            ArrayList<Pair<Integer, Class>> viewHolderTypes = settings.getMessageConfig().getMessageTypes();
            // Each (integer, class) pair from the message config is registered as a content item
            // in list order before chatHelper is bound as the data source.
            for (int i = 0; i < viewHolderTypes.size(); i++)
            {
                Pair<Integer, Class> type = viewHolderTypes.get(i);
                adapter.addContentItem(type.first, type.second);
            }

            adapter.setDataSource(chatHelper).build();
        }

        return adapter;
    }

    // ---------- 绑定各种触发器的事件 ----------
    public abstract void bindTriggerViews(ArrayList<CIM_TriggerView> triggerViews);

    /**
     * Receives the panel index passed to showPanel.
     */
    public abstract void setCurrentPanel(int panelId);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Settings come first, then the layout and status bar, then the views, then the listeners
        // that depend on them.
        super.onCreate(savedInstanceState);

        // 初始化配置
        initSettings(ensureSettings());

        // Any position other than -1 enables the translucent status bar, fits root_view after the
        // layout is set and colours the status bar with the position and offset. A value of -1
        // only sets the layout.
        if (ensureSettings().getPosition() != -1)
        {
            enableTranslucentStatusBar(true);
            setContentView(R.layout.cjt_chat_kit_page_template002);
            enableFitsSystemWindows(true);
            StatusBarUtil.setStatusBarColor(this, ensureSettings().getPosition(), ensureSettings().getOffset());
        }
        else
        {
            setContentView(R.layout.cjt_chat_kit_page_template002);
        }

        // 设置自定义的标题区域
        navigationBanner = findViewById(R.id.custom_navigation_banner);
        // The banner is bound before the presenter and input bar are created, so the subclass
        // cannot reach them here.
        bindNavigationBanner(navigationBanner);

        // 初始化各种视图
        presenter = new ChatInputPlugin(this, createRefreshHeaderCallback());
        // The input bar needs the presenter to exist first. The panel views are looked up
        // afterwards, and any of them may be missing from the layout.
        inputBar = new ChatInputBar(this);
        panelRoot = findViewById(R.id.panel_root);
        toolsPanel = findViewById(R.id.tools_bar);
        expressionPanel = findViewById(R.id.expression_bar);
        audioRecordPanel = findViewById(R.id.audio_record_bar);

        // 自定义样式
        bindTriggerViews(inputBar.getTriggers());
        // Runs after bindTriggerViews so the triggers the subclass styled are the ones paired with
        // panels. The gallery and camera listeners and the input bar's own trigger listeners are
        // bound after that.
        setupKeyboardAndPanels();
        bindPanelButtons();
        inputBar.bindTriggerListeners();

        // 刷新属性
        resetInput();

        // 最后初始化
        presenter.scrollToBottom();
    }

    @Override
    public void onDestroy()
    {
        // Releases the notice styles that this screen may have initialised.
        super.onDestroy();

        //消除消息提示框
        NoticeStyles.release();
    }

    // ---------- 启用带颜色的全面屏状态栏 ----------
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void enableTranslucentStatusBar(boolean enable)
    {
        // Passing false does nothing, and the flag is only added on API 19 and above.
        if (enable)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    // ---------- 启用fitsSystemWindows ----------
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void enableFitsSystemWindows(boolean enable)
    {
        if (enable)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                // Requires a root_view id in the current layout.
                findViewById(R.id.root_view).setFitsSystemWindows(true);
            }
        }
    }

    // ---------- 设置输入法 ----------
    private void setupKeyboardAndPanels()
    {
        // 设置输入法打开和闭合监听
        KPSwitchPanelFrameLayout panelContainer = (KPSwitchPanelFrameLayout) (panelRoot);
        // The cast requires panel_root in the layout to be a KPSwitchPanelFrameLayout; any other
        // type throws ClassCastException.
        KeyboardHelper.bind(this, panelContainer, new KeyboardHelper.KeyboardListener()
        {
            // 输入法打开闭合事件回调
            @Override
            public void onKeyboardChanged(boolean show)
            {
                Log.d(TAG, String.format("Keyboard is %s", show ? "showing" : "hiding"));
                if (show)
                {
                    // When the keyboard opens it takes the place of the panels, so the list
                    // scrolls down, the trigger selection is cleared and the audio panel is reset.
                    getPresenter().scrollToBottom();

                    if (panelRoot != null)
                    {
                        getInputBar().clearSelection();
                        audioRecordPanel.resetState();
                    }
                }
            }
        });

        // 开始设置输入法切换监听
        ArrayList<PanelHelper.PanelItem> panelItemList = new ArrayList<PanelHelper.PanelItem>();

        // 获取所有的触发按钮
        CIM_TriggerView voiceTrigger = inputBar.getTriggerByAction(2);
        // Each lookup returns null when the input bar has no trigger for that action number.
        CIM_TriggerView emotionTrigger = inputBar.getTriggerByAction(1);
        CIM_TriggerView plusTrigger = inputBar.getTriggerByAction(3);

        // For each panel, a missing trigger removes the panel from the container, while a present
        // trigger configures the panel and adds it to the list. For example, with triggers only
        // for actions 1 and 3, the audio panel is removed and the list holds the tools panel
        // followed by the expression panel.
        if (plusTrigger == null)
        {
            if (toolsPanel != null)
            {
                // 如果没有加号按钮，就把工具面板从容器中移除
                panelRoot.removeView(toolsPanel);
            }
        }
        else
        {
            if (toolsPanel != null)
            {
                // 设置各个面板的设置属性
                toolsPanel.setPanelSettings(this);
                panelItemList.add(new PanelHelper.PanelItem(toolsPanel, plusTrigger));
            }
        }

        if (emotionTrigger == null)
        {
            if (expressionPanel != null)
            {
                // 如果没有表情按钮，就把表情面板从容器中移除
                panelRoot.removeView(expressionPanel);
            }
        }
        else
        {
            if (expressionPanel != null)
            {
                // Expressions are loaded only when an action-1 trigger and the expression panel
                // both exist.
                setExpressionLoader(ExpressionLoader.getInstance());
                // 设置各个面板的设置属性
                expressionPanel.setPanelSettings(this);
                expressionPanel.initHelpers();
                panelItemList.add(new PanelHelper.PanelItem(expressionPanel, emotionTrigger));
            }
        }

        if (voiceTrigger == null)
        {
            if (audioRecordPanel != null)
            {
                // 如果没有语音按钮，就把语音面板从容器中移除
                panelRoot.removeView(audioRecordPanel);
            }
        }
        else
        {
            if (audioRecordPanel != null)
            {
                // The audio panel is given this kit before it is paired with the action-2 trigger.
                audioRecordPanel.setChatUiKit(this);
                panelItemList.add(new PanelHelper.PanelItem(audioRecordPanel, voiceTrigger));
            }
        }

        // The list is copied into an array in its insertion order (tools, expression, audio,
        // skipping any missing), because bindPanels takes the pairs as an array.
        PanelHelper.PanelItem[] panelItems = new PanelHelper.PanelItem[panelItemList.size()];

        for (int i = 0; i < panelItems.length; i++)
        {
            panelItems[i] = panelItemList.get(i);
        }

        // The list is cleared because only the copied array is used from here on.
        panelItemList.clear();

        PanelHelper.bindPanels(
                panelRoot,
                inputBar.getEditText(),
                // 输入法面板反馈事件
                new PanelHelper.PanelFocusListener()
                {
                    // Mirrors the last focus change reported for the panels, and starts as false
                    // before any panel opens.
                    public boolean panelVisible = false;

                    // 按钮被点击了
                    @Override
                    public void onPanelClick(View anchor)
                    {
                        // While a panel is open, clicking the action-1 trigger keeps the text
                        // field focused and any other trigger clears its focus; then the clicked
                        // trigger is marked selected. If no panel is open, all panels are closed
                        // through initList.
                        if (panelVisible)
                        {
                            // 修改按钮选中状态
                            if (getInputBar().getTriggerByAction(1) == null || anchor.getId() != getInputBar().getTriggerByAction(1).getId())
                            {
                                getInputBar().getEditText().clearFocus();
                            }
                            else
                            {
                                getInputBar().getEditText().requestFocus();
                            }
                            // Marks the clicked anchor as the selected trigger in the input bar.
                            getInputBar().selectTrigger(anchor);
                        }
                        else
                        {
                            // 面板未打开时，关闭所有面板
                            initList();
                        }
                    }

                    // 输入法反馈
                    @Override
                    public void onFocusChanged(boolean hasFocus)
                    {
                        // Records the focus state so the next onPanelClick knows whether a panel
                        // is open.
                        panelVisible = hasFocus;

                        if (panelVisible)
                        {
                            getPresenter().scrollToBottom();
                        }
                        else
                        {
                            // When the panels lose focus, the text field takes focus back and any
                            // recording state in the audio panel is reset.
                            getInputBar().getEditText().requestFocus();

                            if (audioRecordPanel != null)
                            {
                                audioRecordPanel.resetState();
                            }
                        }
                    }
                },
                panelItems);
    }

    // ---------- 触发打开相机 ----------
    private void openCamera()
    {
        // The camera picker's third argument comes from the toggle config's enabled flag, and the
        // open panels are closed right after it is launched.
        ImagePicker.create().pickImage(ChatKitTemplate002.this, imagePickCallback, settings.getToggleConfig().isEnabled());

        // 关闭所有已打开的面板
        ChatKitTemplate002.this.initList();
    }

    // ---------- 触发打开相册 ----------
    private void openImagePicker()
    {
        // The gallery picker allows one image, takes its crop ratio and toolbar and status-bar
        // colours from the text config, expects jpeg, jpg or png files and ignores gif. The panels
        // are closed once it has started.
        ImagePicker.create()
                .setMaxCount(1)
                .setCropRatio(settings.getTextConfig().getCropRatio())
                .setToolbarColor(settings.getTextConfig().getToolbarColor())
                .setToolbarTextColor(settings.getTextConfig().getToolbarTextColor())
                .setStatusBarColor(settings.getTextConfig().getStatusBarColor())
                .setExpectFileType(new String[]{"jpeg", "jpg", "png"})
                .setIgnoreType(new String[]{"gif"})
                .start(ChatKitTemplate002.this, imagePickCallback);

        // 关闭所有已打开的面板
        ChatKitTemplate002.this.initList();
    }

    // ---------- 图片挑选回调 ----------
    public PickCallback imagePickCallback = new PickCallback()
    {
        // Picker errors are shown to the user as a short toast with the picker's message.
        public void onError(String msg)
        {
            showToast(msg, Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel()
        {
            super.onCancel();
        }

        @Override
        public void onDenied(String[] permissions)
        {
            super.onDenied(permissions);
            // A permission denial shows a short toast after the default handling has run.
            showToastById(R.string.cjt_on_permission_denied, Toast.LENGTH_SHORT);
        }

        @Override
        public void onPicked(ArrayList<PickedImage> files)
        {
            super.onPicked(files);

            // Only the first picked file is sent, so with two files picked only files.get(0) goes
            // out. A null or empty result shows the failure toast instead.
            if (files != null && files.size() > 0)
            {
                String imageUrl = files.get(0).getName();
                // The picked file's name is sent with the current time in milliseconds as the
                // second argument.
                ChatKitTemplate002.this.sendFile(imageUrl, System.currentTimeMillis());
            }
            else
            {
                showToastById(R.string.cjt_image_get_pic_fail, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Click listeners are set only on triggers that exist: action 5 opens the gallery picker and
     * action 4 opens the camera.
     */
    private void bindPanelButtons()
    {
        // 绑定图库按钮事件
        ImageView btnGallery = inputBar.getTriggerByAction(5);
        if(btnGallery != null)
        {
            btnGallery.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    openImagePicker();
                }
            });
        }

        // 绑定相机按钮事件
        ImageView btnCamera = inputBar.getTriggerByAction(4);
        if(btnCamera != null)
        {
            btnCamera.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    openCamera();
                }
            });
        }
    }
}
