/*
 * Classify holding ImageExpression items in insertion order, which ExpressionParser fills from
 * Expression tags inside an ImageExpressions element.
 */
package expression.image;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import app.expression.image.ImageExpression;

import java.util.ArrayList;

public class ImageClassify extends ExpressionClassify {

    public ArrayList<ImageExpression> items = new ArrayList<>();

    /**
     * Position 2 marks this type; ExpressionParser uses it to pick the image branch and cast
     * current.
     */
    public ImageClassify(){
        setPosition(2);
    }

    public void setItems(ArrayList<ImageExpression> items) {
        this.items = items;
    }

    public void removeItem(ImageExpression item){
        items.remove(item);
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside 0 to getItemCount() - 1.
     */
    public ImageExpression getItem(int position) {
        return items.get(position);
    }

    public int getItemCount(){
        return items.size();
    }

    public ArrayList<ImageExpression> getItems() {
        return items;
    }

    public void addItem(ImageExpression item) {
        this.items.add(item);
    }
}
