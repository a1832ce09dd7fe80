/*
 * Adapts a caller-facing listener and sub-panel/trigger pairs to the separate arrays and callback
 * that PanelSwitchHelper expects. Each entry point that takes pairs splits them into parallel
 * panel and trigger arrays, where index i in one matches index i in the other. attach wires up the
 * layout, the focus view and the pairs; the other methods forward single operations.
 */
package shared.ui.effect.keyboard.util;

import android.view.View;

import syvelio.app.effect.kpswitch.util.PanelSwitchHelper;

/**
 * Keyboard/panel switching for an input and its triggers (thin wrapper over JKeyboardPanelSwitch,
 * see PanelSwitchHelper).
 */
public class PanelSwitchUtils {

    public interface SwitchClickListener {
        void onClickSwitch(View view, boolean hasFocus);

        void onPanelShow(View view);

        void onPanelHide(View view);
    }

    /**
     * panelView is opened by triggerView.
     */
    public static class SubPanelAndTrigger {
        public final View panelView;
        public final View triggerView;

        public SubPanelAndTrigger(View panelView, View triggerView) {
            this.panelView = panelView;
            this.triggerView = triggerView;
        }
    }

    public static void attach(View panelLayout, View focusView, SwitchClickListener listener, SubPanelAndTrigger... pairs) {
        // When no pairs or a null varargs array is passed, two empty arrays go to
        // PanelSwitchHelper rather than null.
        PanelSwitchHelper.attach(panelLayout, focusView, callback(listener), panels(pairs), triggers(pairs));
    }

    public static void hidePanelAndKeyboard(View panelLayout) {
        PanelSwitchHelper.hidePanelAndKeyboard(panelLayout);
    }

    public static void attachPanel(View panelLayout) {
        PanelSwitchHelper.fitPanelToKeyboard(panelLayout);
    }

    /**
     * Called when the keyboard comes up: each sub panel is reported hidden.
     */
    public static void bindSubPanels(SubPanelAndTrigger[] pairs, SwitchClickListener listener) {
        PanelSwitchHelper.keyboardShowing(panels(pairs), triggers(pairs), callback(listener));
    }

    static PanelSwitchHelper.Callback callback(final SwitchClickListener listener) {
        // A null listener is passed on as a null callback, not as an empty wrapper. onSwitch
        // forwards toPanel as hasFocus, and the shown and hidden events drop the trigger view and
        // report only the panel.
        return listener == null ? null : new PanelSwitchHelper.Callback() {
            @Override
            public void onSwitch(View trigger, boolean toPanel) {
                listener.onClickSwitch(trigger, toPanel);
            }

            @Override
            public void onSubPanelShown(View panel, View trigger) {
                listener.onPanelShow(panel);
            }

            @Override
            public void onSubPanelHidden(View panel, View trigger) {
                listener.onPanelHide(panel);
            }
        };
    }

    static View[] panels(SubPanelAndTrigger[] pairs) {
        // A null array gives length 0 and an empty result. A null element inside the array throws
        // NullPointerException when its panelView is read.
        View[] views = new View[pairs == null ? 0 : pairs.length];
        for (int i = 0; i < views.length; i++) {
            views[i] = pairs[i].panelView;
        }
        return views;
    }

    static View[] triggers(SubPanelAndTrigger[] pairs) {
        View[] views = new View[pairs == null ? 0 : pairs.length];
        for (int i = 0; i < views.length; i++) {
            views[i] = pairs[i].triggerView;
        }
        return views;
    }
}
