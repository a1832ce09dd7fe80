/*
 * Activity template that adds a bottom input bar and switchable custom panels to the
 * title-and-content layout, and coordinates them with the soft keyboard. onCreate builds the
 * views, collects the enabled sub-panels into panelLayout, wraps each one with its trigger view
 * and requires at least one EditText. It then calls setupPanel, which attaches a keyboard-state
 * listener and a switch helper. The single-input or multi-input helper is chosen by how many
 * EditTexts getEditTextList returned, and resetPanelLayout and showPanel repeat the same choice.
 * The panel listener writes panelShowing, and the keyboard-close branch reads it so that a visible
 * custom panel is not reset.
 */
package syvelio.app.base.template.common;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import syvelio.app.base.R;
import syvelio.app.base.template.panel.SubPanel;
import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.app.effect.kpswitch.util.KeyboardUtils;
import syvelio.app.effect.kpswitch.util.MultiInputPanelSwitchUtil;
import syvelio.app.effect.kpswitch.util.SingleInputPanelSwitchUtil;
import syvelio.app.effect.kpswitch.util.SingleInputPanelSwitchUtil.PanelSwitchListener;
import syvelio.app.effect.kpswitch.util.SingleInputPanelSwitchUtil.SubPanelWrapper;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchRootLinearLayout;
import syvelio.mage.exceptions.MageRuntimeException;

import java.util.ArrayList;

public abstract class ABTTitleContentKPSActivity extends ABUniversalActivity {

    public FrameLayout pageTitle;
    public FrameLayout pageContainer;

    // 键盘相关

    public KPSwitchRootLinearLayout kpSwitchRoot;
    /**
     * Hosts the view of every enabled sub-panel; the switch utilities show and hide this frame.
     */
    public KPSwitchPanelFrameLayout panelLayout;
    public FrameLayout inputContainer;
    public ArrayList<SubPanel> subPanels;
    /**
     * Shown when the soft keyboard opens and hidden again on reset, in both cases only if
     * isCommentParentVisible returns false; when it returns true, its visibility is left as the
     * layout set it.
     */
    public LinearLayout commentParent;
    /**
     * Null until onCreate. Afterwards slot i wraps the view and trigger view of subPanels.get(i),
     * and the array has length zero when no panel is enabled.
     */
    public SubPanelWrapper[] panelWrappers = null;
    /**
     * True while a custom panel has focus, as reported by the panel listener or set through
     * setPanelShowing; read when the keyboard closes to decide whether to reset.
     */
    public boolean panelShowing = false;

    /**
     * Created in setupPanel before the keyboard listener and the attach call that both use it.
     */
    public PanelSwitchListener panelListener;
    public ArrayList<EditText> editTexts;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置沉浸状态栏
        setTranslucentStatus(true);

        // 初始化内容布局
        setContentView(R.layout.abt_kps_title_content);

        // 初始化视图
        pageTitle = (FrameLayout) findViewById(R.id.abt_page_title);
        pageContainer = (FrameLayout) findViewById(R.id.abt_page_container);
        commentParent = (LinearLayout) findViewById(R.id.abt_comment_parent);

        // 初始化标题
        initTitle(pageTitle);

        // 初始化内容布局
        initContent(pageContainer);

        // 初始化键盘相关
        kpSwitchRoot = (KPSwitchRootLinearLayout) findViewById(R.id.panel_root_container);
        // These views are looked up only after initTitle and initContent, so those hooks still see
        // kpSwitchRoot, panelLayout and inputContainer as null.
        panelLayout = (KPSwitchPanelFrameLayout) findViewById(R.id.panel_layout_container);
        inputContainer = (FrameLayout) findViewById(R.id.input_layout_container);

        // 初始化输入区域
        initInputContainer(inputContainer);

        // 初始化自定义键盘
        ArrayList<SubPanel> panels = getSubPanels();
        // A fresh list, so subPanels is not null after this line even when getSubPanels returns
        // null.
        subPanels = new ArrayList<>();
        // A null or empty list gives no panels. Only panels whose isEnabled() is true are kept,
        // added to panelLayout and hidden. subPanels and panelWrappers share the same indices.
        if (panels != null && panels.size() > 0) {
            for (int i = 0; i < panels.size(); i++) {
                // 符合条件时才把这个键盘加进来
                if (panels.get(i).isEnabled()) {
                    // The SubPanel's own view is added to panelLayout; a view that already has a
                    // parent would make addView throw.
                    subPanels.add(panels.get(i));
                    // 把自定义键盘添加进根视图
                    panelLayout.addView(panels.get(i).getPanelView());
                    // 默认隐藏这个自定义键盘
                    panels.get(i).getPanelView().setVisibility(View.GONE);
                }
            }
        }

