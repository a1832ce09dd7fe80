/*
 * An abstract chat-screen activity base that builds its page from a ChatKitConfig filled in by the
 * subclass, then creates the presenter, input bar, expression and tools panels and the voice
 * panel. onCreate sets things up in a fixed order: settings first, then the layout and status bar,
 * then the banner, then the presenter with its refresh host, then the input bar and panels, and
 * last the keyboard and panel listeners. Message-list calls such as scrolling, prepending,
 * appending and loading state are all forwarded to the presenter. The back key and the keyboard
 * listeners share panelRoot to close the panel container and move focus between it and the text
 * field.
 */
package com.syvelio.ui.chatkit.style001;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import syvelio.framework.adapter.MageAdapterForActivity;
import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.refresh.MageRefreshHeader;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.basekit.ChatUiKit;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.syvelio.ui.chatkit.panel.ChatExpressionPanel;
import com.syvelio.ui.chatkit.panel.ChatToolsPanel;
import com.syvelio.ui.chatkit.widgets.ChatKitRefreshHeader;

import adapter.AdapterFactory;
import app.ui.style.NoticeConfig;
import base.ui.notice.style.NoticeStyles;
import app.statusbar.StatusBarUtil;
import expression.config.ExpressionLoader;
import expression.input.InputItem;
import app.refresh.RefreshHost;
import chat.presenter.ChatInputActions;
import chat.presenter.ChatPanelActions;
import kit.chat.core.ui.keyboard.util.KeyboardHelper;
import kit.chat.core.ui.keyboard.util.PanelHelper;
import app.chat.style.ActionStyleConfig;
import app.chat.style.SelectorConfig;
import app.chat.config2.ChatKitConfig;
import app.chat.config2.MessageListConfig;
import app.chat.inputbar.InputBarController;
import app.chat.inputbar.InputBarItem;
import app.chat.voice2.VoicePanel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * T is the item type that updateItem and removeItem receive. Subclasses supply the title area
 * through bindNavigationBanner and the configuration through initSettings.
 */
public abstract class ChatKitTemplate001<T> extends ChatUiKit<T> implements ChatInputActions, ChatPanelActions
{
    public static final String TAG = "ChatKitTemplate001";

    // ---------- 标题区域 ----------
    public FrameLayout navigationBanner;

    /**
     * Called from onCreate with the custom_navigation_banner container once the layout is set, but
     * before the presenter or input bar exist, so implementations cannot use getPresenter or
     * getInputBar yet.
     */
    public abstract void bindNavigationBanner(FrameLayout navigationBanner);

    // ---------- 设置区域 ----------
    public ChatKitConfig settings;

    /**
     * Called once at the start of onCreate with a non-null config. What it sets decides the
     * status-bar branch, the refresh-header colours and texts, the adapter view types and the plus
     * badge read later.
     */
    public abstract void initSettings(ChatKitConfig settings);

    /**
     * Creates the config on first use so callers never receive null, and returns the same instance
     * on later calls.
     */
    public ChatKitConfig ensureSettings()
    {
        if (settings == null)
        {
            settings = new ChatKitConfig();
        }

        return settings;
    }

    /**
     * This getter and the next two read settings directly rather than through ensureSettings, so
     * they are only valid after onCreate has run.
     */
    @Override
    public ActionStyleConfig getBottomBar()
    {
        return settings.getMediaConfig();
    }

    @Override
    public SelectorConfig getKeyboardHelper()
    {
        return settings.getVoiceConfig();
    }

    @Override
    public int getInputLimit()
    {
        // The input limit is taken from the max line count of the entry mask config.
        return settings.getEntryMaskConfig().getMaxLines();
    }

    // ---------- 表情和面板控件 ----------
    public KPSwitchPanelLinearLayout panelRoot;
    /**
     * These panel views are looked up in onCreate and paired with the input bar's expression and
     * plus buttons in initKeyboardListeners, so they stay null until then.
     */
    public ChatExpressionPanel expressionPanel;
    public ChatToolsPanel toolsPanel;

    // ---------- 布局（包含功能按钮） ----------
    public InputBarController inputBar;

    /**
     * This accessor and getPresenter return fields assigned in onCreate and give null before it.
     */
    public InputBarController getInputBar()
    {
        return inputBar;
    }

    // ---------- Presenter ----------
    public InputBarItem presenter;

