/*
 * Builds the panel and trigger arrays from TriggerBinding pairs and passes them to
 * PanelSwitchHelper.attach, together with a callback that maps PanelSwitchHelper's events onto
 * PanelListener. A switch reports the focus change and, for a registered trigger, the selection; a
 * shown sub panel is reported as a tap, while a hidden one is not reported. hidePanel closes the
 * panel and the keyboard through the same helper.
 */
package lib.ui.widget.keyboard.panel;

import android.view.View;

import syvelio.app.effect.kpswitch.util.PanelSwitchHelper;

/**
 * Keyboard/panel switching for an input and its triggers (thin wrapper over JKeyboardPanelSwitch,
 * see PanelSwitchHelper).
 */
public class PanelBinder {

    public interface PanelListener {
        void onFocusChanged(View view, boolean hasFocus);

        void onPanelTapped(View view);

        void onTriggerSelected(View view);
    }

    /**
     * panelView is opened by triggerView.
     */
    public static class TriggerBinding {
        public final View panelView;
        public final View triggerView;

        public TriggerBinding(View panelView, View triggerView) {
            this.panelView = panelView;
            this.triggerView = triggerView;
        }
    }

    public static void bind(View panelLayout, View focusView, PanelListener listener, TriggerBinding... pairs) {
        // triggers(pairs) runs twice, giving the callback and the helper separate arrays with the
        // same views in the same order; index i of panels and triggers comes from the same pair.
        PanelSwitchHelper.attach(panelLayout, focusView, callback(listener, triggers(pairs)), panels(pairs), triggers(pairs));
    }

    public static void hidePanel(View panelLayout) {
        PanelSwitchHelper.hidePanelAndKeyboard(panelLayout);
    }

    static PanelSwitchHelper.Callback callback(final PanelListener listener, final View[] triggers) {
        // A null listener yields a null callback, so PanelSwitchHelper gets no callback at all.
        return listener == null ? null : new PanelSwitchHelper.Callback() {
            @Override
            public void onSwitch(View trigger, boolean toPanel) {
                // Focus is reported on every switch, before any trigger match is checked.
                listener.onFocusChanged(trigger, toPanel);
                // The identity scan reports selection only for views bound as triggers; a view
                // listed in two bindings is reported once per listing.
                for (View view : triggers) {
                    if (view == trigger) {
                        listener.onTriggerSelected(trigger);
                    }
                }
            }

            @Override
            public void onSubPanelShown(View panel, View trigger) {
                listener.onPanelTapped(trigger);
            }

            @Override
            public void onSubPanelHidden(View panel, View trigger) {
                // a hidden sub panel is not reported
            }
        };
    }

    static View[] panels(TriggerBinding[] pairs) {
        // A null varargs array gives an empty array instead of throwing; a null element still
        // throws when its field is read.
        View[] views = new View[pairs == null ? 0 : pairs.length];
        for (int i = 0; i < views.length; i++) {
            views[i] = pairs[i].panelView;
        }
        return views;
    }

    static View[] triggers(TriggerBinding[] pairs) {
        // Same null handling as panels, so both arrays always have equal length.
        View[] views = new View[pairs == null ? 0 : pairs.length];
        for (int i = 0; i < views.length; i++) {
            views[i] = pairs[i].triggerView;
        }
        return views;
    }
}
