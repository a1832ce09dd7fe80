/*
 * Wires one input view, and the panels that can replace its keyboard, into PanelSwitchHelper, then
 * relays the helper's switch events to a FocusListener. bindInput splits the PanelBinding pairs
 * into two parallel arrays, so panels()[i] and triggers()[i] always come from the same pair. It
 * also adapts the listener through callback. hide closes whatever panel or keyboard is open under
 * the same panelLayout that was attached.
 */
package app.base.chat.panel.keyboard;

import android.view.View;

import syvelio.app.effect.kpswitch.util.PanelSwitchHelper;

/**
 * Keyboard/panel switching for an input and its triggers (thin wrapper over JKeyboardPanelSwitch,
 * see PanelSwitchHelper).
 */
public class PanelUtils {

    /**
     * Receives the events relayed from PanelSwitchHelper.Callback; passing a null listener
     * attaches no callback at all.
     */
    public interface FocusListener {
        void onFocusChanged(View view, boolean hasFocus);

        void onFocusGained(View view);

        void onFocusLost(View view);
    }

    /**
     * panelView is opened by triggerView.
     */
    public static class PanelBinding {
        public final View panelView;
        public final View triggerView;

        public PanelBinding(View panelView, View triggerView) {
            this.panelView = panelView;
            this.triggerView = triggerView;
        }
    }

    /**
     * With no pairs, both arrays are empty, so only the focus view and the keyboard are attached.
     */
    public static void bindInput(View panelLayout, View focusView, FocusListener listener, PanelBinding... pairs) {
        PanelSwitchHelper.attach(panelLayout, focusView, callback(listener), panels(pairs), triggers(pairs));
    }

    public static void hide(View panelLayout) {
        PanelSwitchHelper.hidePanelAndKeyboard(panelLayout);
    }

    static PanelSwitchHelper.Callback callback(final FocusListener listener) {
        // onSwitch maps to onFocusChanged with the trigger. onSubPanelShown and onSubPanelHidden
        // map to onFocusGained and onFocusLost, and both of these pass the panel view, not the
        // trigger.
        return listener == null ? null : new PanelSwitchHelper.Callback() {
            @Override
            public void onSwitch(View trigger, boolean toPanel) {
                listener.onFocusChanged(trigger, toPanel);
            }

            @Override
            public void onSubPanelShown(View panel, View trigger) {
                listener.onFocusGained(panel);
            }

            @Override
            public void onSubPanelHidden(View panel, View trigger) {
                listener.onFocusLost(panel);
            }
        };
    }

    static View[] panels(PanelBinding[] pairs) {
        // A null pairs array yields a zero-length array instead of throwing; a null element inside
        // the array still fails at pairs[i].
        View[] views = new View[pairs == null ? 0 : pairs.length];
        for (int i = 0; i < views.length; i++) {
            views[i] = pairs[i].panelView;
        }
        return views;
    }

    static View[] triggers(PanelBinding[] pairs) {
        View[] views = new View[pairs == null ? 0 : pairs.length];
        for (int i = 0; i < views.length; i++) {
            views[i] = pairs[i].triggerView;
        }
        return views;
    }
}
