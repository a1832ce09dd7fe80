/*
 * Adapts PanelSwitchHelper's keyboard showing callback for an activity and panel layout to the
 * chat kit's KeyboardListener, passing the showing flag through unchanged.
 */
package kit.chat.core.ui.keyboard.util;

import android.app.Activity;
import android.view.View;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import syvelio.app.effect.kpswitch.util.PanelSwitchHelper;

/**
 * Keyboard show/hide listener of the chat kit (thin wrapper over JKeyboardPanelSwitch, see
 * PanelSwitchHelper).
 */
public class KeyboardHelper {

    public interface KeyboardListener {
        void onKeyboardChanged(boolean show);
    }

    /**
     * The listener is only captured here and called later; passing null fails with
     * NullPointerException on the first keyboard change, not at bind time.
     */
    public static void bind(Activity activity, View panelLayout, final KeyboardListener listener) {
        PanelSwitchHelper.attachKeyboard(activity, panelLayout, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                listener.onKeyboardChanged(isShowing);
            }
        });
    }
}
