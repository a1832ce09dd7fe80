/*
 * Pairs a prop code with a quantity and a label. The constructor takes the label from the page
 * PageManager finds for the code, so that lookup must yield a page when the item is built.
 */
package app.props.model;

import app.page.PageManager;

public class PropItem {

    public String code;
    public String label;
    public int quantity;

    public PropItem(String code, int quantity) {
        this.code = code;
        this.quantity = quantity;
        this.label = PageManager.getInstance().findPage(code).getName();
    }

    public int getQuantity() {
        return quantity;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
