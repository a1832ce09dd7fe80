/*
 * Base chat screen that wires a QQ-like input bar to its slide-up panels and keeps the
 * conversation's draft. onCreate loads the conversation, finishing the activity if that fails,
 * inflates the layout, builds the InputBar, restores any draft and hands the containers to the
 * abstract setters; initTriggers then removes panels whose trigger views are missing and binds
 * each configured trigger's action code to a panel through PanelBinder. Focus and trigger
 * callbacks switch between soft keyboard and panels, and the keyboard listener clears trigger
 * selection whenever the keyboard appears. onLeaveChat writes the input text back to the
 * conversation as its draft.
 */
package syvelio.chat.styleQQ;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.CommonUtils;
import chat.input.bar.InputBar;
import chat.input.setting.ChatInputSetting;
import chat.item.ChatItemStyle;
import chat.popup.builder.PanelPopupBuilder;
import chat.popup.builder.PopupBuilder;
import app.expression.input.InputItem;
import lib.ui.widget.keyboard.panel.KeyboardUtils;
import lib.ui.widget.keyboard.panel.PanelBinder;
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;
import syvelio.chat.R;
import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.widgets.CIM_TriggerView;

import java.util.ArrayList;

/**
 * <p/>
 * 描述
 */
public abstract class CIM_QQTemplate<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_ChatTemplate<FieldType, ConType>
{
    public static final String TAG = "CIM_ChatKit";

    public InputBar inputComponents;

    /**
     * panelHelper is filled by getChatSettings on its first call; read the field directly only
     * after that.
     */
    public ChatInputSetting panelHelper;

    public ArrayList<PopupBuilder> triggerItems;

    /**
     * ignoreDraft starts false, so onLeaveChat saves drafts unless a caller sets it.
     */
    public boolean ignoreDraft = false;

    /**
     * onCreate calls setPanelHelper early with the lazily created settings, and the three layout
     * setters after inputComponents has been built.
     */
    public abstract void setInputContainer( LinearLayout layout );

    public abstract void setFrameContainer( FrameLayout layout );

    public abstract void setPanelLayout( KPSwitchPanelFrameLayout layout );

    public abstract void setPanelHelper( ChatInputSetting settings );

    public abstract void setPopupSettings( PopupBuilder builder );

