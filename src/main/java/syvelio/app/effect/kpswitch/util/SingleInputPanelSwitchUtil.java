/*
 * Adapts PanelSwitchHelper to a listener that only needs views. Each SubPanelWrapper is split into
 * parallel panel and trigger arrays, and the listener is wrapped in a PanelSwitchHelper.Callback
 * that drops the trigger argument from sub panel events. attach wires up the click switching,
 * onKeyboardShowing reports every sub panel as hidden, and the other two calls pass straight
 * through.
 */
package syvelio.app.effect.kpswitch.util;

import android.view.View;

/**
 * Keyboard/panel switching for one input (thin wrapper, see PanelSwitchHelper).
 */
public class SingleInputPanelSwitchUtil {

    public interface PanelSwitchListener {
        /**
         * hasFocus receives PanelSwitchHelper's toPanel flag: true when the panel replaced the
         * keyboard, false when the keyboard came back.
         */
        void onSwitch(View v, boolean hasFocus);

        void onSubPanelShown(View v);

        void onSubPanelHidden(View v);
    }

    public static class SubPanelWrapper {
        public final View panelView;
        public final View triggerView;

        public SubPanelWrapper(View panelView, View triggerView) {
            this.panelView = panelView;
            this.triggerView = triggerView;
        }
    }

    public static void attach(View panelLayout, View focusView, PanelSwitchListener listener, SubPanelWrapper... wrappers) {
        PanelSwitchHelper.attach(panelLayout, focusView, callback(listener), panels(wrappers), triggers(wrappers));
    }

    public static void onKeyboardShowing(SubPanelWrapper[] wrappers, PanelSwitchListener listener) {
        PanelSwitchHelper.keyboardShowing(panels(wrappers), triggers(wrappers), callback(listener));
    }

    public static void showPanel(View panelLayout) {
        PanelSwitchHelper.showPanel(panelLayout);
    }

    public static void hidePanelAndKeyboard(View panelLayout) {
        PanelSwitchHelper.hidePanelAndKeyboard(panelLayout);
    }

    static PanelSwitchHelper.Callback callback(final PanelSwitchListener listener) {
        // A null listener gives a null callback, which PanelSwitchHelper checks before skipping
        // all reporting.
        return listener == null ? null : new PanelSwitchHelper.Callback() {
            @Override
            public void onSwitch(View trigger, boolean toPanel) {
                listener.onSwitch(trigger, toPanel);
            }

            @Override
            public void onSubPanelShown(View panel, View trigger) {
                listener.onSubPanelShown(panel);
            }

            @Override
            public void onSubPanelHidden(View panel, View trigger) {
                listener.onSubPanelHidden(panel);
            }
        };
    }

    static View[] panels(SubPanelWrapper[] wrappers) {
        // A null wrapper array yields an empty array, so no sub panels are registered. Both
        // helpers walk the wrappers in the same order, which keeps panels[i] paired with
        // triggers[i].
        View[] views = new View[wrappers == null ? 0 : wrappers.length];
        for (int i = 0; i < views.length; i++) {
            views[i] = wrappers[i].panelView;
        }
        return views;
    }

    static View[] triggers(SubPanelWrapper[] wrappers) {
        View[] views = new View[wrappers == null ? 0 : wrappers.length];
        for (int i = 0; i < views.length; i++) {
            views[i] = wrappers[i].triggerView;
        }
        return views;
    }
}
