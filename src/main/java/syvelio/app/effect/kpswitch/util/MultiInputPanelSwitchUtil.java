package syvelio.app.effect.kpswitch.util;

import android.view.View;

import syvelio.app.effect.kpswitch.util.SingleInputPanelSwitchUtil.PanelSwitchListener;
import syvelio.app.effect.kpswitch.util.SingleInputPanelSwitchUtil.SubPanelWrapper;

/**
 * Keyboard/panel switching for a page with several inputs; the focus view given is the one the
 * keyboard returns to (thin wrapper, see PanelSwitchHelper).
 */
public class MultiInputPanelSwitchUtil {

    public static void attach(View panelLayout, View focusView, PanelSwitchListener listener, SubPanelWrapper... wrappers) {
        SingleInputPanelSwitchUtil.attach(panelLayout, focusView, listener, wrappers);
    }

    public static void onKeyboardShowing(SubPanelWrapper[] wrappers, PanelSwitchListener listener) {
        SingleInputPanelSwitchUtil.onKeyboardShowing(wrappers, listener);
    }

    public static void showPanel(View panelLayout) {
        PanelSwitchHelper.showPanel(panelLayout);
    }

    public static void hidePanelAndKeyboard(View panelLayout) {
        PanelSwitchHelper.hidePanelAndKeyboard(panelLayout);
    }
}
