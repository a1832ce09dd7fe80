/*
 * Base Activity for a comment screen where an input box and several sub-panels take turns with the
 * soft keyboard. onCreate inflates a fixed layout and asks the subclass for the input container,
 * its sub-panels and the shade. It adds each enabled sub-panel, hidden, to the panel container and
 * pairs each panel view with its trigger view, then wires keyboard and panel switching through
 * KeyboardUtil and PanelSwitchUtils. Subclasses supply views and react through the abstract
 * callbacks, and getInputEditText must return a view by the end of onCreate or an exception is
 * thrown.
 */
package syvelio.app.base.template.comment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import syvelio.app.base.template.panel.SubPanel;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import shared.ui.effect.keyboard.util.PanelSwitchUtils;

import syvelio.app.base.R;
import syvelio.app.base.template.universal.ABUniversalActivity;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchRootLinearLayout;
import syvelio.mage.exceptions.MageRuntimeException;

import java.util.ArrayList;

public abstract class ABTCommentPanelActivity extends ABUniversalActivity
{

    // 根布局
    public KPSwitchRootLinearLayout rootLayout;
    // 面板布局容器
    public KPSwitchPanelFrameLayout panelLayout;
    // 输入视图容器
    public FrameLayout inputLayout;
    // 点击菜单面板后，遮盖在头上的白纱layout
    public FrameLayout panelShade;

    // 所有的子菜单的View集合
    public ArrayList<SubPanel> subPanels;

    // 用于一键式激活面板和键盘切换的listener
    public PanelSwitchUtils.SwitchClickListener panelListener;

    // 子面板与其触发视图的映射集合
    public PanelSwitchUtils.SubPanelAndTrigger[] panelViews = null;

    /**
     * 获取键盘切换面板的集合对象
     */
    public static PanelSwitchUtils.SubPanelAndTrigger[] getPanelViews(ABTCommentPanelActivity Ts)
    {
        // Returns null until onCreate has built the array; after that it is never null.
        return Ts.panelViews;
    }

    /**
     * 获取键盘切换面板的监听对象
     */
    public static PanelSwitchUtils.SwitchClickListener getPanelListener(ABTCommentPanelActivity Ts)
    {
        return Ts.panelListener;
    }

    /**
     * 键盘弹起或收起时调用
     */
    public abstract void onPanelToggled(boolean isShow);

    // 当输入框准备好的时候，会调用这个方法
    public abstract void onInputLayoutReady(FrameLayout inputLayout);

    // 当遮罩层准备好的时候，会调用这个方法
    public abstract void onShadeReady(FrameLayout shadeLayout);

    // 构建子面板
    public abstract ArrayList<SubPanel> createSubPanelItems();

    // 切换回输入框时，是否让输入框重新获得焦点
    public abstract boolean shouldRequestFocus();

    // 获取评论面板的输入框，让键盘和面板能够正常切换
    public abstract EditText getInputEditText();

    // 切换监听回调参数为 true 时，输入框清除焦点后调用
    public abstract void onInputFocused();

    // 切换监听回调参数为 false 时调用
    public abstract void onInputBlurred();

    /**
     * 当键盘面板激活后，子面板呈现时的动作
     */
    public abstract void onSubPanelShow(View subPanelView);

    /**
     * 当键盘面板激活后，子面板隐藏时的动作
     *
     */
    public abstract void onSubPanelHide(View subPanelView);

    /**
     * @param but 是否适用
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void applyFitsSystemWindows(boolean but)
    {
        // Both window helpers do nothing when passed false; onCreate always passes true.
        if (but)
        {
            // Making the root apply system window insets keeps content from being drawn under the
            // translucent status bar that onCreate turns on first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                rootLayout.setFitsSystemWindows(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applyTranslucentStatus(boolean but)
    {
        if (but)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                Window window = getWindow();
                // FLAG_TRANSLUCENT_STATUS lets the window draw behind the status bar, which is why
                // fitsSystemWindows is set on the root.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * 初始化键盘面板切换设置
     */
    public void setupPanel()
    {
        PanelSwitchUtils.attachPanel(panelLayout);
    }

