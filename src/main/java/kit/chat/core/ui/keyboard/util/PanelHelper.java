package kit.chat.core.ui.keyboard.util;

import android.view.View;

import syvelio.app.effect.kpswitch.util.PanelSwitchHelper;

/**
 * Keyboard/panel switching of the chat kit: each PanelItem's button opens its panel in place of
 * the keyboard (thin wrapper over JKeyboardPanelSwitch, see PanelSwitchHelper).
 */
public class PanelHelper {

    public interface PanelFocusListener {
        /** A panel button was clicked. */
        void onPanelClick(View anchor);

        /** hasFocus: a panel replaced the keyboard (true) or the keyboard came back (false). */
        void onFocusChanged(boolean hasFocus);
    }

    public static class PanelItem {
        public final View panelView;
        public final View triggerView;

        public PanelItem(View panelView, View triggerView) {
            this.panelView = panelView;
            this.triggerView = triggerView;
        }
    }

    public static void bindPanels(View panelLayout, View focusView, final PanelFocusListener listener, PanelItem... items) {
        final View[] panels = new View[items.length];
        final View[] triggers = new View[items.length];
        for (int i = 0; i < items.length; i++) {
            panels[i] = items[i].panelView;
            triggers[i] = items[i].triggerView;
        }
        PanelSwitchHelper.attach(panelLayout, focusView, new PanelSwitchHelper.Callback() {
            @Override
            public void onSwitch(View trigger, boolean toPanel) {
                listener.onFocusChanged(toPanel);
                for (View view : triggers) {
                    if (view == trigger) {
                        listener.onPanelClick(trigger);
                    }
                }
            }

            @Override
            public void onSubPanelShown(View panel, View trigger) {
            }

            @Override
            public void onSubPanelHidden(View panel, View trigger) {
            }
        }, panels, triggers);
    }

    public static void hidePanel(View panelLayout) {
        PanelSwitchHelper.hidePanelAndKeyboard(panelLayout);
    }
}