        // 绑定自定义键盘点击事件到软键盘事件的包装器
        if (subPanels != null && subPanels.size() > 0) {
            // Example: with three panels where the second is disabled, subPanels has two entries
            // and this array has length two, with slot 1 holding the third panel's view and
            // trigger.
            panelWrappers = new SubPanelWrapper[subPanels.size()];
            for (int i = 0; i < subPanels.size(); i++) {
                // 解析键盘包装器
                SubPanel mySubPanel = subPanels.get(i);
                SubPanelWrapper myPanelWrapper =
                        new SubPanelWrapper(mySubPanel.getPanelView(), mySubPanel.getTriggerView());
                // 添加到帮助器数组中
                panelWrappers[i] = myPanelWrapper;
            }
        } else {
            // 没有子键盘时初始化一个空数组，防止调用时出现NullPointerException
            panelWrappers = new SubPanelWrapper[0];
        }

        // 应用系统窗口适配属性
        applyFitsSystemWindows(true);

        // 获取编辑框列表
        editTexts = getEditTextList();

        // 如果get方法没有实例化，那么报错
        if (editTexts == null || editTexts.size() == 0) {
            // Thrown for a null or empty list, so from here on editTexts.size() is at least 1 and
            // every single-or-multi choice below takes one of its two branches.
            throw new MageRuntimeException("该模版只适用于EditText在该Activity中的情况，如果你的EditText在另外一个Activity中，请使用");
        }

        // 初始化键盘
        setupPanel();

