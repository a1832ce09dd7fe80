/*
 * Popup builder preset to the reserved ACTION_DEFAULT trigger; it reports that no panel view is
 * used.
 */
package chat.popup.builder;

/**
 * triggerId = 1111
 */
public class DefaultPopupBuilder extends PopupBuilder<DefaultPopupBuilder> {

    @Override
    public boolean usesPanelView() {
        return false;
    }

    public DefaultPopupBuilder() {
        super(ACTION_DEFAULT);
    }

}
