/*
 * Holds the items of one image expression section. The constructor fixes index 2, which the parser
 * uses to cast current to this type and add ImageExpression items that carry a directory-prefixed
 * file and a name.
 */
package app.expression.image;

import syvelio.app.effect.expressions.classify.AEExpressionClassify;

import java.util.ArrayList;

public class ImageClassify extends AEExpressionClassify {

    public ArrayList<ImageExpression> items = new ArrayList<>();

    public ImageClassify() {
        setIndex(2);
    }

    /**
     * Replaces the list reference, so a list returned earlier by getItems no longer reflects this
     * classify.
     */
    public void setItems(ArrayList<ImageExpression> items) {
        this.items = items;
    }

    public void removeItem(ImageExpression item) {
        this.items.remove(item);
    }

    public ImageExpression getItem(int position) {
        return this.items.get(position);
    }

    public int getItemCount() {
        return this.items.size();
    }

    public ArrayList<ImageExpression> getItems() {
        return items;
    }

    public void addItem(ImageExpression item) {
        this.items.add(item);
    }

}
