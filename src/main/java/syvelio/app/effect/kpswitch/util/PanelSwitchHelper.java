package syvelio.app.effect.kpswitch.util;

import android.app.Activity;
import android.view.View;

import cn.dreamtobe.kpswitch.IPanelHeightTarget;
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;

/**
 * The one place the renamed keyboard/panel wrappers (KeyboardUtils, PanelBinder, PanelUtils,
 * PanelSwitchUtils, ...) reach JKeyboardPanelSwitch: a trigger click switches between the keyboard
 * and its sub panel, then the callback hears the switch and which sub panels are shown or hidden.
 */
public class PanelSwitchHelper {

    public interface Callback {
        /** toPanel: the panel replaced the keyboard (true) or the keyboard came back (false). */
        void onSwitch(View trigger, boolean toPanel);

        void onSubPanelShown(View panel, View trigger);

        void onSubPanelHidden(View panel, View trigger);
    }

    public static void attachKeyboard(Activity activity, View panelLayout, KeyboardUtil.OnKeyboardShowingListener listener) {
        KeyboardUtil.attach(activity, (IPanelHeightTarget) panelLayout, listener);
    }

    /**
     * panels[i] is opened by triggers[i].
     */
    public static void attach(View panelLayout, View focusView, final Callback callback, final View[] panels, final View[] triggers) {
        KPSwitchConflictUtil.SubPanelAndTrigger[] pairs = new KPSwitchConflictUtil.SubPanelAndTrigger[panels.length];
        for (int i = 0; i < panels.length; i++) {
            pairs[i] = new KPSwitchConflictUtil.SubPanelAndTrigger(panels[i], triggers[i]);
        }
        KPSwitchConflictUtil.attach(panelLayout, focusView, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(View v, boolean switchToPanel) {
                if (callback == null) {
                    return;
                }
                callback.onSwitch(v, switchToPanel);
                for (int i = 0; i < panels.length; i++) {
                    if (switchToPanel && panels[i].getVisibility() == View.VISIBLE) {
                        callback.onSubPanelShown(panels[i], triggers[i]);
                    } else {
                        callback.onSubPanelHidden(panels[i], triggers[i]);
                    }
                }
            }
        }, pairs);
    }

    /**
     * The keyboard came up: every sub panel counts as hidden.
     */
    public static void keyboardShowing(View[] panels, View[] triggers, Callback callback) {
        if (callback == null) {
            return;
        }
        for (int i = 0; i < panels.length; i++) {
            callback.onSubPanelHidden(panels[i], triggers[i]);
        }
    }

    public static void showPanel(View panelLayout) {
        KPSwitchConflictUtil.showPanel(panelLayout);
    }

    public static void hidePanelAndKeyboard(View panelLayout) {
        KPSwitchConflictUtil.hidePanelAndKeyboard(panelLayout);
    }

    /**
     * Gives the panel the height the keyboard last had.
     */
    public static void fitPanelToKeyboard(View panelLayout) {
        if (panelLayout.getLayoutParams() != null) {
            panelLayout.getLayoutParams().height = KeyboardUtil.getValidPanelHeight(panelLayout.getContext());
            panelLayout.requestLayout();
        }
    }
}
