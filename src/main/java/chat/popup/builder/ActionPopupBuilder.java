/*
 * Popup builder preset to the reserved ACTION_ACTION trigger; it reports that no panel view is
 * used.
 */
package chat.popup.builder;

/**
 * triggerId = 11112
 */
public class ActionPopupBuilder extends PopupBuilder<ActionPopupBuilder> {

    @Override
    public boolean usesPanelView() {
        return false;
    }

    public ActionPopupBuilder() {
        super(ACTION_ACTION);
    }

}
