/*
 * A TabItem with a position, which stays -1 until set.
 */
package app.props.model;

import app.tabs.TabItem;

public class PropSlot extends TabItem {

    public int position = -1;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