        setStatusBarColor(0);

    }

    /**
     * 初始化底部评论栏
     */
    public abstract void initInputContainer(FrameLayout pageContainer);

    /**
     * 是否显示评论栏
     */
    public abstract boolean isCommentParentVisible();


    /**
     * Must run after editTexts, panelWrappers and panelLayout are set, because both listeners and
     * the attach call read them; onCreate calls it once, at its end.
     */
    public void setupPanel() {

        // 设置面板布局交互时的回调监听器
        panelListener = new PanelSwitchListener() {
            @Override
            public void onSwitch(View v, boolean hasFocus) {
                // Stored before the callbacks run, so onPanelShown, onPanelHidden and the keyboard
                // listener all see the new state.
                panelShowing = hasFocus;
                // A true hasFocus means a custom panel took over. Focus is cleared or restored
                // here only when there is exactly one EditText; with several, this listener leaves
                // focus alone.
                if (hasFocus) {
                    // 清掉输入框的焦点
                    if (editTexts.size() == 1) {
                        editTexts.get(0).clearFocus();
                    }
                    onPanelShown();
                } else {
                    // 重新获得该焦点
                    if (shouldRequestEditFocus()) {
                        if (editTexts.size() == 1) {
                            editTexts.get(0).requestFocus();
                        }
                    }
                    // 隐藏自定义键盘回调
                    onPanelHidden();
                }
            }

            @Override
            public void onSubPanelShown(View v) {
                // 子键盘显示时的回调
                onSubPanelShow(v);
            }

            @Override
            public void onSubPanelHidden(View v) {
                // 子键盘隐藏时的回调
                onSubPanelHide(v);
            }
        };


        // 监听软键盘状态
        KeyboardUtils.attach(this, panelLayout,
                new KeyboardUtils.KeyboardStateListener() {
                    @Override
                    public void onKeyboardStateChanged(boolean isPopup) {
                        // When the keyboard opens, the comment bar is forced visible unless the
                        // subclass keeps it visible anyway, and the helper that matches the
                        // EditText count is notified with the wrappers.
                        if (isPopup) {
                            if (!isCommentParentVisible()) {
                                commentParent.setVisibility(View.VISIBLE);
                            }
                            if (editTexts.size() == 1) {
                                SingleInputPanelSwitchUtil.onKeyboardShowing(panelWrappers, panelListener);
                            } else if (editTexts.size() > 1) {
                                MultiInputPanelSwitchUtil.onKeyboardShowing(panelWrappers, panelListener);
                            }
                        } else {
                            // If the keyboard closed because a custom panel replaced it,
                            // panelShowing is true and the layout is kept; only a plain close
                            // resets the panel and the comment bar.
                            if (!panelShowing) {
                                resetPanelLayout();
                            }
                        }

                        // 抛到子类去
                        onSoftKeyboardChanged(isPopup);

                    }
                });

        // 设置键盘到根布局，并为输入控件安装键盘处理逻辑

        if (editTexts.size() == 1) {
            // Only the first EditText is passed, in the multi-input case as well.
            SingleInputPanelSwitchUtil.attach(panelLayout, editTexts.get(0), panelListener, panelWrappers);
        } else if (editTexts.size() > 1) {
            MultiInputPanelSwitchUtil.attach(panelLayout, editTexts.get(0), panelListener, panelWrappers);
        }
    }


    /**
     * 重新设置
     */
    public void resetPanelLayout() {
        // 隐藏面板
        if (editTexts.size() == 1) {
            // Hides both the panel and the keyboard; editTexts must already be set, so this only
            // works after onCreate has passed its check.
            SingleInputPanelSwitchUtil.hidePanelAndKeyboard(panelLayout);
        } else if (editTexts.size() > 1) {
            MultiInputPanelSwitchUtil.hidePanelAndKeyboard(panelLayout);
        }

        // 隐藏评论栏
        if (!isCommentParentVisible()) {
            // Mirrors the keyboard-open branch: the bar is hidden only if isCommentParentVisible
            // is false.
            commentParent.setVisibility(View.GONE);
        }
    }


    public FrameLayout getPageContainer() {
        return pageContainer;
    }

    public FrameLayout getPageTitle() {
        return pageTitle;
    }

    /**
     * 初始化内容布局
     */
    public abstract void initContent(FrameLayout pageContainer);

    /**
     * 初始化标题
     */
    public abstract void initTitle(FrameLayout pageTitle);

    /**
     * EditText列表
     *
     * @return EditText列表
     */
    public abstract ArrayList<EditText> getEditTextList();

    /**
     * 获取子键盘列表
     */
    public abstract ArrayList<SubPanel> getSubPanels();

    /**
     * 子键盘显示时回调
     *
     * @param v 子键盘
     */
    public abstract void onSubPanelShow(View v);

    /**
     * 子键盘隐藏时回调
     *
     * @param v 子键盘
     */
    public abstract void onSubPanelHide(View v);

    /**
     * 是否需在子键盘隐藏时获取焦点
     *
     * @return true 获取焦点，否则不获得焦点
     */
    public abstract boolean shouldRequestEditFocus();

    /**
     * 当自定义键盘被打开时的回调
     */
    public abstract void onPanelShown();

    /**
     * 当自定义键盘隐藏时的回调
     */
    public abstract void onPanelHidden();

    /**
     * 软键盘状态改变
     *
     * @param softKeyboardShown
     */
    public abstract void onSoftKeyboardChanged(boolean softKeyboardShown);

    /**
     * 打开面板布局
     */
    public void showPanel(View view) {
        // Opens panelLayout first; a non-null view is then clicked in code, which runs whatever
        // click listener it carries.
        if (editTexts.size() == 1) {
            SingleInputPanelSwitchUtil.showPanel(panelLayout);
        } else if (editTexts.size() > 1) {
            MultiInputPanelSwitchUtil.showPanel(panelLayout);
        }
        if (view != null) {
            view.performClick();
        }
    }

    /**
     * 直接打开面板
     */
    public void openPanel() {
        // Passes null, so panelLayout is only opened and no view is clicked.
        showPanel(null);
    }


    /**
     * 如果当前版本不低于19，那么就设置状态栏透明
     *
     * @param on
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // Does nothing below API 19; the only call, at the start of onCreate, passes true.
        if (on && Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 让根布局适配系统窗口，不延伸进状态栏
     *
     * @param on
     */
    @TargetApi(14)
    private void applyFitsSystemWindows(boolean on) {
        if (on && Build.VERSION.SDK_INT >= 14) {
            // Lets kpSwitchRoot apply the system window insets, so its content stays clear of the
            // translucent status bar set earlier.
            kpSwitchRoot.setFitsSystemWindows(true);
        }
    }

    /**
     * Static accessors over the public fields; setPanelShowing returns the value it stored, so it
     * can be used inline in a condition.
     */
    public static boolean setPanelShowing(ABTTitleContentKPSActivity activity, boolean isPanelShowing) {
        activity.panelShowing = isPanelShowing;
        return isPanelShowing;
    }

    public static boolean isPanelShowing(ABTTitleContentKPSActivity activity) {
        return activity.panelShowing;
    }

    /**
     * Returns a raw ArrayList holding the EditTexts from getEditTextList, or null before onCreate
     * has set it.
     */
    public static ArrayList getEditTexts(ABTTitleContentKPSActivity activity) {
        return activity.editTexts;
    }

    public static LinearLayout getCommentParent(ABTTitleContentKPSActivity activity) {
        return activity.commentParent;
    }

    public static SubPanelWrapper[] getPanelWrappers(ABTTitleContentKPSActivity activity) {
        return activity.panelWrappers;
    }

    public static PanelSwitchListener getPanelListener(ABTTitleContentKPSActivity activity) {
        return activity.panelListener;
    }
}
