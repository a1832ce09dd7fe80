/*
 * Holds StickerItem entries for one sticker section and fixes index 1; the parser's Expression
 * branch handles only indexes 0 and 2, so it never adds items here.
 */
package app.expression.sticker;

import syvelio.app.effect.expressions.classify.AEExpressionClassify;

import java.util.ArrayList;

public class StickerClassify extends AEExpressionClassify {

    public ArrayList<StickerItem> items = new ArrayList<>();

    public StickerClassify() {
        setIndex(1);
    }

    public void setItems(ArrayList<StickerItem> items) {
        this.items = items;
    }

    public void removeItem(StickerItem item) {
        this.items.remove(item);
    }

    public ArrayList<StickerItem> getItems() {
        return items;
    }

    public void addItem(StickerItem item) {
        this.items.add(item);
    }

}
