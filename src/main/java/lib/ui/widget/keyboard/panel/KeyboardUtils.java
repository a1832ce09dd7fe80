/*
 * Reports keyboard visibility for an activity and its panel layout by wrapping
 * PanelSwitchHelper.attachKeyboard and relaying each showing flag to a VisibilityListener.
 */
package lib.ui.widget.keyboard.panel;

import android.app.Activity;
import android.view.View;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import syvelio.app.effect.kpswitch.util.PanelSwitchHelper;

/**
 * Keyboard show/hide listener (thin wrapper over JKeyboardPanelSwitch, see PanelSwitchHelper).
 */
public class KeyboardUtils {

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isShowing);
    }

    /**
     * Nothing is stored here; the helper holds the callback, and a null listener throws
     * NullPointerException only when the keyboard first changes.
     */
    public static void setKeyboardListener(Activity activity, View panelLayout, final VisibilityListener listener) {
        PanelSwitchHelper.attachKeyboard(activity, panelLayout, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                listener.onVisibilityChanged(isShowing);
            }
        });
    }
}