    /**
     * Needs inputComponents to exist, since every trigger lookup and the PanelBinder call go
     * through it; onCreate calls it after the layout setters.
     */
    private void initTriggers()
    {
        // 监听键盘的显示状态
        KeyboardUtils.setKeyboardListener( this , getPanelRoot() , new KeyboardUtils.VisibilityListener()
        {
            @Override
            public void onVisibilityChanged( boolean keyboardVisible )
            {
                Log.d( TAG , String.format( "Keyboard is %s" , keyboardVisible ? "showing" : "hiding" ) );
                // Only the showing transition is handled; when the keyboard hides, this listener
                // does nothing.
                if( keyboardVisible )
                {
                    // 显示键盘
                    showKeyboard();
                    // Selection and record buttons are reset only when a panel root exists, but
                    // subclasses are told in both cases.
                    if( getPanelRoot() != null )
                    {
                        // 1.设置没有任何Trigger被选中
                        inputComponents.clearSelection();
                        // 2.清空所有的面板
                        if( getRecordPanel() != null )
                            getRecordPanel().resetButtons();
                    }

                    // 通知键盘已经展开了
                    onKeyboardShowing();
                }
            }
        } );

        ArrayList<PanelBinder.TriggerBinding> bindings = new ArrayList<>();

        // 各Trigger的动作编号：11112 工具面板，1111 表情面板，11113 加号面板，11114 自定义面板
        CIM_TriggerView toolsView = inputComponents.findTriggerView( 11112 );
        CIM_TriggerView expressionView = inputComponents.findTriggerView( 1111 );
        CIM_TriggerView plusView = inputComponents.findTriggerView( 11113 );

        // 判断聊天面板设置中是否有自定义的数据
        if( inputComponents.findTriggerView( 11114 ) == null )
            removeGalleryPanel(); // 没有自定义Trigger，移除相册面板

        // Each check removes a panel whose trigger is absent: 11113 gates the tools panel, 1111
        // the expression panel and 11112 the record panel, just as 11114 gates the gallery panel
        // above.
        if( plusView == null )
            removeToolsPanel();

        if( expressionView == null )
            removeExpressionPanel();

        if( toolsView == null )
            removeRecordPanel();

        //<editor-fold desc="开始绑定页面">

        // 设置所有的trigger
        ArrayList<PopupBuilder> popupBuilders = getChatSettings().getTextBuilder().getTriggers();
        // Triggers are walked in the order the settings list them, so the bindings array follows
        // that order; each builder's action code picks the panel its trigger view opens.
        for( int z = 0 ; z < popupBuilders.size() ; z++ )
        {
            PopupBuilder builder = popupBuilders.get( z );
            int action = builder.getAction();
            CIM_TriggerView triggerView = inputComponents.findTriggerView( action );

            // 得到对应的面板
            if( action == 11112 )
            {
                // 判断当前动作对应的面板是否存在
                if( getRecordPanel() != null )
                {
                    getRecordPanel().setChatUiKit( this );
                    bindings.add( new PanelBinder.TriggerBinding( getRecordPanel() , triggerView ) );
                }
            }
            else if( action == 1111 )
            {
                if( getExpressionPanel() != null )
                {
                    // initPresenters runs here each time initTriggers reaches the 1111 trigger,
                    // before the expression panel is bound.
                    getExpressionPanel().initPresenters();
                    bindings.add( new PanelBinder.TriggerBinding( getExpressionPanel() , triggerView ) );
                }
            }

            else if( action == 11113 )
            {
                if( getToolsPanel() != null )
                    bindings.add( new PanelBinder.TriggerBinding( getToolsPanel() , triggerView ) );
            }

            else if( action == 11114 )
            {
                if( getGalleryPanel() != null )
                    bindings.add( new PanelBinder.TriggerBinding( getGalleryPanel() , triggerView ) );
            }
            else
            {
                // 如果不使用面板
                if( !builder.usesPanelView() )
                    continue;

                // 如果找不到相应的组件
                if( triggerView == null )
                    continue;

                // 得到自定义面板跟输入框的绑定
                if( builder instanceof PanelPopupBuilder )
                {
                    // A custom panel view is both bound to its trigger and added as a child of the
                    // panel root; builders that are not PanelPopupBuilder add nothing even when
                    // usesPanelView is true.
                    View panelView = ( (PanelPopupBuilder) builder ).getPanelView();
                    bindings.add( new PanelBinder.TriggerBinding( panelView , triggerView ) );
                    getPanelRoot().addView( panelView );
                }
            }
        }

        // 开始绑定控件
        int size = bindings.size();
        // The list is copied into an array for PanelBinder.bind; clearing the list afterwards
        // leaves the array's references intact.
        PanelBinder.TriggerBinding[] bindingses = new PanelBinder.TriggerBinding[size];
        for( int i = 0 ; i < size ; i++ )
            bindingses[i] = bindings.get( i );

        // 清掉已经构建好的数据集合
        bindings.clear();

        PanelBinder.bind( getPanelRoot() , inputComponents.getInputEdit() , new PanelBinder.PanelListener()
        {
            @Override
            public void onFocusChanged( View view , boolean isFocus )
            {
                // Gaining focus only reopens the keyboard; losing it hides every panel and hands
                // focus straight back to the input field.
                if( isFocus )
                {
                    // 显示键盘
                    showKeyboard();
                }
                else
                {
                    // 1、将面板设置为隐藏
                    hidePanels();

                    // 2、将焦点切换回输入框
                    inputComponents.getInputEdit().requestFocus();

                    // 3.清空所有的面板
                    if( getRecordPanel() != null )
                        getRecordPanel().resetButtons();
                }
            }

            @Override
            public void onPanelTapped( View view )
            {
                // 点击面板时的回调
            }

            @Override
            public void onTriggerSelected( View view )
            {
                CIM_TriggerView expressionTrigger = inputComponents.findTriggerView( 1111 );
                // Any trigger other than the expression one, or every trigger when no 1111 view
                // exists, drops input focus, and the 11112 trigger also calls initToolsPanel; the
                // expression trigger instead notifies onPluginTriggerTapped and takes focus back
                // to the input. Both paths end with the tapped trigger selected.
                if( expressionTrigger == null || view.getId() != expressionTrigger.getId() )
                {
                    // 1、选择了Trigger后，取消输入框获取焦点
                    inputComponents.getInputEdit().clearFocus();

                    // 2.选中的是工具面板的Trigger时初始化工具面板
                    CIM_TriggerView toolsTrigger = inputComponents.findTriggerView( 11112 );
                    if( toolsTrigger != null && view.getId() == toolsTrigger.getId() )
                        initToolsPanel();
                }
                else
                {
                    // 1.通知子类
                    onPluginTriggerTapped();

                    // 2.给输入栏输入抢夺焦点
                    inputComponents.getInputEdit().requestFocus();

                    // 3.选中该Trigger
                    inputComponents.selectTrigger( (CIM_TriggerView) view );
                }

                // 选中对应的Trigger
                inputComponents.selectTrigger( (CIM_TriggerView) view );
            }
        } , bindingses );

        //</editor-fold>
    }

    /**
     * 弹出键盘：输入框获取焦点，面板让位给键盘
     */
    public void showKeyboard()
    {
        KPSwitchConflictUtil.showKeyboard( getPanelRoot() , inputComponents.getInputEdit() );
    }

    /**
     * Called from onTriggerSelected each time the 11112 trigger is tapped, before the trigger is
     * selected; empty here.
     */
    public void initToolsPanel()
    {
        // 在子类中实现，该用哪个面板用于显示
    }

