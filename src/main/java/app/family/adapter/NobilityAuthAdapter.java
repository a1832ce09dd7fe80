/*
 * Adapter whose rows are MessageItem values; setData swaps the whole row set by clearing the
 * inherited items before adding the given list.
 */
package app.family.adapter;

import app.lorlavan.message.model.MessageItem;

import app.cache.ConfigBuilder;

import java.util.List;

public class NobilityAuthAdapter extends ConfigBuilder<MessageItem, NobilityAuthAdapter> {

    /**
     * Replaces the rows with the given privileges.
     */
    public void setData(List<MessageItem> list) {
        items.clear();
        addAllItems(list);
    }
}
