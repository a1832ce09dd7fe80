/*
 * Custom popup that carries a required panel view; it is the only shown builder whose
 * usesPanelView returns true. The superclass check runs first, so a reserved action throws before
 * panelView is checked for null.
 */
package chat.popup.builder;

import android.view.View;

import androidx.annotation.NonNull;

import syvelio.mage.exceptions.MageRuntimeException;

public class PanelPopupBuilder extends CustomPopupBuilder<PanelPopupBuilder> {

    public PanelPopupBuilder(int action, @NonNull View panelView) {

        super(action);

        if (panelView == null) {
            throw new MageRuntimeException("panelView 不能为空，必需设置！");
        }
        this.panelView = panelView;

    }

    public View panelView;

    public View getPanelView() {
        return panelView;
    }

    @Override
    public boolean usesPanelView() {
        return true;
    }


}
