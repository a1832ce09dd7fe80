/*
 * Classify holding TextItem entries; its constructor sets position 1. addItem appends in order,
 * setItems swaps in the caller's list, and removeItem drops the first equal element.
 */
package expression.text;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import java.util.ArrayList;

public class TextClassify extends ExpressionClassify {

    public ArrayList<TextItem> items = new ArrayList<>();

    public TextClassify(){
        setPosition(1);
    }

    public void setItems(ArrayList<TextItem> items) {
        this.items = items;
    }

    public void removeItem(TextItem item){
        items.remove(item);
    }

    public ArrayList<TextItem> getItems() {
        return items;
    }

    public void addItem(TextItem item) {
        this.items.add(item);
    }
}
