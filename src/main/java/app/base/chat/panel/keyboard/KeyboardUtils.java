package app.base.chat.panel.keyboard;

import android.app.Activity;
import android.view.View;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import syvelio.app.effect.kpswitch.util.PanelSwitchHelper;

/**
 * Keyboard show/hide listener (thin wrapper over JKeyboardPanelSwitch, see PanelSwitchHelper).
 */
public class KeyboardUtils {

    public interface KeyboardListener {
        void onKeyboardShowing(boolean isShowing);
    }

    public static void attach(Activity activity, View panelLayout, final KeyboardListener listener) {
        PanelSwitchHelper.attachKeyboard(activity, panelLayout, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                listener.onKeyboardShowing(isShowing);
            }
        });
    }
}
