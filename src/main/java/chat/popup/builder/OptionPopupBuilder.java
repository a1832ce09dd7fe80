/*
 * Popup builder preset to the reserved ACTION_OPTION trigger; it reports that no panel view is
 * used.
 */
package chat.popup.builder;

/**
 * triggerId = 11114
 */
public class OptionPopupBuilder extends PopupBuilder<OptionPopupBuilder> {

    @Override
    public boolean usesPanelView() {
        return false;
    }

    public OptionPopupBuilder() {
        super(ACTION_OPTION);
    }

}
