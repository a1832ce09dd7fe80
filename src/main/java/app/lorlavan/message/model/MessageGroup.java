/*
 * Named group of MessageItem entries with a key, a display label and a total count.
 */
package app.lorlavan.message.model;

import java.util.List;

public class MessageGroup {
    public String key;
    /**
     * Set separately from items, so total need not equal items.size(); an unset total reads 0 even
     * when items is filled.
     */
    public int total;
    public List<MessageItem> items;
    public String label;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public List<MessageItem> getItems() {
        return items;
    }

    public void setItems(List<MessageItem> items) {
        this.items = items;
    }

}