    /**
     * Called when the 1111 trigger is tapped, before the input field regains focus.
     */
    public void onPluginTriggerTapped()
    {
        // 方便在子类完成重写
    }

    /**
     * Called after the keyboard listener has cleared trigger selection and record buttons.
     */
    public void onKeyboardShowing()
    {
        // 方便在子类完成重写
    }

    /**
     * Both container getters read inputComponents, so they work only after onCreate has created
     * it; an earlier call dereferences a null field.
     */
    public FrameLayout getFrameContainer()
    {
        return inputComponents.getAboveLayout();
    }

    public LinearLayout getLinearContainer()
    {
        return inputComponents.getInputBarLayout();
    }

    public void onLeaveChat()
    {
        // Nothing is saved when drafts are disabled or ignoreDraft is set; otherwise the
        // conversation is saved with a fresh draft time, holding either the non-blank text or an
        // empty draft that replaces an older one.
        if( !ignoreDraft && getConversationProvider().isDraftEnabled() )
        {
            String draft = inputComponents.getInputEdit().getText().toString();
            if( !CommonUtils.isBlank( draft ) )
            {
                getConversation().setDraft( draft );
                getConversation().setDraftCreateTime( System.currentTimeMillis() );
                getConversation().save();
            }
            else
            {
                getConversation().setDraft( "" );
                getConversation().setDraftCreateTime( System.currentTimeMillis() );
                getConversation().save();
            }
        }

    }

    public InputBar getInputComponents()
    {
        return inputComponents;
    }

    public boolean isIgnoreDraft()
    {
        return ignoreDraft;
    }

    public void setIgnoreDraft( boolean ignoreDraft )
    {
        this.ignoreDraft = ignoreDraft;
    }

    @Override
    public void onInputExpressionDeleteClicked( View view )
    {
        // Delete taps from the expression panel are handed to the input bar.
        inputComponents.onDeleteClick( view );
    }

    @Override
    public void onInputExpressionClicked( InputItem item )
    {
        inputComponents.addInputListener( item );
    }

    @Override
    public void clearItems()
    {
        // 隐藏加号Trigger上的小红点
        CIM_TriggerView plusTrigger = inputComponents.findTriggerView( 11113 );
        // The plus trigger may be absent; when present, its badge is hidden.
        if( plusTrigger != null )
            plusTrigger.hideBadge();
    }

    @Override
    public void hidePanels()
    {
        // Does nothing without a panel root; otherwise it does the same cleanup as the keyboard
        // listener, after closing the panels.
        if( getPanelRoot() != null )
        {
            PanelBinder.hidePanel( getPanelRoot() );
            inputComponents.clearSelection();
            if( getRecordPanel() != null )
                getRecordPanel().resetButtons();
        }
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // A conversation that fails to load finishes the activity before any layout is set, and no
        // later step of onCreate runs.
        if( !loadConversation() )
        {
            finish();
            return;
        }

        // 让当前会话跟模板互相绑定
        getConversation().bindChatTemplate( this );

        // 初始化键盘组件面板
        setPanelHelper( getChatSettings() );

        // 设置状态栏样式
        setTranslucentStatus( true );

        // 设置布局
        setContentView( R.layout.cim_chat_template_qq );

        fitSystemWindows( true );

        // 加载控件
        initViews();

        // 处理Input的初始化
        inputComponents = new InputBar( this );

        // 判断是否开启草稿功能
        if( getConversationProvider().isDraftEnabled() )
        {
            // 1.得到草稿，如果存在草稿，则显示草稿
            String draft = getConversation().getDraft();
            // A blank draft leaves the input empty; a non-blank one is shown with the cursor at
            // its end, e.g. a 5-character draft puts the cursor at 5.
            if( !CommonUtils.isBlank( draft ) )
            {
                inputComponents.getInputEdit().setText( draft );
                inputComponents.getInputEdit().setSelection( inputComponents.getInputEdit().getText().length() );
            }
        }

        // Order matters: getFrameContainer and getLinearContainer read inputComponents, so these
        // calls must follow its creation, and initTriggers comes after the subclass setters.
        setFrameContainer( getFrameContainer() );

        setInputContainer( getLinearContainer() );

        setPanelLayout( getPanelRoot() );

        initTriggers();

        // 显示键盘
        showKeyboard();

        requestPermissions();

        // A request code of -1 means no custom transition; any other value is the enter animation,
        // with getFlags() as the exit animation.
        if( panelHelper.getRequestCode() != -1 )
            overridePendingTransition( panelHelper.getRequestCode() , panelHelper.getFlags() );
    }

    @Override
    public ChatInputSetting getChatSettings()
    {
        // The settings are created on first use and then reused, so the setPanelHelper call in
        // onCreate and the later panelHelper.getRequestCode() see the same instance.
        if( panelHelper == null )
            panelHelper = new ChatInputSetting( this );

        return panelHelper;
    }

    @Override
    public void setPanelSettings( ChatItemStyle itemStyle )
    {
        // 空实现，由子类按需重写
    }
}
