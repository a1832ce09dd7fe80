/*
 * Base for caller-chosen popup actions. The constructor stores the action, then throws
 * MageRuntimeException if it equals any reserved constant, such as 1111 for ACTION_DEFAULT.
 */
package chat.popup.builder;

import syvelio.mage.exceptions.MageRuntimeException;

public class CustomPopupBuilder<T extends CustomPopupBuilder> extends PopupBuilder<T> {

    public CustomPopupBuilder(int action) {
        super(action);

        if (!isValidAction()) {
            throw new MageRuntimeException("triggerAction = " + action + " 已被框架占用! 请更换action的值!");
        }
    }

    @Override
    public boolean usesPanelView() {
        return false;
    }
}
