/*
 * Turns the library's keyboard-showing callback into KeyboardStateListener calls by way of
 * PanelSwitchHelper.attachKeyboard. That method casts panelLayout to IPanelHeightTarget, so the
 * view passed must implement that interface.
 */
package syvelio.app.effect.kpswitch.util;

import android.app.Activity;
import android.view.View;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

/**
 * Keyboard show/hide listener of the KPS templates (thin wrapper, see PanelSwitchHelper).
 */
public class KeyboardUtils {

    public interface KeyboardStateListener {
        void onKeyboardStateChanged(boolean isPopup);
    }

    public static void attach(Activity activity, View panelLayout, final KeyboardStateListener listener) {
        PanelSwitchHelper.attachKeyboard(activity, panelLayout, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                listener.onKeyboardStateChanged(isShowing);
            }
        });
    }
}