    public InputBarItem getPresenter()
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
        // Ends the pull-to-refresh state, then tells the header whether older messages remain.
        // refreshHeader is created only by the refresh host, so this relies on the host having
        // built it already.
        getPresenter().stopRefreshing();
        refreshHeader.setHasMore(hasMore);
    }

    @Override
    public void loadItems(List items, boolean toEnd)
    {
        // Older messages are put in front of the list, and the toEnd flag is passed on to the
        // presenter unchanged.
        getPresenter().prependMessages(items, toEnd);
    }

    @Override
    public void appendMessage(Object message)
    {
        getPresenter().addMessage(message);
    }

    /**
     * A null or recycled bitmap is ignored, and the current background stays as it is.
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

    // ---------- 录音管理器 ----------
    public VoicePanel recordManager;

    public VoicePanel getRecordManager()
    {
        return recordManager;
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
        // Hides the panel container, and does nothing if onCreate has not yet assigned panelRoot.
        if (panelRoot != null)
        {
            PanelHelper.hidePanel(panelRoot);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only the key-up of a back press is handled here. When the panel is visible it is hidden
        // and the event is consumed, so the screen stays open; all other events, including the
        // back key-down, go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_UP)
        {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            {
                if (panelRoot.getVisibility() == View.VISIBLE)
                {
                    initList();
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
        // 按面板的绑定顺序：0 表情面板，1 工具面板
        (panelIndex == 0 ? inputBar.getExpressionButton() : inputBar.getPlusButton()).performClick();
    }

    @Override
    public void scrollToPosition(int position)
    {
        // Scrolls the presenter's message list directly to the adapter position.
        getPresenter().getMessageList().scrollToPosition(position);
    }

    // ---------- 实现面板点击事件 ----------
    @Override
    public void hideInputPanel()
    {
        // Only clears the plus-button badge; the panels themselves are not hidden.
        getInputBar().hidePlusBadge();
    }

    // ---------- 配置空消息图标 ----------
    public void setEmptyIcon(@DrawableRes int iconResId)
    {
        // The drawable id is used as the presenter's background resource.
        getPresenter().setBackgroundRes(iconResId);
    }

    // ---------- RefreshHeader 刷新容器 ----------
    public ChatKitRefreshHeader refreshHeader;

    /**
     * Builds the host that the presenter uses for pull-to-refresh. loadData does nothing, a pull
     * calls loadMoreMessages, and the header is built on the first request and then reused through
     * the refreshHeader field.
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
                return ChatKitTemplate001.this;
            }

            @Override
            public MageRefreshHeader getRefreshHeader()
            {
                // The header is built only once. Its colours and texts come from the message list
                // config, and hasMore starts as true so the first pull is allowed.
                if(refreshHeader == null)
                {
                    refreshHeader = new ChatKitRefreshHeader(ChatKitTemplate001.this);

                    MessageListConfig config = settings.getMessageListConfig();

                    refreshHeader.setPullLoadMoreBackgroundColor(config.getTextColor());
                    refreshHeader.setPullLoadMoreTextColor(config.getDividerColor());
                    refreshHeader.setTextForLoading(config.getHint());
                    refreshHeader.setTextForPreLoad(config.getSubtitle());
                    refreshHeader.setTextForPulling(config.getTitle());
                    refreshHeader.setTextForNoMore(config.getPrefix());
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
        // Each of the three checked exceptions is printed and swallowed, so onCreate carries on
        // even if expressions fail to load.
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
        // An image expression is sent as a file with the given text and second value.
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
        inputBar.handleInputItem(request);
    }

    /**
     * Each call builds a new adapter. It uses the holder from the message list config, registers
     * every (integer, class) pair in list order, and then binds chatHelper as the data source
     * before build.
     */
    @Override
    public MageAdapterForActivity getAdapter()
    {
        AdapterForActivity adapter = AdapterFactory.createActivityAdapter(this, settings.getMessageListConfig().getHolder());

        ArrayList<Pair<Integer, Class>> viewHolderTypes = settings.getMessageListConfig().getViewHolderTypes();
        for(int i = 0; i < viewHolderTypes.size(); i++)
        {
            Pair<Integer, Class> type = viewHolderTypes.get(i);
            adapter.addContentItem(type.first, type.second);
        }

        adapter.setDataSource(chatHelper).build();

        return adapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The order below matters: settings must exist before the layout branch, and the views
        // must be found before the listeners that reference them are bound.
        super.onCreate(savedInstanceState);

        // 初始化配置
        initSettings(ensureSettings());

        // Any position other than -1 turns on the translucent status bar, fits root_view to the
        // system windows and colours the status bar using the position and offset. A value of -1
        // only sets the layout.
        if (ensureSettings().getPosition() != -1)
        {
            enableTranslucentStatusBar(true);
            setContentView(R.layout.cjt_chat_kit_page_template002);
            // This must come after setContentView because it looks up root_view in the current
            // layout.
            enableFitsSystemWindows(true);
            StatusBarUtil.setStatusBarColor(this, ensureSettings().getPosition(), ensureSettings().getOffset());
        }
        else
        {
            setContentView(R.layout.cjt_chat_kit_page_template002);
        }

        // 设置不同的布局样式
        setContentView(R.layout.cjt_chat_kit_page_template001);
        // The last setContentView replaces the content, so fitsSystemWindows is applied again to
        // that layout's root_view whenever position is not -1.
        if (ensureSettings().getPosition() != -1)
        {
            enableFitsSystemWindows(true);
        }

        // 设置自定义的标题区域
        navigationBanner = findViewById(R.id.custom_navigation_banner);
        bindNavigationBanner(navigationBanner);

        // 初始化各种视图
        presenter = new InputBarItem(this, createRefreshHeaderCallback());
        // The input bar is created after the presenter, and the panel views are looked up only
        // after both exist.
        inputBar = new InputBarController(this);
        panelRoot = findViewById(R.id.panel_root);
        expressionPanel = findViewById(R.id.expression_bar);
        toolsPanel = findViewById(R.id.tools_bar);
        toolsPanel.setPanelSettings(this);

        // Expressions are loaded before the expression panel gets its settings and initialises its
        // helpers.
        setExpressionLoader(ExpressionLoader.getInstance());
        expressionPanel.setPanelSettings(this);
        expressionPanel.initHelpers();

        // Needs panelRoot, the input bar's text field and buttons, and both panels, so it must run
        // after they are all assigned.
        initKeyboardListeners();

        // 初始化录音管理器
        recordManager = new VoicePanel(this, getPresenter().getRootContainer());

        // 初始化badge
        if (ensureSettings().getVoiceConfig().getSelectedCount() > 0)
        {
            // The plus badge is shown only when the voice config reports a selected count above
            // zero.
            getInputBar().showPlusBadge();
        }

        // 刷新输入属性
        resetInput();
    }

    @Override
    public void onDestroy()
    {
        // Releases the notice styles that showPopup initialises with this activity.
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
                // Requires a root_view id in the layout that is set at the time of the call.
                findViewById(R.id.root_view).setFitsSystemWindows(true);
            }
        }
    }

    // ---------- 设置输入法 ----------
    private void initKeyboardListeners()
    {
        // 设置输入法打开和闭合监听
        KeyboardHelper.bind(this, panelRoot, new KeyboardHelper.KeyboardListener()
        {
            // 输入法打开闭合事件回调
            @Override
            public void onKeyboardChanged(boolean show)
            {
                // When the keyboard opens, the list scrolls to the bottom so the newest message
                // stays visible above it.
                Log.d(TAG, String.format("Keyboard is %s", show ? "showing" : "hiding"));
                if (show)
                {
                    getPresenter().scrollToBottom();
                }
            }
        });

        // The expression panel is paired with the expression button and the tools panel with the
        // plus button, which matches the 0 and 1 indexes that showPanel clicks.
        PanelHelper.bindPanels(
                panelRoot,
                inputBar.getEditText(),
                // 输入法面板反馈事件
                new PanelHelper.PanelFocusListener()
                {
                    // 按钮被点击了
                    @Override
                    public void onPanelClick(View anchor)
                    {

                    }

                    // 输入法反馈
                    @Override
                    public void onFocusChanged(boolean hasFocus)
                    {
                        // When a panel takes focus, the text field gives it up and the list
                        // scrolls down. When the panel loses focus, the text field takes focus
                        // back.
                        if (hasFocus)
                        {
                            getInputBar().getEditText().clearFocus();
                            getPresenter().scrollToBottom();
                        }
                        else
                        {
                            getInputBar().getEditText().requestFocus();
                        }
                    }
                },
                new PanelHelper.PanelItem(expressionPanel, inputBar.getExpressionButton()),
                new PanelHelper.PanelItem(toolsPanel, inputBar.getPlusButton()));
    }

    // ---------- 弹出提示框 ----------
    public void showPopup(View view, int dismissDelay)
    {
        // Each popup builds a config with the given dismiss delay in milliseconds, initialises
        // NoticeStyles with this activity, and anchors the notice to the view inside the
        // presenter's root container.
        NoticeConfig config = new NoticeConfig.ConfigBuilder().setDurationInMilliseconds(dismissDelay).build();
        NoticeStyles.init(ChatKitTemplate001.this);
        NoticeStyles.create(ChatKitTemplate001.this, view, getPresenter().getRootContainer()).setConfig(config).show();
    }
}