    /**
     * 将键盘切换面板切换与操作关联起来
     */
    public void bindPanelListeners()
    {
        // The listener must exist before the attach calls below, because both the keyboard
        // callback and PanelSwitchUtils.attach use panelListener.
        panelListener = new PanelSwitchUtils.SwitchClickListener()
        {
            @Override
            public void onClickSwitch(View view, boolean hasFocus)
            {
                // When the callback reports true, focus is removed from the input before
                // onInputFocused runs; when false, focus returns only if shouldRequestFocus allows
                // it, and onInputBlurred runs either way.
                if (hasFocus)
                {
                    // getInputEditText is called on every switch rather than cached, so it should
                    // keep returning the view passed to attach.
                    getInputEditText().clearFocus();
                    onInputFocused();
                }
                else
                {
                    if (shouldRequestFocus())
                        getInputEditText().requestFocus();

                    onInputBlurred();
                }
            }

            @Override
            public void onPanelShow(View view)
            {
                onSubPanelShow(view);
            }

            @Override
            public void onPanelHide(View view)
            {
                onSubPanelHide(view);
            }

        };

        // Sub-panels are bound again on every keyboard show, using the panelViews and
        // panelListener current at that moment.
        KeyboardUtil.attach(
                this,
                panelLayout,
                new KeyboardUtil.OnKeyboardShowingListener()
                {
                    @Override
                    public void onKeyboardShowing(boolean isPopup)
                    {
                        // 键盘弹起时，为所有子面板绑定切换监听
                        if (isPopup)
                            PanelSwitchUtils.bindSubPanels(panelViews, panelListener);

                        // 键盘激活监听
                        onPanelToggled(isPopup);
                    }
                });
        // 注册输入框与子面板的切换监听
        PanelSwitchUtils.attach(panelLayout, getInputEditText(), panelListener, panelViews);
    }

    /**
     * 默认初始化面板布局和键盘切换动作
     */
    @Override
    public void onCreate(@Nullable Bundle saveInstanceState)
    {
        // super.onCreate runs first so the base Activity is set up before the window flag and the
        // content view.
        super.onCreate(saveInstanceState);
        // 初始化Activity的透明状态栏
        applyTranslucentStatus(true);
        // 步骤一：初始化 ContentView
        setContentView(R.layout.abt_comment_panel);
        // These lookups rely on the ids in abt_comment_panel; a missing id yields null and fails
        // later on first use.
        rootLayout = findViewById(R.id.panel_root_container);
        panelLayout = findViewById(R.id.panel_layout_container);
        panelShade = findViewById(R.id.panel_shade);
        inputLayout = findViewById(R.id.input_layout_container);

        // 将输入框布局容器抛出去
        onInputLayoutReady(inputLayout);

        // 获取所有子面板对象
        ArrayList<SubPanel> panels = createSubPanelItems();
        // 将可用的子面板加入子面板集合中进行管理
        subPanels = new ArrayList<>();
        // A null or empty list leaves subPanels empty, and the else branch below then sets
        // panelViews to an empty array.
        if (panels != null && panels.size() > 0)
        {
            for (int i = 0; i < panels.size(); i++)
            {
                SubPanel panel = panels.get(i);
                // Disabled panels are neither added to the layout nor mapped to a trigger.
                if (panel.isEnabled())
                {
                    subPanels.add(panels.get(i));
                    panelLayout.addView(panels.get(i).getPanelView());
                    // Panels start GONE so none shows until its trigger is used.
                    panels.get(i).getPanelView().setVisibility(View.GONE); // 默认将所有面板隐藏起来
                }
            }
        }

        // 为所有子面板进行映射添加
        if (subPanels != null && subPanels.size() > 0)
        {
            // Index i follows the order of enabled panels: for A enabled, B disabled and C
            // enabled, subPanels is [A, C] and panelViews has two entries.
            this.panelViews = new PanelSwitchUtils.SubPanelAndTrigger[subPanels.size()];
            for (int i = 0; i < subPanels.size(); i++)
            {
                SubPanel itemPanel = subPanels.get(i);
                PanelSwitchUtils.SubPanelAndTrigger panelViewMapping = new PanelSwitchUtils.SubPanelAndTrigger(
                        itemPanel.getPanelView(),
                        itemPanel.getTriggerView());
                this.panelViews[i] = panelViewMapping;
            }
        }
        else
        {
            // An empty array rather than null, so the binding calls always receive an array.
            this.panelViews = new PanelSwitchUtils.SubPanelAndTrigger[0];
        }

        // 将透明遮罩层抛出去
        onShadeReady(panelShade);

        // 框架兼容
        applyFitsSystemWindows(true);

        // The check runs after onInputLayoutReady and createSubPanelItems, so a subclass may
        // create its EditText in those callbacks; it throws before any listener is bound.
        if (getInputEditText() == null)
        {
            throw new MageRuntimeException("该模版只适用于EditText在该Activity中的情况，如果你的EditText在另外一个Activity中，请使用");
        }

        // This must follow the panelViews setup because attach receives that array.
        bindPanelListeners();

        setStatusBarMode(0);
    }

}
