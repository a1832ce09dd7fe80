/*
 * Popup builder preset to the reserved ACTION_EXTRA trigger; it reports that no panel view is
 * used.
 */
package chat.popup.builder;

/**
 * triggerId = 11113
 */
public class SecondaryPopupBuilder extends PopupBuilder<SecondaryPopupBuilder> {

    @Override
    public boolean usesPanelView() {
        return false;
    }

    public SecondaryPopupBuilder() {
        super(ACTION_EXTRA);
    }

}
