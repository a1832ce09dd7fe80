package kit.app.effect.keyboard.util;

import android.view.View;

import syvelio.app.effect.kpswitch.util.PanelSwitchHelper;

/**
 * Keyboard/panel switching for an input and its triggers (thin wrapper over JKeyboardPanelSwitch,
 * see PanelSwitchHelper).
 */
public class PanelBinder {

    public interface PanelListener {
        void onFocusChanged(View view, boolean hasFocus);

        void onItemSelected(View view);

        void onTriggerClick(View view);
    }

    /**
     * panelView is opened by triggerView.
     */
    public static class TriggerPair {
        public final View panelView;
        public final View triggerView;

        public TriggerPair(View panelView, View triggerView) {
            this.panelView = panelView;
            this.triggerView = triggerView;
        }
    }

    public static void bind(View panelLayout, View focusView, PanelListener listener, TriggerPair... pairs) {
        PanelSwitchHelper.attach(panelLayout, focusView, callback(listener, triggers(pairs)), panels(pairs), triggers(pairs));
    }

    public static void hidePanels(View panelLayout) {
        PanelSwitchHelper.hidePanelAndKeyboard(panelLayout);
    }

    static PanelSwitchHelper.Callback callback(final PanelListener listener, final View[] triggers) {
        return listener == null ? null : new PanelSwitchHelper.Callback() {
            @Override
            public void onSwitch(View trigger, boolean toPanel) {
                listener.onFocusChanged(trigger, toPanel);
                for (View view : triggers) {
                    if (view == trigger) {
                        listener.onTriggerClick(trigger);
                    }
                }
            }

            @Override
            public void onSubPanelShown(View panel, View trigger) {
                listener.onItemSelected(trigger);
            }

            @Override
            public void onSubPanelHidden(View panel, View trigger) {
                // a hidden sub panel is not reported
            }
        };
    }

    static View[] panels(TriggerPair[] pairs) {
        View[] views = new View[pairs == null ? 0 : pairs.length];
        for (int i = 0; i < views.length; i++) {
            views[i] = pairs[i].panelView;
        }
        return views;
    }

    static View[] triggers(TriggerPair[] pairs) {
        View[] views = new View[pairs == null ? 0 : pairs.length];
        for (int i = 0; i < views.length; i++) {
            views[i] = pairs[i].triggerView;
        }
        return views;
    }
}
