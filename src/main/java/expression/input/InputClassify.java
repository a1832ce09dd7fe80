/*
 * Classify for expressions entered through the input box. It keeps its items, a trigger pattern,
 * optional size and padding, and a delete item. Both constructors set position 0, which the parser
 * relies on for its cast.
 */
package expression.input;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import java.util.ArrayList;

public class InputClassify extends ExpressionClassify {

    public static final String DELETE_TAG = "[DELETE]";

    public InputItem deleteItem;
    public String pattern;
    /**
     * These defaults stay unless the parser finds non-blank itemPadding or itemSize attributes.
     */
    public int itemPadding = 3;
    public int itemSize = -1;
    public ArrayList<InputItem> items;

    public InputClassify(@NonNull String classifyName, @NonNull String pattern){
        setPosition(0);
        setClassifyName(classifyName);
        setPattern(pattern);
        items = new ArrayList<>();
    }

    public InputClassify(@NonNull String classifyName, @NonNull String pattern,  @DrawableRes @NonNull int classifyIconResId){
        setPosition(0);
        setClassifyName(classifyName);
        setPattern(pattern);
        setIconResId(classifyIconResId);
        items = new ArrayList<>();
    }

    /**
     * Overwrites the item's uri with the classify name and its pattern with this classify's
     * pattern, so values set on the item before adding are lost.
     */
    public void addItem(InputItem item){
        item.setUri(getClassifyName());
        item.setPattern(this.pattern);
        this.items.add(item);
    }

    public void removeItem(InputItem item){
        items.remove(item);
    }

    /**
     * Builds the delete item from the folder path at call time, so setFolderPath must run first.
     * Its DELETE_TAG mapping makes InputItem.isDeleted return true for it.
     */
    public void setDeleteIcon(String deleteIcon) {
        this.deleteItem = new InputItem(DELETE_TAG, getFolderPath() + deleteIcon);
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public InputItem getDeleteItem() {
        return deleteItem;
    }

    public int getItemCount(){
        return items.size();
    }

    public ArrayList<InputItem> getItems() {
        return items;
    }

    public int getItemPadding() {
        return itemPadding;
    }

    public int getItemSize() {
        return itemSize;
    }

    public String getPattern() {
        return pattern;
    }

    public InputItem getItem(int position) {
        return items.get(position);
    }
}
